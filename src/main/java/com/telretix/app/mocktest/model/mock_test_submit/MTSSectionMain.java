/*
 * One section of a submission, written by Jackson from its private fields. The key here is
 * mocktest_section_id where MockTestSectionMain has id, and answers holds that section's MTSAnswer
 * entries.
 */
package com.telretix.app.mocktest.model.mock_test_submit;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.List;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class MTSSectionMain {
    private Long mocktest_section_id;
    private Long section_id;
    private List<MTSAnswer> answers;

    public void setMocktest_section_id(Long mocktest_section_id) {
        this.mocktest_section_id = mocktest_section_id;
    }

    public void setSection_id(Long section_id) {
        this.section_id = section_id;
    }

    public void setAnswers(List<MTSAnswer> answers) {
        this.answers = answers;
    }
}
