/*
 * Binds one solution page per entry of an MTRSolution and reads its question, answer and
 * original-index lists at the same position, so all three must line up. The language switch and
 * setNewSolution both rebind every page. Each text falls back to English when its regional version
 * is empty.
 */
package com.telretix.app.mocktest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRQuestion;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRSolution;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRUserAnswer;
import com.telretix.app.utils.AppUtils;

/**
 * One page per solution: the question, the user's answer and the correct one, in English or in the
 * regional language.
 */
public class MockSolutionAdapter extends RecyclerView.Adapter<MockSolutionAdapter.SolutionViewHolder> {

    private final Context context;
    private MTRSolution solution;
    /**
     * Off by default; isLanguagesAvailable lets the screen decide whether to offer the switch at
     * all.
     */
    private boolean showRegionalLanguage = false;

    public MockSolutionAdapter(Context context, MTRSolution solution) {
        this.context = context;
        this.solution = solution;
    }

    public void setNewSolution(MTRSolution solution) {
        this.solution = solution;
        notifyDataSetChanged();
    }

    /**
     * True when any question of the pages has regional text.
     */
    public boolean isLanguagesAvailable() {
        // Stops at the first question that has regional text, and an empty list gives false;
        // option texts are not checked.
        for (MTRQuestion question : solution.getQuestionList()) {
            if (!AppUtils.isEmpty(question.getQuestion_regional())) {
                return true;
            }
        }
        return false;
    }

    public boolean getShowRegionalLanguage() {
        return showRegionalLanguage;
    }

    public void setShowRegionalLanguage(boolean showRegionalLanguage) {
        this.showRegionalLanguage = showRegionalLanguage;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SolutionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SolutionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_solution, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SolutionViewHolder holder, int position) {
        MTRQuestion question = solution.getQuestionList().get(position);
        MTRUserAnswer answer = solution.getAnswerList().get(position);
        // Numbered by the question's place in the whole test, not by the page: an actual index of
        // 4 shows Q5.
        holder.question.setText(String.format("Q%d. %s", solution.getActualIndexList().get(position) + 1,
                inLanguage(question.getQuestion(), question.getQuestion_regional())));
        // Kept when no option id equals the answer id, which includes a null answer id.
        String userAnswer = "Not attempted";
        // Stays empty when no option is marked correct; if several are marked, the last one wins.
        String correctAnswer = "";
        for (MTRQuestion.Option option : question.getOptions()) {
            String text = inLanguage(option.getOption(), option.getOption_regional());
            if (option.getId().equals(answer.getAnswer_id())) {
                userAnswer = text;
            }
            if (option.isCorrect()) {
                correctAnswer = text;
            }
        }
        holder.userAnswer.setText(String.format("Your answer: %s", userAnswer));
        holder.correctAnswer.setText(String.format("Correct answer: %s", correctAnswer));
    }

    private String inLanguage(String english, String regional) {
        return showRegionalLanguage && !AppUtils.isEmpty(regional) ? regional : english;
    }

    @Override
    public int getItemCount() {
        // The answer and index lists are read at these same positions, so each must hold at least
        // this many entries.
        return solution.getQuestionList().size();
    }

    static class SolutionViewHolder extends RecyclerView.ViewHolder {
        final TextView question;
        final TextView userAnswer;
        final TextView correctAnswer;

        SolutionViewHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.txt_solution_question);
            userAnswer = itemView.findViewById(R.id.txt_solution_user_answer);
            correctAnswer = itemView.findViewById(R.id.txt_solution_correct_answer);
        }
    }
}
