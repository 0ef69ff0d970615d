/*
 * Only success is read; Gson fills it from the private field, and it is false when the reply lacks
 * it.
 */
package com.telretix.app.mocktest.model.mock_test_submit;

/**
 * Reply to a submission; the worker only needs a successful reply with a body.
 */
public class MockTestSubmitResponse {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
