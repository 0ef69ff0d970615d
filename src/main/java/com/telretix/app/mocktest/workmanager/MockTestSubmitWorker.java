/*
 * Runs as a WorkManager job that uploads the locally stored mock test to the server and reports
 * whether the upload succeeded. doWork reads the status from the input data and passes it to
 * callSubmitMockTestApi. It then blocks its worker thread on a one-count latch until the listener
 * fires. callSubmitMockTestApi rebuilds a submit request from the entity held by HawkHandler on
 * the disk executor, serializes it to JSON with Jackson, and posts it through
 * CommunicationManager. The listener stores a success Result that carries IS_SUCCESS and the
 * original STATUS, then releases the latch.
 */
package com.telretix.app.mocktest.workmanager;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telretix.app.listener.ResponseListener;
import com.telretix.app.mocktest.database.AppExecutors;
import com.telretix.app.mocktest.database.HawkHandler;
import com.telretix.app.mocktest.model.mock_test.MockTestAnswer;
import com.telretix.app.mocktest.model.mock_test.MockTestEntity;
import com.telretix.app.mocktest.model.mock_test.MockTestSectionMain;
import com.telretix.app.mocktest.model.mock_test_submit.MTSAnswer;
import com.telretix.app.mocktest.model.mock_test_submit.MTSData;
import com.telretix.app.mocktest.model.mock_test_submit.MTSSectionMain;
import com.telretix.app.mocktest.model.mock_test_submit.MockTestSubmitRequest;
import com.telretix.app.mocktest.model.mock_test_submit.MockTestSubmitResponse;
import com.telretix.app.network.CommunicationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MockTestSubmitWorker extends Worker {

    public static final String MOCK_TEST_ID = "mockTestId";
    public static final String TOTAL_TIME_SPENT = "totalTimeSpent";
    /**
     * Key that is read from the input data and copied unchanged into the output data, so observers
     * know which status was submitted.
     */
    public static final String STATUS = "status";
    /**
     * Output key that carries true only when the server answered with a successful response and a
     * non-null body.
     */
    public static final String IS_SUCCESS = "isSuccess";

    public MockTestSubmitWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {

        // Starts as retry and is replaced only from the listener, so if the wait below is
        // interrupted before the callback, WorkManager runs the job again. The one-element array
        // lets the lambda assign the result.
        final Result[] result = {Result.retry()};
        // doWork must return synchronously, so the latch turns the asynchronous Retrofit callback
        // into a blocking wait on this background thread.
        CountDownLatch latch = new CountDownLatch(1);

        String status = getInputData().getString(STATUS);

        callSubmitMockTestApi(status, response -> {

            // The Result is a success even when the upload failed, because the outcome travels in
            // IS_SUCCESS rather than in the Result type. WorkManager therefore does not retry a
            // rejected upload.
            result[0] = Result.success(new Data.Builder().putBoolean(IS_SUCCESS,(Boolean) response).putString(STATUS,status).build());
            latch.countDown();
        });


        try {
            // Blocks until a listener call in callSubmitMockTestApi counts the latch down.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result[0];
    }

    private void callSubmitMockTestApi(String status,ResponseListener responseListener) {

        // Building the request reads stored data, so it runs on the disk I/O executor rather than
        // on the worker thread that is waiting on the latch.
        AppExecutors.getInstance().diskIO().execute(() -> {

            // Holds the in-progress test, whose sections and answers supply everything copied into
            // the request.
            MockTestEntity mockTestEntity = HawkHandler.getMockTestEntity();

            MockTestSubmitRequest mockTestSubmitRequest = new MockTestSubmitRequest();

            MTSData submitDataObject = new MTSData();
            submitDataObject.setId(mockTestEntity.getMockTestData().getId());
            // The time sent is the first entry of the test's total_duration array, which is
            // separate from the total time spent set below.
            submitDataObject.setTime(mockTestEntity.getMockTestData().getMocktest().getTotal_duration()[0].getTotalDuration());
            submitDataObject.setStatus(status);
            submitDataObject.setCurrentQuestion(mockTestEntity.getMockTestData().getLastActiveQuestion());
            submitDataObject.setCurrentSection(mockTestEntity.getMockTestData().getLastActiveSection());
            submitDataObject.setPackage_id(mockTestEntity.getMockTestData().getPackage_id());
            submitDataObject.setMocktest_id(mockTestEntity.getMockTestData().getMocktest_id());
            submitDataObject.setTotal_time_spent(mockTestEntity.getMockTestData().getTotalTimeSpent());
            submitDataObject.setLastSectionalTime(mockTestEntity.getMockTestData().getLastSectionalTime());

            List<MTSSectionMain> mtsSectionMainList = new ArrayList<>();

            // Adds one MTSSectionMain per stored section, in the same order, each keeping the
            // section's own id and its section_id.
            for (int i = 0; i<mockTestEntity.getMockTestData().getMocktest_sections().size(); i++) {

                MTSSectionMain mtsSectionMain = new MTSSectionMain();
                mtsSectionMain.setMocktest_section_id(mockTestEntity.getMockTestData().getMocktest_sections().get(i).getId());
                mtsSectionMain.setSection_id(mockTestEntity.getMockTestData().getMocktest_sections().get(i).getSection_id());

                List<MTSAnswer> mtsAnswerList = new ArrayList<>();
                for (int j = 0; j<mockTestEntity.getMockTestData().getMocktest_sections().get(i).getAnswers().size(); j++) {
                    // Only answers whose question id appears in this section's question id list
                    // are sent. For example, answers for questions 11, 12 and 40 with question ids
                    // [11, 12] yield two MTSAnswer entries.
                    if (mockTestEntity.getMockTestData().getMocktest_sections().get(i).getQuestionIds()
                            .contains(mockTestEntity.getMockTestData().getMocktest_sections().get(i).getAnswers().get(j).getQuestion_id())) {
                        MTSAnswer mtsAnswer = new MTSAnswer();
                        mtsAnswer.setId(mockTestEntity.getMockTestData().getMocktest_sections().get(i).getAnswers().get(j).getId());
                        mtsAnswer.setAnswer_id(mockTestEntity.getMockTestData().getMocktest_sections().get(i).getAnswers().get(j).getAnswer_id());
                        mtsAnswer.setBookmarked(mockTestEntity.getMockTestData().getMocktest_sections().get(i).getAnswers().get(j).getBookmarked());
                        mtsAnswer.setQuestion_id(mockTestEntity.getMockTestData().getMocktest_sections().get(i).getAnswers().get(j).getQuestion_id());
                        mtsAnswer.setTime_spent(mockTestEntity.getMockTestData().getMocktest_sections().get(i).getAnswers().get(j).getTime_spent());
                        mtsAnswerList.add(mtsAnswer);
                    }
                }

                mtsSectionMain.setAnswers(mtsAnswerList);
                mtsSectionMainList.add(mtsSectionMain);

            }
            submitDataObject.setMocktest_sections(mtsSectionMainList);

            mockTestSubmitRequest.setData(submitDataObject);

            //logic for params and call api
            String jsonMockPractice = "";
            try {
                // The whole request is serialized and sent as the single form field json.
                jsonMockPractice = new ObjectMapper().writeValueAsString(mockTestSubmitRequest);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }

            Map<String, String> params = new HashMap<>();
            params.put("json", jsonMockPractice);
            Log.d("paramJson2", jsonMockPractice);

            // A null call means no request was built, which the else branch below reports as
            // failure.
            Call<MockTestSubmitResponse> call = CommunicationManager.getInstance().postMockTest(params);

            if (call != null) {
                call.enqueue(new Callback<MockTestSubmitResponse>() {
                    @Override
                    public void onResponse(Call<MockTestSubmitResponse> call, Response<MockTestSubmitResponse> response) {
                        try {
                            // A non-successful status and an empty body both count as failure. Any
                            // exception while checking is also reported as false, so the latch is
                            // still released.
                            if (response.isSuccessful() && response.body() != null) {
                                responseListener.onResponse(true);
                            } else {
                                responseListener.onResponse(false);
                            }
                        } catch (Exception e) {
                            responseListener.onResponse(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<MockTestSubmitResponse> call, Throwable t) {
                        // Network errors report false the same way, so the worker finishes with
                        // IS_SUCCESS false rather than retrying.
                        responseListener.onResponse(false);
                    }
                });
            } else {
                // No request went out: report false so the waiting worker thread is released.
                responseListener.onResponse(false);
            }
        });



    }
}
