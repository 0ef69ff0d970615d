/*
 * Test summary from the server, plus attempt fields that only their setters fill. Only the attempt
 * id and status have getters; MockTestListAdapter reads them to choose a row's label and click.
 * The whole object is also stored in HawkHandler for the instruction screen.
 */
package com.telretix.app.mocktest.model.mock_package_details;

import java.util.List;

/**
 * A mock test's summary, with this user's attempt merged in by the package screen (mt_attempt_*).
 */
public class MocktestDetailModel {
    private String title;
    private String sectionsCount;
    private String cutoffPercentage;
    /**
     * The list adapter reads only element 0 of each total list: a single entry with totalQuestion
     * "50" shows 50 Questions.
     */
    private List<MocktestTotal> totalQuestion;
    private List<MocktestTotal> totalDuration;
    private List<MocktestTotal> totalMarks;
    /**
     * The list adapter treats both null and -1 as not attempted, and then ignores any status.
     */
    private Long mt_attempt_id;
    private Integer mt_attempt_pass;
    private Double mt_attempt_percentage;
    private Double mt_attempt_score;
    private String mt_attempt_status;
    private String mt_attempt_type;

    public String getTitle() {
        return title;
    }

    public String getSectionsCount() {
        return sectionsCount;
    }

    public String getCutoffPercentage() {
        return cutoffPercentage;
    }

    public List<MocktestTotal> getTotalQuestion() {
        return totalQuestion;
    }

    public List<MocktestTotal> getTotalDuration() {
        return totalDuration;
    }

    public List<MocktestTotal> getTotalMarks() {
        return totalMarks;
    }

    public Long getMt_attempt_id() {
        return mt_attempt_id;
    }

    public void setMt_attempt_id(Long mt_attempt_id) {
        this.mt_attempt_id = mt_attempt_id;
    }

    public void setMt_attempt_pass(Integer mt_attempt_pass) {
        this.mt_attempt_pass = mt_attempt_pass;
    }

    public void setMt_attempt_percentage(Double mt_attempt_percentage) {
        this.mt_attempt_percentage = mt_attempt_percentage;
    }

    public void setMt_attempt_score(Double mt_attempt_score) {
        this.mt_attempt_score = mt_attempt_score;
    }

    public String getMt_attempt_status() {
        return mt_attempt_status;
    }

    public void setMt_attempt_status(String mt_attempt_status) {
        this.mt_attempt_status = mt_attempt_status;
    }

    public void setMt_attempt_type(String mt_attempt_type) {
        this.mt_attempt_type = mt_attempt_type;
    }
}
