/*
 * Exercises the course chat screen against the backend, whose seed gives course 1 three messages.
 * openChat opens the screen and waits for those messages. serverChat reads the chat straight from
 * the server through the app's client, so each test can compare what the screen shows with what
 * was stored. The tests send and delete text, ignore blank text, go offline through the
 * connectivity shadow, post a cropped image through the real crop screen, and keep a row whose
 * delete the server refuses.
 */
package com.telretix.app.mycourse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telretix.app.Backend;
import com.telretix.app.R;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.response.chat.ChatData;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// Real image decoding, as the crop and the compose box's preview read the picked image.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatScreenActivityTest {

    private ChatScreenActivity activity;
    private RecyclerView list;

    @Before
    public void openChat() {
        Backend.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatScreenActivity.class).putExtra("CourseId", 1);
        activity = Robolectric.buildActivity(ChatScreenActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recycler_chat_list);
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
    }

    private List<ChatData> serverChat() throws Exception {
        return CommunicationManager.getInstance().getChatList("course", 1, "student").execute().body().getChatDataHolder().getData();
    }

    /**
     * A long press opens the confirm dialog, and its positive button sends the delete.
     */
    private void confirmDeleteOfRow(int position) {
        Backend.row(list, position).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void loadsPostsAndDeletesMessages() throws Exception {
        assertEquals("Chat with Asha Verma", activity.getSupportActionBar().getTitle());

        EditText compose = activity.findViewById(R.id.et_chat);
        compose.setText("When is the next class?");
        activity.findViewById(R.id.iv_send).performClick();
        Backend.await(() -> list.getAdapter().getItemCount() == 4);
        // The compose box is cleared once the message has been sent.
        assertEquals("", compose.getText().toString());
        assertEquals("When is the next class?", serverChat().get(3).getComment());

        confirmDeleteOfRow(3);
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, serverChat().size());
    }

    @Test
    public void blankTextSendsNothing() throws Exception {
        ((EditText) activity.findViewById(R.id.et_chat)).setText("   ");
        activity.findViewById(R.id.iv_send).performClick();
        // There is no event to wait for when nothing should happen, so the looper is idled and the
        // test sleeps briefly before reading the server.
        shadowOf(activity.getMainLooper()).idle();
        Thread.sleep(300);

        assertEquals(3, serverChat().size());
        // The send button is still showing after the ignored tap.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_send).getVisibility());
    }

    @Test
    public void offlineRefreshDeleteAndStartLeaveTheScreenWorking() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        // With no active network info, the screen sees the device as offline.
        network.setActiveNetworkInfo(null);

        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_to_refresh);
        refresh.setRefreshing(true);
        // The swipe gesture isn't simulated, so the listener is read from the layout's private
        // field and called directly; while offline it must stop the spinner and keep the rows.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        assertFalse(refresh.isRefreshing());
        assertEquals(3, list.getAdapter().getItemCount());

        confirmDeleteOfRow(0);
        shadowOf(activity.getMainLooper()).idle();
        // The offline delete leaves the send button showing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_send).getVisibility());

        // A second screen opened while offline skips its first load, so once back online its list
        // holds only the message it sends.
        ChatScreenActivity openedOffline = Robolectric.buildActivity(ChatScreenActivity.class, activity.getIntent()).setup().get();
        network.setActiveNetworkInfo(online);
        ((EditText) openedOffline.findViewById(R.id.et_chat)).setText("Back online");
        openedOffline.findViewById(R.id.iv_send).performClick();
        RecyclerView offlineList = openedOffline.findViewById(R.id.recycler_chat_list);
        Backend.await(() -> offlineList.getAdapter().getItemCount() == 1);
    }

    @Test
    public void croppedImageIsPostedAsAFile() throws Exception {
        File picked = new File(activity.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 900-px square PNG gives the crop an image larger than its output.
            Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.attachImage).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Returning a file Uri from the chooser makes the screen start the crop.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // uCrop's own screen runs the crop during setup and sets its result there.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        Intent cropped = shadowOf(cropScreen).getResultIntent();
        // The cropped file, read at its path, is narrower than the 900-px source.
        assertTrue(BitmapFactory.decodeFile(UCrop.getOutput(cropped).getPath()).getWidth() < 900);
        // Handing the crop result back makes the screen upload the file as a new message.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, cropped);

        Backend.await(() -> list.getAdapter().getItemCount() == 4);
        ChatData posted = serverChat().get(3);
        // The server stores an image post with the comment text file and an attachment.
        assertEquals("file", posted.getComment());
        assertNotNull(posted.getAttachment());
    }

    @Test
    public void failedDeleteKeepsTheRow() throws Exception {
        // Someone else removed the message meanwhile, so the server refuses this delete.
        CommunicationManager.getInstance().deleteChat(serverChat().get(0).getId()).execute();

        // The server refuses to delete the already removed message, so the screen keeps the row
        // and shows its error toast.
        confirmDeleteOfRow(0);
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong. please try again later", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
