/*
 * One attempt by this user, kept in boxed fields so that absent values read as null. Its fields
 * match MocktestDetailModel's mt_attempt_* setters, and mocktestId ties it to its test.
 */
package com.telretix.app.mocktest.model.mock_package_details;

/**
 * This user's attempt of one of the package's mock tests.
 */
public class MocktestAttempt {
    private Long id;
    private Long mocktestId;
    private Integer pass;
    private Double percentage;
    private Double score;
    private String status;
    private String type;

    public Long getId() {
        return id;
    }

    public Long getMocktestId() {
        return mocktestId;
    }

    public Integer getPass() {
        return pass;
    }

    public Double getPercentage() {
        return percentage;
    }

    public Double getScore() {
        return score;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }
}
