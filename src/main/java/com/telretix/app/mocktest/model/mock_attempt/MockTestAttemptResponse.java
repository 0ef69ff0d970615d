/*
 * Holds only the attempt id, as a string, read from the reply.
 */
package com.telretix.app.mocktest.model.mock_attempt;

/**
 * The attempt the server created for a started mock test.
 */
public class MockTestAttemptResponse {
    private String attempt_id;

    public String getAttempt_id() {
        return attempt_id;
    }
}
