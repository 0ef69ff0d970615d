/*
 * Read-only result tree in which sections hold questions, and questions hold options and answers;
 * HawkHandler.saveSolutionToList stores whole instances.
 */
package com.telretix.app.mocktest.model.mock_result_analysis;

import java.util.List;

/**
 * One attempt's result: its sections with their questions and this user's answers, and the
 * bookmarked question ids.
 */
public class ResultAnalysisData {
    private Long id;
    private Long package_id;
    /**
     * Bookmarked ids as strings, the same type that MTRSolution.setBookmarkedList takes.
     */
    private List<String> bookmarkedList;
    private List<MocktestSection> mocktest_sections;

    public Long getId() {
        return id;
    }

    public Long getPackage_id() {
        return package_id;
    }

    public List<String> getBookmarkedList() {
        return bookmarkedList;
    }

    public List<MocktestSection> getMocktest_sections() {
        return mocktest_sections;
    }

    /**
     * Pairs the section entry's own id with its titled Section and its questions.
     */
    public static class MocktestSection {
        private Long id;
        private Section section;
        private List<MTRQuestion> questions;

        public Long getId() {
            return id;
        }

        public Section getSection() {
            return section;
        }

        public List<MTRQuestion> getQuestions() {
            return questions;
        }
    }

    public static class Section {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
