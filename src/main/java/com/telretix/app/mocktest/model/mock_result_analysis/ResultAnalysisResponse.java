/*
 * Holds a solution reply's success flag and data, filled by Gson through the private fields
 * because the class has no setters.
 */
package com.telretix.app.mocktest.model.mock_result_analysis;

/**
 * Reply to a solution request for one attempt.
 */
public class ResultAnalysisResponse {
    private boolean success;
    private ResultAnalysisData data;

    public boolean isSuccess() {
        return success;
    }

    public ResultAnalysisData getData() {
        return data;
    }
}
