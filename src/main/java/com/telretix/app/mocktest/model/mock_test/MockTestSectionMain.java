/*
 * One section of the saved attempt: its id, its section_id, its question ids in list order and the
 * MockTestAnswer entries given in it. The lists are null, not empty, when the stored form omits
 * them.
 */
package com.telretix.app.mocktest.model.mock_test;

import java.util.List;

/**
 * A section of an attempt in progress: its question ids and the answers stored for it.
 */
public class MockTestSectionMain {
    private Long id;
    private Long section_id;
    private List<Long> questionIds;
    private List<MockTestAnswer> answers;

    public Long getId() {
        return id;
    }

    public Long getSection_id() {
        return section_id;
    }

    public List<Long> getQuestionIds() {
        return questionIds;
    }

    public List<MockTestAnswer> getAnswers() {
        return answers;
    }
}
