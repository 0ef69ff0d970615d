/*
 * The list adapter reads one field per list, for example getTotalDuration on the first entry of
 * totalDuration, so an entry's other two fields are never read there.
 */
package com.telretix.app.mocktest.model.mock_package_details;

/**
 * One of a mock test's totals, as the server lists them: questions, duration in minutes or marks.
 */
public class MocktestTotal {
    private String totalQuestion;
    private String totalDuration;
    private String totalMarks;

    public String getTotalQuestion() {
        return totalQuestion;
    }

    public String getTotalDuration() {
        return totalDuration;
    }

    public String getTotalMarks() {
        return totalMarks;
    }
}
