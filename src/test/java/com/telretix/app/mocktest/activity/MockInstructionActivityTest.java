/*
 * Checks the mock test instruction screen against the backend. Before each test, the package
 * details are fetched and stored in HawkHandler, and the screen is then opened with its intent
 * extras. One test walks the two-step button from the instructions to the info panel and into the
 * test. One opens with empty totals, and one uses an attempt that the server refuses.
 */
package com.telretix.app.mocktest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telretix.app.Backend;
import com.telretix.app.R;
import com.telretix.app.mocktest.database.HawkHandler;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageResponseModel;
import com.telretix.app.mocktest.model.mock_package_details.MocktestAttempt;
import com.telretix.app.mocktest.model.mock_package_details.MocktestDetailModel;
import com.telretix.app.network.CommunicationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MockInstructionActivityTest {

    @Before
    public void storePackageAsItsScreenDoes() throws Exception {
        Backend.reset();
        // Fetched synchronously through the app's own client, so the stored model matches the
        // server's seed.
        MockPackageResponseModel details = CommunicationManager.getInstance().getMockPackageDetails(1L).execute().body().getData();
        HawkHandler.setPackageDetails(details);
        // The first paid mock's detail model supplies the counts that the info panel shows.
        HawkHandler.setMocktestDetailModel(details.getPackage_mocks_paid().get(0).getMocktest());
    }

    private MockInstructionActivity open(String mocktestId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MockInstructionActivity.class)
                .putExtra("packageId", "1").putExtra("mocktestId", mocktestId).putExtra("mockTestTitle", "Paid Mock 1");
        return Robolectric.buildActivity(MockInstructionActivity.class, intent).setup().get();
    }

    private String text(MockInstructionActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startsTheAttemptTheServerCreated() throws Exception {
        MockInstructionActivity activity = open("21");
        TextView button = activity.findViewById(R.id.actionButton);
        assertEquals("Paid Mock 1", text(activity, R.id.headerText));
        // The button becomes usable only once the server's answer has been handled on the main
        // looper.
        Backend.await(button::isEnabled);
        assertEquals("NEXT", button.getText().toString());

        // The first click reveals the info panel and relabels the button; the second click starts
        // the test.
        button.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.infoView).getVisibility());
        assertEquals("2", text(activity, R.id.sectionCount));
        assertEquals("6", text(activity, R.id.questionCount));
        assertEquals("40 minutes", text(activity, R.id.durationCount));
        assertEquals("12", text(activity, R.id.marksCount));
        assertEquals("40%", text(activity, R.id.cutoffCount));
        assertEquals("START TEST", button.getText().toString());

        button.performClick();
        Intent test = shadowOf(activity).getNextStartedActivity();
        assertEquals(MockMainTestActivity.class.getName(), test.getComponent().getClassName());
        // Index 2 is the attempt created when the screen opened, re-read from the server.
        MocktestAttempt created = CommunicationManager.getInstance().getMockPackageDetails(1L).execute().body().getData().getMocktestAttempts().get(2);
        assertEquals(String.valueOf(created.getId()), test.getStringExtra("mockTestAttemptId"));
        assertEquals(Long.valueOf(21), created.getMocktestId());
        // The screen finishes itself once the test screen has started.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void testWithoutQuestionOrMarkTotalsStillOpens() {
        MocktestDetailModel detail = HawkHandler.getMocktestDetailModel();
        // Emptying both lists checks that the screen accepts a detail model without question or
        // mark totals; the marks then show as empty text.
        detail.getTotalQuestion().clear();
        detail.getTotalMarks().clear();
        HawkHandler.setMocktestDetailModel(detail);

        assertEquals("", text(open("21"), R.id.marksCount));
    }

    @Test
    public void refusedAttemptClosesTheScreen() {
        // The backend refuses an attempt for mock 99, and the screen reports this and closes.
        MockInstructionActivity activity = open("99");
        Backend.await(activity::isFinishing);
        assertEquals("Something went wrong, please try again later", ShadowToast.getTextOfLatestToast());
    }
}
