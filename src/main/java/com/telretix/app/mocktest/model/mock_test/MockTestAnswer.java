/*
 * Holds one stored answer behind getters only, so whatever reads the saved attempt fills the
 * private fields reflectively by their names. The ids are boxed and can be null, while bookmarked
 * and time_spent default to false and 0.
 */
package com.telretix.app.mocktest.model.mock_test;

/**
 * An answer given during an attempt.
 */
public class MockTestAnswer {
    private Long id;
    private Long question_id;
    private Long answer_id;
    private boolean bookmarked;
    private long time_spent;

    public Long getId() {
        return id;
    }

    public Long getQuestion_id() {
        return question_id;
    }

    public Long getAnswer_id() {
        return answer_id;
    }

    public boolean getBookmarked() {
        return bookmarked;
    }

    public long getTime_spent() {
        return time_spent;
    }
}
