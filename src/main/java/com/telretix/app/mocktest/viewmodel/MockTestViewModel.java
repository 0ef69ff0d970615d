/*
 * Posts an attempt request through CommunicationManager and reports the outcome on two LiveData
 * streams: the attempt reply when it carries an attempt id, otherwise an error text. Callers
 * observe attemptLiveData and attemptError before calling startMockTestAttempt. Each call adds one
 * value to one of the two streams.
 */
package com.telretix.app.mocktest.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.telretix.app.mocktest.model.mock_attempt.MockTestAttemptRequest;
import com.telretix.app.mocktest.model.mock_attempt.MockTestAttemptResponse;
import com.telretix.app.network.CommunicationManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Starts an attempt of a mock test on the server.
 */
public class MockTestViewModel extends ViewModel {

    /**
     * Both streams are set with setValue, which LiveData allows only on the main thread.
     * CommunicationManager's callback executor posts every reply there.
     */
    private final MutableLiveData<MockTestAttemptResponse> attempt = new MutableLiveData<>();
    private final MutableLiveData<String> attemptError = new MutableLiveData<>();

    public LiveData<MockTestAttemptResponse> attemptLiveData() {
        return attempt;
    }

    public LiveData<String> attemptError() {
        return attemptError;
    }

    public void startMockTestAttempt(MockTestAttemptRequest request) {
        CommunicationManager.getInstance().startMockTestAttempt(request).enqueue(new Callback<MockTestAttemptResponse>() {
            @Override
            public void onResponse(Call<MockTestAttemptResponse> call, Response<MockTestAttemptResponse> response) {
                // A reply counts only if it has a body and a non-null attempt id. An HTTP error,
                // or a success reply without the id, goes to attemptError with the response's
                // status message.
                if (response.body() != null && response.body().getAttempt_id() != null) {
                    attempt.setValue(response.body());
                } else {
                    attemptError.setValue(response.message());
                }
            }

            @Override
            public void onFailure(Call<MockTestAttemptResponse> call, Throwable t) {
                // Network or conversion failures report the throwable's message, which Throwable
                // allows to be null.
                attemptError.setValue(t.getMessage());
            }
        });
    }
}
