/*
 * One answer of a submission, filled through setters only. Jackson writes the private fields under
 * their own names, which match the field names of MockTestAnswer.
 */
package com.telretix.app.mocktest.model.mock_test_submit;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * Field visibility ANY is what lets Jackson find any property here, since the class has setters
 * but no getters.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class MTSAnswer {
    private Long id;
    private Long answer_id;
    private boolean bookmarked;
    private Long question_id;
    private long time_spent;

    public void setId(Long id) {
        this.id = id;
    }

    public void setAnswer_id(Long answer_id) {
        this.answer_id = answer_id;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public void setQuestion_id(Long question_id) {
        this.question_id = question_id;
    }

    public void setTime_spent(long time_spent) {
        this.time_spent = time_spent;
    }
}
