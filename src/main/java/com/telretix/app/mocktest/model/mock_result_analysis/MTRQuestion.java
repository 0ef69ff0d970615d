/*
 * Read-only result question filled from the reply. MockSolutionAdapter matches an option to the
 * user's answer by id and takes the correct text from the option's own flag.
 */
package com.telretix.app.mocktest.model.mock_result_analysis;

import java.util.ArrayList;
import java.util.List;

/**
 * A question of a result, in English and the regional language, with its options and this user's
 * answers to it.
 */
public class MTRQuestion {
    private Long id;
    private String question;
    private String question_regional;
    private List<Option> options;
    private List<MTRUserAnswer> user_answer;

    public Long getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestion_regional() {
        return question_regional;
    }

    public List<Option> getOptions() {
        return options;
    }

    public List<MTRUserAnswer> getUser_answer() {
        return user_answer;
    }

    /**
     * Collects one id per stored answer, in answer order, keeping duplicates and nulls.
     * user_answer must be set; an empty list gives an empty result.
     */
    public List<Long> getQuestionIdsFromUserAnswer() {
        List<Long> ids = new ArrayList<>();
        for (MTRUserAnswer answer : user_answer) {
            ids.add(answer.getQuestion_id());
        }
        return ids;
    }

    public static class Option {
        private Long id;
        private String option;
        private String option_regional;
        /**
         * The option's own flag, which the solution page uses to choose the correct answer's text.
         */
        private boolean correct;

        public Long getId() {
            return id;
        }

        public String getOption() {
            return option;
        }

        public String getOption_regional() {
            return option_regional;
        }

        public boolean isCorrect() {
            return correct;
        }
    }
}
