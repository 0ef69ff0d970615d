/*
 * Shows the chat thread for one course, lets the student post text or a cropped image, and deletes
 * a message after a long press. All server work goes through ChatViewModel. onCreate wires the
 * list and buttons, then observeViewModel starts the first fetch and subscribes to four LiveData
 * streams: the list, errors, a newly posted message and delete results. Each action hides the send
 * button and shows the progress bar, and the matching observer restores them. Images pass through
 * a picker, then UCrop, and are posted as soon as cropping ends. A tapped image is zoomed in, and
 * back first zooms it out.
 */
package com.telretix.app.mycourse.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.listener.ChatListener;
import com.telretix.app.mycourse.adapter.ChatListAdapter;
import com.telretix.app.mycourse.model.ChatViewModel;
import com.telretix.app.request.ChatRequest;
import com.telretix.app.response.chat.ChatData;
import com.telretix.app.ui.activity.PathshalaActivity;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.ImageChooser_Crop;
import com.telretix.app.utils.ImageUtil;
import com.telretix.app.utils.NetworkUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ChatScreenActivity extends PathshalaActivity implements ChatListener {

    private FirebaseAnalytics mFirebaseAnalytics;
    private ImageView mButtonSend;
    private ImageView mAttachImage;
    private LinearLayout linChatResponse;
    private CardView mSelectImageCard;
    private ImageView mSelectedImage;
    private EditText mEditTextCompose;
    private RecyclerView mRecyclerViewChatList;
    private int courseId;
    private ChatViewModel chatViewModel;
    private ChatListAdapter chatListAdapter;
    private ProgressBar chatProgress;
    private ImageChooser_Crop imageChooser_crop;
    /**
     * Set by onTap and cleared by onBackPressed. Together with thumbView it decides whether back
     * zooms the image out or leaves the screen.
     */
    private boolean isExpandedImageVisible = false;
    private ImageView expandedImageView;
    private RelativeLayout container;
    private ImageView thumbView;
    private ChatRequest request = new ChatRequest();
    private SwipeRefreshLayout swipe_to_refresh;

    /**
     * Request code for the image picker; crop results come back under UCrop.REQUEST_CROP instead.
     */
    private final int PICK_IMAGE_REQ = 100;
    /**
     * Remembered when a delete is confirmed, so the delete observer knows which item to remove
     * from the adapter.
     */
    private ChatData chatDataToBeDelete;

    /**
     * Output of the last successful crop. When it is set, sendPost uploads this file instead of
     * text, and a successful post clears it.
     */
    private Uri crop_result_uri = null;

    @Override
    public void onBackPressed() {
        if (isExpandedImageVisible && thumbView != null) {
            isExpandedImageVisible = false;
            ImageUtil.zoomOut(thumbView, expandedImageView);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_screen);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setUpToolBar(getString(R.string.chat));

        imageChooser_crop = new ImageChooser_Crop(this);

        Bundle b = getIntent().getExtras();
        // The course whose thread is fetched and posted to; the launching intent must supply it as
        // the CourseId extra.
        courseId = b.getInt("CourseId");

        swipe_to_refresh = findViewById(R.id.swipe_to_refresh);

        initUI();

        chatViewModel = ViewModelProviders.of(this).get(ChatViewModel.class);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Anchors the list to the bottom so the newest messages stay next to the compose bar.
        layoutManager.setStackFromEnd(true);
        mRecyclerViewChatList.setLayoutManager(layoutManager);
        mRecyclerViewChatList.setItemAnimator(new DefaultItemAnimator());
        chatListAdapter = new ChatListAdapter(this, new ArrayList<>(), this);
        mRecyclerViewChatList.setAdapter(chatListAdapter);

        mButtonSend.setOnClickListener(v -> sendPost());

        observeViewModel();

        swipe_to_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtil.checkNetworkStatus(ChatScreenActivity.this)) {
                    // The list observer appends, so the adapter is cleared first to keep the
                    // refetched messages from being added twice.
                    chatListAdapter.clearAllList();
                    chatViewModel.getChatList("course", courseId, "student");
                } else {
                    // When offline, the spinner is stopped at once because no response will come
                    // to stop it.
                    swipe_to_refresh.setRefreshing(false);
                }
            }
        });

        handleImageUpload();

    }

    private void observeViewModel() {

        // The first fetch is made only when the network is up at creation. The observers are
        // registered in any case, so later refreshes, posts and deletes reach this screen.
        if (NetworkUtil.checkNetworkStatus(this)) {
            chatProgress.setVisibility(View.VISIBLE);
            mButtonSend.setVisibility(View.GONE);
            if (NetworkUtil.checkNetworkStatus(this)) {
                chatViewModel.getChatList("course", courseId, "student");
            }
        }

        chatViewModel.getChatList().observe(this, data -> {

            // Stops any pull-to-refresh spinner, whether this data came from the first fetch or a
            // refresh.
            swipe_to_refresh.setRefreshing(false);

            // The toolbar names the teacher only when the response carries an author; otherwise
            // the chat title set in onCreate stays.
            if (data.getTeacherData() != null && data.getTeacherData().getAuthor() != null) {
                setUpToolBar("Chat with " + data.getTeacherData().getAuthor().getName());
            }

            chatProgress.setVisibility(View.GONE);
            mButtonSend.setVisibility(View.VISIBLE);

            // Appends rather than replaces, so any code that refetches clears the adapter first.
            chatListAdapter.addToChatList(data.getChatDataHolder().getData());
            //Scroll it to bottom
            new Handler().postDelayed(() -> {

                // The scroll to the last item runs one second after the items are added.
                mRecyclerViewChatList.scrollToPosition(chatListAdapter.getItemCount() - 1);

            }, 1000);
        });

        // Any error restores the idle state and shows one generic message, whatever the error
        // text.
        chatViewModel.getErrorMsg().observe(this, s -> {

            swipe_to_refresh.setRefreshing(false);
            chatProgress.setVisibility(View.GONE);
            mButtonSend.setVisibility(View.VISIBLE);
            Toast.makeText(ChatScreenActivity.this, "Something went wrong. please try again later", Toast.LENGTH_SHORT).show();
        });

        chatViewModel.getPostedChat().observe(this, chatData -> {

            chatProgress.setVisibility(View.GONE);
            mButtonSend.setVisibility(View.VISIBLE);
            // A successful post resets the compose area: the attached image, its preview and the
            // text are cleared so the next send starts empty.
            crop_result_uri = null;
            linChatResponse.setVisibility(View.GONE);
            mSelectedImage.setVisibility(View.GONE);
            mSelectImageCard.setVisibility(View.GONE);
            mEditTextCompose.setText("");

            chatListAdapter.addToChatList(chatData);
            //Scroll it to bottom
            new Handler().postDelayed(() -> {

                mRecyclerViewChatList.scrollToPosition(chatListAdapter.getItemCount() - 1);

            }, 1000);
        });

        // Removes the remembered message only when the server confirms deletion. A failure keeps
        // it in the list and shows a toast.
        chatViewModel.isDeleteMutableLiveData().observe(this, isDeleted -> {
            chatProgress.setVisibility(View.GONE);
            mButtonSend.setVisibility(View.VISIBLE);
            if (isDeleted) {
                if (chatDataToBeDelete != null) {
                    chatListAdapter.removeFromChatList(chatDataToBeDelete);
                }
            } else {
                Toast.makeText(ChatScreenActivity.this, "Something went wrong. please try again later", Toast.LENGTH_SHORT).show();
            }

        });
    }

    private void handleImageUpload() {
        mAttachImage.setOnClickListener(v -> {
            // The chooser may return null, in which case nothing is started.
            Intent pickImageIntent = imageChooser_crop.getPickImageChooserIntent();
            if (pickImageIntent != null) {
                startActivityForResult(pickImageIntent, PICK_IMAGE_REQ);
            }
        });
    }

    private void initUI() {
        mButtonSend = findViewById(R.id.iv_send);
        mAttachImage = findViewById(R.id.attachImage);
        linChatResponse = findViewById(R.id.linChatResponse);
        mSelectImageCard = findViewById(R.id.tv_msg_sent_card);
        mSelectedImage = findViewById(R.id.tv_msg_sent_image);
        mEditTextCompose = findViewById(R.id.et_chat);
        mRecyclerViewChatList = findViewById(R.id.recycler_chat_list);
        chatProgress = findViewById(R.id.chat_progress);
        expandedImageView = findViewById(R.id.expanded);
        container = findViewById(R.id.container);
    }

    /**
     * Builds a course chat request for the current user as a student with reply id 0. It then
     * posts either the cropped image or the trimmed text.
     */
    private void sendPost() {

        String text = mEditTextCompose.getText().toString().trim();
        // When offline, nothing is posted and the text stays in the box.
        if (NetworkUtil.checkNetworkStatus(this)) {

            ChatRequest request = new ChatRequest();
            request.setType("course");
            request.setTypeId(String.valueOf(courseId));
            request.setComment(text);
            request.setReplayId("0");
            request.setUserId(String.valueOf(PathshalaApplication.getInstance().getPathshalaUserId()));
            request.setUserType("student");

            chatProgress.setVisibility(View.VISIBLE);
            mButtonSend.setVisibility(View.GONE);
            mRecyclerViewChatList.scrollToPosition(chatListAdapter.getItemCount() - 1);
            if (crop_result_uri != null) {
                // The path of the crop output URI is used as a local file path for the multipart
                // upload.
                File file = new File(crop_result_uri.getEncodedPath());
                RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                MultipartBody.Part part = MultipartBody.Part.createFormData("attachment", file.getName(), fileReqBody);
                // With an image attached, the comment is replaced by the literal word file, and
                // any typed text is not sent.
                request.setComment("file");
                if (NetworkUtil.checkNetworkStatus(this)) {
                    chatViewModel.postChat(request, part);

                }
            } else if (!AppUtils.isEmpty(request.getComment())) {
                if (NetworkUtil.checkNetworkStatus(this)) {

                    chatViewModel.postChat(request, null);
                }
            } else {
                // Nothing to post, so no answer will restore the send button.
                chatProgress.setVisibility(View.GONE);
                mButtonSend.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // app icon in action bar clicked; go home
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // First stage: a picked image is cropped with UCrop, capped at the screen's pixel size.
        // The crop result comes back to this method and is handled by the second stage below.
        if (requestCode == PICK_IMAGE_REQ
                && resultCode == Activity.RESULT_OK) {
            try {

                Uri inputFileUri = imageChooser_crop.getPickImageResultUri(data);

                if (inputFileUri != null) {

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int height = displayMetrics.heightPixels;
                    int width = displayMetrics.widthPixels;

                    Uri outputFileUri = imageChooser_crop.getCropUri();

                    try {

                        UCrop.of(inputFileUri, outputFileUri)
                                .withMaxResultSize(width, height)
                                .start(this);

                    } catch (Exception e) {
                        Log.e("Error", "er" + e.getMessage());
                    }
                }


            } catch (Exception e) {
                Toast.makeText(this, "Error" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }

        // Second stage: the crop is previewed and performClick runs sendPost at once, so the image
        // is posted without another tap.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            mSelectedImage.setImageURI(null);
            crop_result_uri = UCrop.getOutput(data);
            mSelectedImage.setImageURI(crop_result_uri);
            linChatResponse.setVisibility(View.VISIBLE);
            mSelectedImage.setVisibility(View.VISIBLE);
            mSelectImageCard.setVisibility(View.VISIBLE);
            mButtonSend.performClick();
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            Toast.makeText(this, "Error" + cropError.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onTap(ImageView thumbView, String imageUrl) {
        isExpandedImageVisible = true;
        // Kept so onBackPressed can shrink the expanded image back into this thumbnail.
        this.thumbView = thumbView;
        ImageUtil.zoomImageFromThumb(container, thumbView, expandedImageView, imageUrl);
    }

    @Override
    public void onLongPressed(ChatData chatData) {
        showMessageDeleteDialog(chatData);
    }

    private void showMessageDeleteDialog(ChatData chatData) {
        // this is set the Alert Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(getString(R.string.delete_message));

        builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (NetworkUtil.checkNetworkStatus(ChatScreenActivity.this)) {
                    // chatDataToBeDelete is set next to the request so the delete observer can
                    // find the item. Only one pending delete is remembered at a time.
                    chatViewModel.deleteChat(chatData.getId());
                    chatDataToBeDelete = chatData;
                    chatProgress.setVisibility(View.VISIBLE);
                    mButtonSend.setVisibility(View.GONE);
                }
            }
        });

        builder.setNegativeButton(getString(R.string.cb_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // The dialog is not cancelable, so only OK or Cancel closes it.
        builder.setCancelable(false);

        builder.show();
    }
}
