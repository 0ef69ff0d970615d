/*
 * Drives the package detail screen against the backend seed. open starts the screen with a package
 * id and waits until the root layout becomes visible, which marks the details as loaded.
 * unlockAndCheckOut goes from the unlock button through the confirm dialog into checkout, and the
 * PaymentGateway test flag decides the outcome. The tests cover following the author, locked and
 * unlocked paid lists, the notify-me call, an already bought package, and opening a row's
 * instructions.
 */
package com.telretix.app.mocktest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.telretix.app.Backend;
import com.telretix.app.R;
import com.telretix.app.mocktest.adapter.MockTestListAdapter;
import com.telretix.app.mocktest.database.HawkHandler;
import com.telretix.app.network.CommunicationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gateway.PaymentGateway;

@RunWith(RobolectricTestRunner.class)
public class MockPackageDetailActivityTest {

    private MockPackageDetailActivity activity;

    @Before
    public void setUp() {
        Backend.reset();
        // Registering Picasso's provider gives Picasso an application context, which image loading
        // on this screen needs under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void payNothing() {
        // The gateway flag is static, so it is cleared after every test to keep a paid outcome
        // from carrying into the next.
        PaymentGateway.setPaidForTest(false);
    }

    private void open(long packageId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MockPackageDetailActivity.class).putExtra("package_id", packageId);
        activity = Robolectric.buildActivity(MockPackageDetailActivity.class, intent).setup().get();
        Backend.await(() -> activity.findViewById(R.id.root_layout).getVisibility() == View.VISIBLE);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private void unlockAndCheckOut() {
        activity.findViewById(R.id.txt_unlock_package).performClick();
        // Waits because the dialog may be shown from a callback run on the main looper.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsThePackageFollowsItsAuthorAndStaysLockedUnpaid() throws Exception {
        open(1);
        assertEquals("Bank PO Prelims Test Series", text(R.id.txt_actionbar_title));
        assertEquals("Vikram Singh", text(R.id.txt_author_name));
        assertEquals("10 followers", text(R.id.txt_followers_count));
        assertEquals("30 days", text(R.id.txt_validity_count));
        assertEquals("₹ 499", text(R.id.priceText));
        assertEquals("English, Hindi", text(R.id.txt_available_medium));
        assertEquals("30 Jun 2027", text(R.id.txt_enroll_last_date));
        assertEquals("Free Mock Tests", text(R.id.txt_free_test));
        assertEquals("2", text(R.id.txt_paid_test_count));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_notify_me).getVisibility());

        // Following updates the label and the count at once; the toast and the server's stored
        // count follow after the reply.
        activity.findViewById(R.id.follow_contr).performClick();
        assertEquals("Following", text(R.id.txt_folllow));
        assertEquals("11 followers", text(R.id.txt_followers_count));
        Backend.await(() -> "You  followed Vikram Singh".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, CommunicationManager.getInstance().getMockPackageDetails(1L).execute().body().getData().getAuthor().getFollower_count());

        unlockAndCheckOut();
        // With the flag false the checkout fails, and both the paid list's lock and the unlock
        // button stay.
        Backend.await(() -> "Payment not completed, the package stays locked".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((MockTestListAdapter) list(R.id.recycler_paid_mock_test).getAdapter()).isLock());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_unlock_package).getVisibility());
    }

    @Test
    public void rowsShowTheAttemptsMergedIntoThem() {
        open(1);
        RecyclerView free = list(R.id.recycler_free_test);
        // Row 0 of the free list shows the status of an attempt the server holds for that mock
        // test.
        assertEquals("submitted", ((TextView) Backend.row(free, 0).findViewById(R.id.txt_mock_status)).getText().toString());
        // Paid rows of an unpaid package read Locked.
        assertEquals("Locked", ((TextView) Backend.row(list(R.id.recycler_paid_mock_test), 0).findViewById(R.id.txt_mock_status)).getText().toString());
    }

    @Test
    public void notifyMeShowsTheServersMessageOrItsError() {
        open(2);
        activity.findViewById(R.id.txt_notify_me).performClick();
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You will be notified when SSC CGL Crash Course Tests goes live", ShadowToast.getTextOfLatestToast());

        // Once the package is gone the server answers with an error, and the toast shows the
        // server's message.
        Backend.server.removePackage(2);
        activity.findViewById(R.id.txt_notify_me).performClick();
        Backend.await(() -> "Package not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void paidCheckoutUnlocksThePaidTests() {
        PaymentGateway.setPaidForTest(true);
        open(1);
        unlockAndCheckOut();
        // A paid checkout hides the unlock button once its result has been handled.
        Backend.await(() -> activity.findViewById(R.id.txt_unlock_package).getVisibility() == View.GONE);
        assertFalse(((MockTestListAdapter) list(R.id.recycler_paid_mock_test).getAdapter()).isLock());
    }

    @Test
    public void boughtPackageKeepsItsFreeTestsOpen() throws Exception {
        // Package 2's enrolled count is above zero.
        Long txn = CommunicationManager.getInstance().getTransactionId("package", 2L).execute().body().getTxn_id();
        CommunicationManager.getInstance().confirmTransaction(txn, "pay_1").execute();
        open(2);
        assertFalse(((MockTestListAdapter) list(R.id.recycler_free_test).getAdapter()).isLock());
    }

    @Test
    public void openRowStartsItsInstructions() {
        open(2);
        Backend.row(list(R.id.recycler_free_test), 0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MockInstructionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("packageId"));
        assertEquals("31", started.getStringExtra("mocktestId"));
        assertEquals(HawkHandler.getMocktestDetailModel().getTitle(), started.getStringExtra("mockTestTitle"));
        // Opening a row also stores the chosen mock's detail in HawkHandler and sets the
        // instruction flag.
        assertTrue(HawkHandler.isMockInstructionCalled());
    }
}
