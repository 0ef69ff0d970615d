/*
 * Solution pages of one section, built by appending to its lists, which start empty so that no
 * setup is needed first.
 */
package com.telretix.app.mocktest.model.mock_result_analysis;

import java.util.ArrayList;
import java.util.List;

/**
 * The solution pages of one section: four parallel lists, one entry per page.
 */
public class MTRSolution {
    private Long packageId;
    private Long mockTestAttemptId;
    /**
     * Its setter replaces the list rather than copying it.
     */
    private List<String> bookmarkedList = new ArrayList<>();
    private List<MTRQuestion> questionList = new ArrayList<>();
    private List<MTRUserAnswer> answerList = new ArrayList<>();
    private List<String> questionType = new ArrayList<>();
    /**
     * Zero-based position of each page's question in the whole test; MockSolutionAdapter shows it
     * plus one.
     */
    private List<Integer> actualIndexList = new ArrayList<>();

    public void setPackageId(Long packageId) {
        this.packageId = packageId;
    }

    public void setMockTestAttemptId(Long mockTestAttemptId) {
        this.mockTestAttemptId = mockTestAttemptId;
    }

    public void setBookmarkedList(List<String> bookmarkedList) {
        this.bookmarkedList = bookmarkedList;
    }

    public List<MTRQuestion> getQuestionList() {
        return questionList;
    }

    public List<MTRUserAnswer> getAnswerList() {
        return answerList;
    }

    public List<String> getQuestionType() {
        return questionType;
    }

    public List<Integer> getActualIndexList() {
        return actualIndexList;
    }
}
