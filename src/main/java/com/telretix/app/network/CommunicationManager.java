package com.telretix.app.network;

import android.os.Handler;
import android.os.Looper;

import com.telretix.app.R;
import com.telretix.app.Teacher.Model.followBaseResponse;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.mocktest.model.mock_attempt.MockTestAttemptRequest;
import com.telretix.app.mocktest.model.mock_attempt.MockTestAttemptResponse;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageStatusModel;
import com.telretix.app.mocktest.model.mock_result_analysis.ResultAnalysisResponse;
import com.telretix.app.mocktest.model.mock_test_submit.MockTestSubmitResponse;
import com.telretix.app.response.chat.ChatData;
import com.telretix.app.response.chat.ChatResponse;
import com.telretix.app.response.login.CommonBaseResponse;
import com.telretix.app.response.payment.TransactionResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Every call to the app's backend, whose address is the base_url string resource.
 */
public class CommunicationManager {

    private static CommunicationManager instance;
    private final ApiService apiService;

    private CommunicationManager() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        apiService = new Retrofit.Builder()
                .baseUrl(PathshalaApplication.getInstance().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                // Answers are handled on the main thread, where the screens update their views.
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiService.class);
    }

    public static synchronized CommunicationManager getInstance() {
        if (instance == null) {
            instance = new CommunicationManager();
        }
        return instance;
    }

    public Call<MockPackageStatusModel> getMockPackageDetails(Long packageId) {
        return apiService.getMockPackageDetails(packageId);
    }

    public Call<CommonBaseResponse> setNotificationMockTestLive(Long packageId, String authorId, String start, String title) {
        return apiService.setNotificationMockTestLive(packageId, authorId, start, title);
    }

    public Call<followBaseResponse> follow_mocktest_author(Long authorId) {
        return apiService.follow_mocktest_author(authorId);
    }

    public Call<MockTestAttemptResponse> startMockTestAttempt(MockTestAttemptRequest request) {
        return apiService.startMockTestAttempt(request);
    }

    public Call<MockTestSubmitResponse> postMockTest(Map<String, String> params) {
        return apiService.postMockTest(params);
    }

    public Call<ResultAnalysisResponse> getMockSolution(Long attemptId) {
        return apiService.getMockSolution(attemptId);
    }

    public Call<ChatResponse> getChatList(String type, int id, String userType) {
        return apiService.getChatList(type, id, userType);
    }

    public Call<ChatData> postChat(Map<String, RequestBody> fields, MultipartBody.Part attachment) {
        return apiService.postChat(fields, attachment);
    }

    public Call<Boolean> deleteChat(Long id) {
        return apiService.deleteChat(id);
    }

    public Call<TransactionResponse> getTransactionId(String type, Long packageId) {
        return apiService.getTransactionId(type, packageId);
    }

    public Call<CommonBaseResponse> confirmTransaction(Long txnId, String paymentId) {
        return apiService.confirmTransaction(txnId, paymentId);
    }
}
