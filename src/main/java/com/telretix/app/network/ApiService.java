/*
 * Declares the Retrofit endpoints for mock-test packages, attempts, submission and solutions,
 * course chat and payment. Each method returns a Call that CommunicationManager's Retrofit runs,
 * with paths resolved against the base_url resource and bodies read by Gson. Form endpoints send
 * @Field values url-encoded, and @Path values are placed into the path.
 */
package com.telretix.app.network;

import com.telretix.app.Teacher.Model.followBaseResponse;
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
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's backend, as CommunicationManager calls it.
 */
public interface ApiService {

    @GET("mocktest/package/{package_id}")
    Call<MockPackageStatusModel> getMockPackageDetails(@Path("package_id") Long packageId);

    /**
     * Posts package_id, author_id, start and title as four url-encoded form fields.
     */
    @FormUrlEncoded
    @POST("mocktest/package/notify")
    Call<CommonBaseResponse> setNotificationMockTestLive(@Field("package_id") Long packageId, @Field("author_id") String authorId,
                                                         @Field("start") String start, @Field("title") String title);

    @POST("mocktest/author/{author_id}/follow")
    Call<followBaseResponse> follow_mocktest_author(@Path("author_id") Long authorId);

    /**
     * The Gson converter sends the request object as the JSON body.
     */
    @POST("mocktest/attempt")
    Call<MockTestAttemptResponse> startMockTestAttempt(@Body MockTestAttemptRequest request);

    /**
     * Each map entry becomes one form field; the submission travels as a single field holding the
     * JSON that Jackson wrote.
     */
    @FormUrlEncoded
    @POST("mocktest/submit")
    Call<MockTestSubmitResponse> postMockTest(@FieldMap Map<String, String> params);

    @GET("mocktest/attempt/{attempt_id}/solution")
    Call<ResultAnalysisResponse> getMockSolution(@Path("attempt_id") Long attemptId);

    /**
     * The int id is sent as the query parameter type_id.
     */
    @GET("chat")
    Call<ChatResponse> getChatList(@Query("type") String type, @Query("type_id") int id, @Query("user_type") String userType);

    /**
     * A multipart post: each map entry is a named part, and the attachment is one more part built
     * by the caller.
     */
    @Multipart
    @POST("chat")
    Call<ChatData> postChat(@PartMap Map<String, RequestBody> fields, @Part MultipartBody.Part attachment);

    /**
     * The reply body is read as a bare JSON boolean.
     */
    @DELETE("chat/{id}")
    Call<Boolean> deleteChat(@Path("id") Long id);

    @FormUrlEncoded
    @POST("payment/transaction")
    Call<TransactionResponse> getTransactionId(@Field("type") String type, @Field("package_id") Long packageId);

    /**
     * The transaction id goes into the path, and the gateway's payment id goes as a form field.
     */
    @FormUrlEncoded
    @POST("payment/transaction/{txn_id}/confirm")
    Call<CommonBaseResponse> confirmTransaction(@Path("txn_id") Long txnId, @Field("payment_id") String paymentId);
}
