/*
 * Read-only answer. answer_id is compared with option ids on the solution page, and a null id
 * matches no option, so the page shows Not attempted.
 */
package com.telretix.app.mocktest.model.mock_result_analysis;

/**
 * This user's answer to a question: the chosen option, and whether the server found it correct.
 */
public class MTRUserAnswer {
    private Long question_id;
    private Long answer_id;
    private AnswerStatus answer_status;

    public Long getQuestion_id() {
        return question_id;
    }

    public Long getAnswer_id() {
        return answer_id;
    }

    public AnswerStatus getAnswer_status() {
        return answer_status;
    }

    /**
     * The server's verdict, kept apart from the options' correct flags.
     */
    public static class AnswerStatus {
        private boolean correct;

        public boolean isCorrect() {
            return correct;
        }
    }
}
