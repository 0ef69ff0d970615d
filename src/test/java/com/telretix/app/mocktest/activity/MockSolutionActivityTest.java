/*
 * Checks the solution review screen for an attempt. openSection waits until the expected number of
 * pages has loaded. page scrolls to a page and lays the list out so its row can be read. counts
 * returns the correct, wrong and unattempted tallies shown on the tabs. The seeded attempt 500 has
 * one question of each kind in its first section and has a second section; 501 has no regional
 * text, and 999 is refused.
 */
package com.telretix.app.mocktest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.telretix.app.Backend;
import com.telretix.app.R;
import com.telretix.app.mocktest.adapter.MockSolutionAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MockSolutionActivityTest {

    private MockSolutionActivity activity;
    private RecyclerView pages;

    @Before
    public void setUp() {
        Backend.reset();
    }

    private void open(String attemptId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MockSolutionActivity.class).putExtra("attempt_id", attemptId);
        activity = Robolectric.buildActivity(MockSolutionActivity.class, intent).setup().get();
        pages = activity.findViewById(R.id.recycler_solution);
    }

    private void openSection(String attemptId, int expectedPages) {
        open(attemptId);
        Backend.await(() -> pages.getAdapter().getItemCount() == expectedPages);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String page(int position, int id) {
        // Scrolling first brings the position into the 2000-px layout window that row measures.
        pages.scrollToPosition(position);
        return ((TextView) Backend.row(pages, position).findViewById(id)).getText().toString();
    }

    private List<String> counts() {
        return Arrays.asList(text(R.id.txt_correct_ques_count), text(R.id.txt_wrong_count), text(R.id.txt_unattempted_count));
    }

    @Test
    public void ordersPagesByResultAndJumpsToATab() {
        openSection("500", 3);
        assertEquals(Arrays.asList("1", "1", "1"), counts());
        assertEquals(2, ((AppCompatSpinner) activity.findViewById(R.id.txt_spinner)).getAdapter().getCount());
        // The screen records the opened attempt's id in Hawk under that key.
        assertEquals(Arrays.asList("500"), Hawk.get("solutionIdList"));
        // The highlighted tab is fully opaque; the dimmed value is 0.3, as checked below.
        assertEquals(1f, activity.findViewById(R.id.correct_contr).getAlpha(), 0f);

        activity.findViewById(R.id.unattempted_contr).performClick();
        // Reading a row forces the layout pass that applies the pending scroll.
        Backend.row(pages, 2);
        assertEquals(2, ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(1f, activity.findViewById(R.id.unattempted_contr).getAlpha(), 0f);

        // Correct first, then incorrect, then unattempted; moving to a page highlights its tab.
        assertEquals(page(0, R.id.txt_solution_correct_answer).replace("Correct", "Your"), page(0, R.id.txt_solution_user_answer));
        assertNotEquals(page(1, R.id.txt_solution_correct_answer).replace("Correct", "Your"), page(1, R.id.txt_solution_user_answer));
        // Reaching the incorrect page through page(1) has moved the highlight to that tab.
        assertEquals(1f, activity.findViewById(R.id.incorrect_contr).getAlpha(), 0f);
        assertEquals("Your answer: Not attempted", page(2, R.id.txt_solution_user_answer));
    }

    @Test
    public void anotherSectionReplacesThePagesAndEmptyTabsIgnoreTaps() {
        openSection("500", 3);
        ((AppCompatSpinner) activity.findViewById(R.id.txt_spinner)).setSelection(1);
        // The second section's tallies arrive only after another server reply.
        Backend.await(() -> counts().equals(Arrays.asList("2", "0", "1")));
        assertEquals(3, pages.getAdapter().getItemCount());

        activity.findViewById(R.id.incorrect_contr).performClick();
        // With no wrong answers the tab stays dimmed and the tap is ignored.
        assertEquals(0.3f, activity.findViewById(R.id.incorrect_contr).getAlpha(), 0f);
    }

    @Test
    public void languageButtonSwitchesToRegionalTextWhereThereIsOne() {
        openSection("500", 3);
        String english = page(0, R.id.txt_solution_question);
        activity.findViewById(R.id.mockLanguage).performClick();
        assertTrue(((MockSolutionAdapter) pages.getAdapter()).getShowRegionalLanguage());
        // After the toggle the adapter rebinds the page with its regional text.
        assertNotEquals(english, page(0, R.id.txt_solution_question));

        // Attempt 501 has no regional text, so the toggle only shows a toast.
        openSection("501", 3);
        activity.findViewById(R.id.mockLanguage).performClick();
        assertEquals("Only English is available for this mock test", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedReplyIsReported() {
        open("999");
        Backend.await(() -> "Something went wrong. Please try again".equals(ShadowToast.getTextOfLatestToast()));
    }
}
