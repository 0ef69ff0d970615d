/*
 * Holds the body of a submission, set field by field and written by Jackson straight from the
 * private fields. mocktest_sections carries one MTSSectionMain per section, each with its
 * MTSAnswer list. Its keys differ from the saved attempt's: currentQuestion, currentSection and
 * total_time_spent stand here where MockTestData has lastActiveQuestion, lastActiveSection and
 * totalTimeSpent.
 */
package com.telretix.app.mocktest.model.mock_test_submit;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.List;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class MTSData {
    private Long id;
    private String time;
    private String status;
    private int currentQuestion;
    private int currentSection;
    private Long package_id;
    private Long mocktest_id;
    /**
     * An unset numeric field is written as 0, and an unset Long or String is written as null,
     * since Jackson includes nulls by default.
     */
    private long total_time_spent;
    private long lastSectionalTime;
    private List<MTSSectionMain> mocktest_sections;

    public void setId(Long id) {
        this.id = id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCurrentQuestion(int currentQuestion) {
        this.currentQuestion = currentQuestion;
    }

    public void setCurrentSection(int currentSection) {
        this.currentSection = currentSection;
    }

    public void setPackage_id(Long package_id) {
        this.package_id = package_id;
    }

    public void setMocktest_id(Long mocktest_id) {
        this.mocktest_id = mocktest_id;
    }

    public void setTotal_time_spent(long total_time_spent) {
        this.total_time_spent = total_time_spent;
    }

    public void setLastSectionalTime(long lastSectionalTime) {
        this.lastSectionalTime = lastSectionalTime;
    }

    public void setMocktest_sections(List<MTSSectionMain> mocktest_sections) {
        this.mocktest_sections = mocktest_sections;
    }
}
