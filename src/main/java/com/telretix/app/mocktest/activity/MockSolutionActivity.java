/*
 * Fetches the result analysis of a finished mock test attempt and shows its questions as
 * horizontally paged solution cards, one section at a time. onCreate marks the window secure,
 * reads attempt_id, builds the views and calls the API. On success the data is cached through
 * HawkHandler, and initSolutions fills the section spinner, whose selection runs
 * load_data_4_sections. That method sorts the section's questions into correct, incorrect and
 * unattempted groups and joins them, in that order, into the shared allSolution, whose parallel
 * lists the adapter pages through. Taps on the counter containers and the snap scroll listener
 * both use allSolution's type list to find a group's first card and highlight the matching
 * counter.
 */
package com.telretix.app.mocktest.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.listener.SnapOnScrollListener;
import com.telretix.app.mocktest.adapter.MockSolutionAdapter;
import com.telretix.app.mocktest.database.HawkHandler;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRQuestion;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRSolution;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRUserAnswer;
import com.telretix.app.mocktest.model.mock_result_analysis.ResultAnalysisData;
import com.telretix.app.mocktest.model.mock_result_analysis.ResultAnalysisResponse;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MockSolutionActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView txt_correct, txt_incorrect, txt_unattempted;
    private LinearLayout correct_contr, incorrect_contr, unattempted_contr;
    private AppCompatSpinner txt_choose_section;
    private RecyclerView recycler_solution;

    private MockSolutionAdapter allSolutionAdapter;
    /**
     * Reused across section changes: cleared and refilled on each load. Its question, answer, type
     * and actual-index lists are kept parallel, so entry n of each describes card n.
     */
    private MTRSolution allSolution = new MTRSolution();
    private String attempt_id = "";
    /**
     * These per-group scratch lists are rebuilt on every section load. Each kept question adds one
     * entry to the type, question, answer and index lists of its group at once, so the four lists
     * of a group always have equal length.
     */
    private List<String> corrected_list_type = new ArrayList<>();
    private List<String> incorrected_list_type = new ArrayList<>();
    private List<String> unattempted_list_type = new ArrayList<>();

    private List<MTRQuestion> corrected_list_q = new ArrayList<>();
    private List<MTRQuestion> incorrected_list_q = new ArrayList<>();
    private List<MTRQuestion> unattempted_list_q = new ArrayList<>();

    private List<MTRUserAnswer> corrected_list_a = new ArrayList<>();
    private List<MTRUserAnswer> incorrected_list_a = new ArrayList<>();
    private List<MTRUserAnswer> unattempted_list_a = new ArrayList<>();

    private List<Integer> corrected_list_i = new ArrayList<>();
    private List<Integer> incorrected_list_i = new ArrayList<>();
    private List<Integer> unattempted_list_i = new ArrayList<>();
    private List<String> bookmarkedQuestionList = new ArrayList<>();
    private List<MTRQuestion> section_list_ques = new ArrayList<>();
    private ImageView mockLanguage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops the window's contents from appearing in screenshots or screen
        // recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.lo_solution);
        if (getIntent() != null) {
            // This must hold a decimal number, because call_mock_result_analysis_api parses it
            // with Long.valueOf.
            attempt_id = getIntent().getStringExtra("attempt_id");
        }
        initViews();
        call_mock_result_analysis_api(attempt_id);
    }

    private void initSolutions(ResultAnalysisData resultAnalysisData) {
        List<String> choose_section_array_list = new ArrayList<>();
        // Titles are added in section order, so spinner position i is also the index into
        // getMocktest_sections that load_data_4_sections uses.
        for (int i = 0; i < resultAnalysisData.getMocktest_sections().size(); i++) {
            choose_section_array_list.add(resultAnalysisData.getMocktest_sections().get(i).getSection().getTitle());
        }

        ArrayAdapter chooseSectionArrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, choose_section_array_list);
        txt_choose_section.setAdapter(chooseSectionArrayAdapter);
        txt_choose_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Every selection, including a change back to a section already shown, rebuilds
                // all card lists from resultAnalysisData.
                load_data_4_sections(resultAnalysisData, i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        txt_choose_section.setSelection(0);
        // The counter listeners are attached only here, after data has arrived, so taps on the
        // counters before that do nothing.
        correct_contr.setOnClickListener(this);
        incorrect_contr.setOnClickListener(this);
        unattempted_contr.setOnClickListener(this);
    }

    private void initViews() {
        ((ImageView) findViewById(R.id.icon_view)).setImageResource(R.drawable.ic_arrow_back);
        findViewById(R.id.icon_view).setOnClickListener(view -> finish());
        TextView headerText = findViewById(R.id.txt_actionbar_title);
        headerText.setVisibility(View.VISIBLE);
        headerText.setText("Solutions");
        mockLanguage = findViewById(R.id.mockLanguage);
        mockLanguage.setOnClickListener(this);

        txt_correct = findViewById(R.id.txt_correct_ques_count);
        txt_incorrect = findViewById(R.id.txt_wrong_count);
        txt_unattempted = findViewById(R.id.txt_unattempted_count);
        txt_choose_section = findViewById(R.id.txt_spinner);
        correct_contr = findViewById(R.id.correct_contr);
        incorrect_contr = findViewById(R.id.incorrect_contr);
        unattempted_contr = findViewById(R.id.unattempted_contr);
        recycler_solution = findViewById(R.id.recycler_solution);
        recycler_solution.setNestedScrollingEnabled(false);
        // A horizontal layout with a PagerSnapHelper makes each solution card a full page that
        // snaps into place.
        LinearLayoutManager solutionLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recycler_solution.setLayoutManager(solutionLayoutManager);
        SnapHelper solutionSnapHelper = new PagerSnapHelper();
        solutionSnapHelper.attachToRecyclerView(recycler_solution);
        // When scrolling settles on a card, its type entry in allSolution picks which counter is
        // fully opaque (alpha 1) while the other two are dimmed to 0.3.
        final SnapOnScrollListener snapOnScrollListener_sol = new SnapOnScrollListener(SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL, solutionSnapHelper, position -> {
            Log.d("snapOnScrollListener", position + "");
            if (allSolution.getQuestionType().get(position).equalsIgnoreCase("correct")) {
                correct_contr.setAlpha(1);
                incorrect_contr.setAlpha(0.3F);
                unattempted_contr.setAlpha(0.3F);
            } else if (allSolution.getQuestionType().get(position).equalsIgnoreCase("incorrect")) {
                correct_contr.setAlpha(0.3F);
                incorrect_contr.setAlpha(1);
                unattempted_contr.setAlpha(0.3F);
            } else if (allSolution.getQuestionType().get(position).equalsIgnoreCase("unattempted")) {
                correct_contr.setAlpha(0.3F);
                incorrect_contr.setAlpha(0.3F);
                unattempted_contr.setAlpha(1);
            }
        });
        recycler_solution.addOnScrollListener(snapOnScrollListener_sol);
        // The adapter starts with an empty solution; load_data_4_sections later hands it the
        // filled allSolution.
        allSolutionAdapter = new MockSolutionAdapter(this, new MTRSolution());
        recycler_solution.setAdapter(allSolutionAdapter);
    }

    /**
     * Example: a section with questions q0 to q4, where q1 and q3 are correct, q0 is incorrect,
     * and q2 and q4 have no answer, yields cards q1, q3, q0, q2, q4. Their types are correct,
     * correct, incorrect, unattempted, unattempted, and their actual indexes are 1, 3, 0, 2, 4.
     * The counters then read 2, 1, 2 and the view scrolls to card 0.
     */
    private void load_data_4_sections(ResultAnalysisData resultAnalysisData, int sectionIndex) {
        // Everything below appends, so all lists are emptied first; without this, choosing a
        // section would pile its cards on top of the previous section's.
        clearAllArrayList();
        bookmarkedQuestionList.addAll(resultAnalysisData.getBookmarkedList());
        section_list_ques.addAll(resultAnalysisData.getMocktest_sections().get(sectionIndex).getQuestions());
        for (int i = 0; i < resultAnalysisData.getMocktest_sections().size(); i++) {
            Log.d("section_list_ques", resultAnalysisData.getMocktest_sections().get(i).getId() + ":" + resultAnalysisData.getMocktest_sections().get(i).getQuestions().size());
        }
        Log.d("section_list_ques", "" + section_list_ques.size());
        for (int questionIndex = 0; questionIndex < section_list_ques.size(); questionIndex++) {
            MTRQuestion mtrQuestion = section_list_ques.get(questionIndex);
            // A question counts as attempted when its id is among the question ids of its own user
            // answers. Each matching answer adds one card, so a question with two matching answers
            // appears twice.
            if (mtrQuestion.getQuestionIdsFromUserAnswer().contains(mtrQuestion.getId())) {
                for (int j = 0; j < mtrQuestion.getUser_answer().size(); j++) {
                    MTRUserAnswer mtrUserAnswer = mtrQuestion.getUser_answer().get(j);
                    if (mtrQuestion.getId().equals(mtrUserAnswer.getQuestion_id())) {
                        // An answer with a null status is filed as incorrect, as is any answer
                        // whose status is not correct.
                        if (mtrUserAnswer.getAnswer_status() != null && mtrUserAnswer.getAnswer_status().isCorrect()) {
                            corrected_list_type.add("correct");
                            corrected_list_q.add(mtrQuestion);
                            corrected_list_a.add(mtrUserAnswer);
                            // questionIndex is the question's position within the section, kept so
                            // a page can be traced back to its original question.
                            corrected_list_i.add(questionIndex);
                        } else {
                            incorrected_list_type.add("incorrect");
                            incorrected_list_q.add(mtrQuestion);
                            incorrected_list_a.add(mtrUserAnswer);
                            incorrected_list_i.add(questionIndex);
                        }
                    }
                }
            } else {
                unattempted_list_type.add("unattempted");
                unattempted_list_q.add(mtrQuestion);
                // An empty answer is added so the answer list stays the same length as the
                // question list for unattempted cards.
                unattempted_list_a.add(new MTRUserAnswer());
                unattempted_list_i.add(questionIndex);
            }
        }

        allSolution.setPackageId(resultAnalysisData.getPackage_id());
        allSolution.setMockTestAttemptId(resultAnalysisData.getId());
        allSolution.setBookmarkedList(bookmarkedQuestionList);

        // Appending the groups in the order correct, incorrect, unattempted places them at
        // positions 0, then size(correct), then size(correct)+size(incorrect); the counter taps
        // and the initial scroll rely on this.
        allSolution.getQuestionList().addAll(corrected_list_q);
        allSolution.getAnswerList().addAll(corrected_list_a);
        allSolution.getQuestionType().addAll(corrected_list_type);
        allSolution.getActualIndexList().addAll(corrected_list_i);

        allSolution.getQuestionList().addAll(incorrected_list_q);
        allSolution.getAnswerList().addAll(incorrected_list_a);
        allSolution.getQuestionType().addAll(incorrected_list_type);
        allSolution.getActualIndexList().addAll(incorrected_list_i);

        allSolution.getQuestionList().addAll(unattempted_list_q);
        allSolution.getAnswerList().addAll(unattempted_list_a);
        allSolution.getQuestionType().addAll(unattempted_list_type);
        allSolution.getActualIndexList().addAll(unattempted_list_i);

        allSolutionAdapter.setNewSolution(allSolution);
        // These counts are also read back as text by onClick, which ignores taps on any counter
        // showing "0".
        txt_correct.setText(String.valueOf(corrected_list_q.size()));
        txt_incorrect.setText(String.valueOf(incorrected_list_q.size()));
        txt_unattempted.setText(String.valueOf(unattempted_list_q.size()));

        // The first non-empty group decides where the view starts and which counter is
        // highlighted. If the section has no questions, no branch runs.
        if (allSolution.getQuestionType().contains("correct")) {
            recycler_solution.scrollToPosition(0);
            correct_contr.setAlpha(1);
            incorrect_contr.setAlpha(0.3F);
            unattempted_contr.setAlpha(0.3F);
        } else if (allSolution.getQuestionType().contains("incorrect")) {
            Log.d("getQuestionType", "" + allSolution.getQuestionType().indexOf("incorrect"));
            recycler_solution.scrollToPosition(allSolution.getQuestionType().indexOf("incorrect"));
            correct_contr.setAlpha(0.3F);
            incorrect_contr.setAlpha(1);
            unattempted_contr.setAlpha(0.3F);
        } else if (allSolution.getQuestionType().contains("unattempted")) {
            recycler_solution.scrollToPosition(allSolution.getQuestionType().indexOf("unattempted"));
            correct_contr.setAlpha(0.3F);
            incorrect_contr.setAlpha(0.3F);
            unattempted_contr.setAlpha(1);
        }
    }

    /**
     * Also empties allSolution's own lists in place, so the object handed to the adapter is
     * refilled rather than replaced.
     */
    private void clearAllArrayList() {
        corrected_list_type.clear();
        incorrected_list_type.clear();
        unattempted_list_type.clear();

        corrected_list_q.clear();
        incorrected_list_q.clear();
        unattempted_list_q.clear();

        corrected_list_a.clear();
        incorrected_list_a.clear();
        unattempted_list_a.clear();

        corrected_list_i.clear();
        incorrected_list_i.clear();
        unattempted_list_i.clear();


        bookmarkedQuestionList.clear();
        section_list_ques.clear();

        allSolution.getQuestionList().clear();
        allSolution.getAnswerList().clear();
        allSolution.getQuestionType().clear();
        allSolution.getActualIndexList().clear();
    }

    @Override
    public void onClick(View v) {
        if (v == correct_contr) {
            // A group with a zero count is skipped entirely. Correct cards always come first, so
            // their group starts at position 0.
            if (!txt_correct.getText().toString().equalsIgnoreCase("0")) {
                correct_contr.setAlpha(1);
                incorrect_contr.setAlpha(0.3F);
                unattempted_contr.setAlpha(0.3F);
                if (allSolution.getQuestionType().contains("correct")) {
                    recycler_solution.scrollToPosition(0);
                }
            }
        } else if (v == incorrect_contr) {
            if (!txt_incorrect.getText().toString().equalsIgnoreCase("0")) {
                correct_contr.setAlpha(0.3F);
                incorrect_contr.setAlpha(1);
                unattempted_contr.setAlpha(0.3F);
                if (allSolution.getQuestionType().contains("incorrect")) {
                    recycler_solution.scrollToPosition(allSolution.getQuestionType().indexOf("incorrect"));
                }
            }
        } else if (v == unattempted_contr) {
            if (!txt_unattempted.getText().toString().equalsIgnoreCase("0")) {
                correct_contr.setAlpha(0.3F);
                incorrect_contr.setAlpha(0.3F);
                unattempted_contr.setAlpha(1);
                if (allSolution.getQuestionType().contains("unattempted")) {
                    recycler_solution.scrollToPosition(allSolution.getQuestionType().indexOf("unattempted"));
                }
            }
        } else if (v == mockLanguage) {
            if (allSolutionAdapter != null) {
                if (allSolutionAdapter.isLanguagesAvailable()) {
                    boolean isRegionalShown = allSolutionAdapter.getShowRegionalLanguage();
                    // The icon is switched to match the language about to be shown: English after
                    // leaving regional, regional after leaving English.
                    if (isRegionalShown) {
                        mockLanguage.setImageResource(R.drawable.langu_english);
                    } else {
                        mockLanguage.setImageResource(R.drawable.langu_regional);
                    }
                    allSolutionAdapter.setShowRegionalLanguage(!isRegionalShown);
                } else {
                    Toast.makeText(this, "Only English is available for this mock test", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Runs only when NetworkUtil reports a connection, showing the shared progress dialog while
     * the request runs. A successful response with data caches the attempt id and data through
     * HawkHandler and then builds the solutions. Any other response or a failure shows a toast and
     * leaves the list empty.
     */
    private void call_mock_result_analysis_api(String attempt_id) {
        if (NetworkUtil.checkNetworkStatus(this)) {
            PathshalaApplication.getInstance().showProgressDialog(this);
            Call<ResultAnalysisResponse> getAnalysis = CommunicationManager.getInstance().getMockSolution(Long.valueOf(attempt_id));
            if (getAnalysis != null) {
                getAnalysis.enqueue(new Callback<ResultAnalysisResponse>() {
                    @Override
                    public void onResponse(Call<ResultAnalysisResponse> call, Response<ResultAnalysisResponse> response) {
                        ResultAnalysisResponse resultAnalysisResponse = response.body();
                        // On a response the progress dialog is dismissed one second later,
                        // whatever the outcome; onFailure dismisses it immediately.
                        new Handler().postDelayed(() -> PathshalaApplication.getInstance().dismissProgressDialog(), 1000);
                        if (resultAnalysisResponse != null && resultAnalysisResponse.isSuccess() && resultAnalysisResponse.getData() != null) {
                            HawkHandler.saveSolutionIdToList(attempt_id);
                            HawkHandler.saveSolutionToList(resultAnalysisResponse.getData());
                            initSolutions(resultAnalysisResponse.getData());
                        } else {
                            Toast.makeText(MockSolutionActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        PathshalaApplication.getInstance().dismissProgressDialog();
                        Log.d("response", "onFailure: " + t.getMessage());
                        Toast.makeText(MockSolutionActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            Toast.makeText(this, "No internet. Please try again later", Toast.LENGTH_SHORT).show();
        }
    }
}
