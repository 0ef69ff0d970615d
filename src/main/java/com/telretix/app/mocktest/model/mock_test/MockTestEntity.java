/*
 * Describes a saved attempt as a read-only tree. MockTestEntity wraps MockTestData, which holds
 * the attempt's ids, the last active question and section, the time totals, a Mocktest with its
 * total_duration entries and the list of MockTestSectionMain sections, each carrying its own
 * answers. Nothing has setters, so the tree is filled reflectively from its stored form, with the
 * field names as keys.
 */
package com.telretix.app.mocktest.model.mock_test;

import com.telretix.app.mocktest.model.mock_package_details.MocktestTotal;

import java.util.List;

/**
 * An attempt in progress, as the test screen keeps it through HawkHandler: where the user is, the
 * time spent and the answers given in each section.
 */
public class MockTestEntity {
    private MockTestData mockTestData;

    public MockTestData getMockTestData() {
        return mockTestData;
    }

    /**
     * Boxed ids stay null when the stored form lacks them. The int and long fields fall back to 0,
     * so a missing position or time reads as 0.
     */
    public static class MockTestData {
        private Long id;
        private Long package_id;
        private Long mocktest_id;
        private int lastActiveQuestion;
        private int lastActiveSection;
        private long totalTimeSpent;
        private long lastSectionalTime;
        private Mocktest mocktest;
        private List<MockTestSectionMain> mocktest_sections;

        public Long getId() {
            return id;
        }

        public Long getPackage_id() {
            return package_id;
        }

        public Long getMocktest_id() {
            return mocktest_id;
        }

        public int getLastActiveQuestion() {
            return lastActiveQuestion;
        }

        public int getLastActiveSection() {
            return lastActiveSection;
        }

        public long getTotalTimeSpent() {
            return totalTimeSpent;
        }

        public long getLastSectionalTime() {
            return lastSectionalTime;
        }

        public Mocktest getMocktest() {
            return mocktest;
        }

        public List<MockTestSectionMain> getMocktest_sections() {
            return mocktest_sections;
        }
    }

    public static class Mocktest {
        private MocktestTotal[] total_duration;

        public MocktestTotal[] getTotal_duration() {
            return total_duration;
        }
    }
}
