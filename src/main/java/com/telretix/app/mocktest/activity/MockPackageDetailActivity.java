/*
 * Shows one mock-test package: the package id from the launching intent is fetched, and the reply
 * fills the header, author, price, validity, dates and the free and paid test lists. The
 * mIsReqSent flag covers the fetch so that swipe-to-refresh and onResume never start a second
 * request while one is pending. Two flags kept in HawkHandler are shared state: this screen clears
 * them when it is created, and onResume reloads when it finds either one set. The reply model is
 * also saved in HawkHandler so the view-all screen can read the package and the list it was opened
 * for. Unlocking goes to the payment base class, and following goes to a separate follow request.
 */
package com.telretix.app.mocktest.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telretix.app.R;
import com.telretix.app.Teacher.Model.followBaseResponse;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.home.activity.HomeActivity;
import com.telretix.app.mocktest.adapter.MockTestListAdapter;
import com.telretix.app.mocktest.database.HawkHandler;
import com.telretix.app.mocktest.model.mock_package.PackageAuthor;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageDetailModel;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageResponseModel;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageStatusModel;
import com.telretix.app.mocktest.model.mock_package_details.MocktestAttempt;
import com.telretix.app.mocktest.util.ProceedToCheckoutDialog;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.response.login.CommonBaseResponse;
import com.telretix.app.ui.activity.BasePaymentActivity;
import com.telretix.app.utils.AppUtils;
import com.telretix.app.utils.CircleTransform;
import com.telretix.app.utils.DateFormatUtil;
import com.telretix.app.utils.NetworkUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter callback so rows can start a checkout, and the checkout dialog listener,
 * whose two buttons are handed straight to BasePaymentActivity.
 */
public class MockPackageDetailActivity extends BasePaymentActivity implements MockTestListAdapter.mocktestadapter_interface, ProceedToCheckoutDialog.DialogInterfaceListener {
    /**
     * One adapter per section over the same row type; both are created with empty lists and only
     * receive rows in assign_the_data_UI.
     */
    private MockTestListAdapter free_mockTestListAdapter, paid_mockTestListAdapter;
    private RecyclerView recycle_free_test, recycle_paid_test;
    /**
     * The last successful package reply, replaced on each reload; the view-all links and notify-me
     * read their data from it.
     */
    private MockPackageResponseModel mockPackageResponseModel_obj;
    private View root_layout;
    private ImageView img_free_edit, img_mock_test, img_paid_edit, image_author;
    private SwipeRefreshLayout pull_to_refresh;
    private RelativeLayout follow_contr;
    private TextView txtFree, txtPaid, txtFreeCount, txtPaidCount, txt_enroll_last_date, txt_actionbar_title, txtAvailable_medium, txt_label_start_date, txt_start_at,
            txt_free_view_all, txt_notify_me, txt_unlock_package, txt_paid_view_all, tv_lbl_free, txtauthor_name, txt_follwers_count, tv_lbl_paid, txt_validity_count, priceText, txt_more, txt_follow;
    private ImageView img_follow;
    private long TxnId;
    /**
     * Read from the "package_id" intent extra, or -1 when the extra is absent; it is sent with
     * every details and notify request and passed to the view-all screen.
     */
    private Long package_id;
    /**
     * Only ever set to true, when a reply shows a positive enrolled count, so it stays true across
     * later reloads of this screen.
     */
    boolean isPayLimitReached;
    /**
     * Author_id is kept as text; it is parsed with Long.valueOf for the follow request and sent
     * unchanged to the notify-me request.
     */
    private String Author_id, Author_name, Author_img;
    /**
     * Seeded from each reply and flipped locally on every tap, before the server answers.
     */
    private boolean isFollowed_author;
    /**
     * A local counter moved by one on each follow tap; nothing from the follow reply corrects it,
     * and only a full reload replaces it.
     */
    private Long author_Followers_count;
    /**
     * True when the intent carries the push_notification extra; it changes what back does.
     */
    private boolean isPushNotification;
    /**
     * True from the moment a details request is enqueued until either of its callbacks runs;
     * swipe-to-refresh and onResume skip reloading while it is set.
     */
    private boolean mIsReqSent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lo_mock_package_detail);
        // The shared toolbar has cart, filter, search and wishlist controls, which this screen
        // hides; its left icon becomes a back arrow that just finishes the activity.
        findViewById(R.id.tv_cart).setVisibility(View.GONE);
        findViewById(R.id.filter).setVisibility(View.GONE);
        findViewById(R.id.searchImage).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.icon_view)).setImageResource(R.drawable.ic_arrow_back);
        findViewById(R.id.icon_view).setOnClickListener(v -> {
            finish();
        });
        txt_actionbar_title = findViewById(R.id.txt_actionbar_title);
        txt_actionbar_title.setVisibility(View.VISIBLE);
        ImageView imgWishList = findViewById(R.id.wishlist_icon);
        imgWishList.setVisibility(View.GONE);
        // Clearing both flags at creation means onResume reloads only for changes made after this
        // screen opened, not for values left over from an earlier visit.
        HawkHandler.setMockInstructionCalled(false);
        HawkHandler.setViewALLMT_Updated(false);
        root_layout = findViewById(R.id.root_layout);
        txtFree = findViewById(R.id.txt_free_test);
        txtPaid = findViewById(R.id.txt_paid_test);
        txtFreeCount = findViewById(R.id.txt_free_test_count);
        txtPaidCount = findViewById(R.id.txt_paid_test_count);
        follow_contr = findViewById(R.id.follow_contr);
        pull_to_refresh = findViewById(R.id.pull_to_refresh);
        txt_start_at = findViewById(R.id.txt_start_at);
        txt_label_start_date = findViewById(R.id.txt_start);
        txtAvailable_medium = findViewById(R.id.txt_available_medium);
        img_mock_test = findViewById(R.id.img_mock_test);
        recycle_free_test = findViewById(R.id.recycler_free_test);
        recycle_paid_test = findViewById(R.id.recycler_paid_mock_test);
        txt_enroll_last_date = findViewById(R.id.txt_enroll_last_date);
        img_free_edit = findViewById(R.id.img_edit);
        img_paid_edit = findViewById(R.id.img_paid_edit);
        img_follow = findViewById(R.id.img_follow);
        txt_follow = findViewById(R.id.txt_folllow);
        txt_notify_me = findViewById(R.id.txt_notify_me);
        txt_free_view_all = findViewById(R.id.txt_free_all);
        txt_paid_view_all = findViewById(R.id.txtpaid_view_all);
        tv_lbl_free = findViewById(R.id.txt_tag_free_test);
        txtauthor_name = findViewById(R.id.txt_author_name);
        image_author = findViewById(R.id.img_author);
        txt_follwers_count = findViewById(R.id.txt_followers_count);
        tv_lbl_paid = findViewById(R.id.txt_tag_paid_mock_test);
        txt_validity_count = findViewById(R.id.txt_validity_count);
        txt_unlock_package = findViewById(R.id.txt_unlock_package);
        priceText = findViewById(R.id.priceText);
        txt_more = findViewById(R.id.txt_more);
        // Both adapters report row actions back to this activity through the last argument.
        free_mockTestListAdapter = new MockTestListAdapter(this, new ArrayList<>(), false, this);
        recycle_free_test.setAdapter(free_mockTestListAdapter);
        paid_mockTestListAdapter = new MockTestListAdapter(this, new ArrayList<>(), false, this);
        recycle_paid_test.setAdapter(paid_mockTestListAdapter);

        pull_to_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once because progress is shown by the app-wide
                // dialog. While a request is pending the gesture does nothing; otherwise both
                // lists are emptied first so that stale rows are gone before the new reply
                // arrives.
                pull_to_refresh.setRefreshing(false);
                if (!mIsReqSent) {
                    free_mockTestListAdapter.clearList();
                    paid_mockTestListAdapter.clearList();
                    call_mock_package_dtl_api();
                }
            }
        });

        // The count changes first, using the state before the tap, and then the flag flips. For
        // example, while following an author with 5 followers, one tap gives 4, shows "4
        // followers" and switches the button back to "Follow".
        follow_contr.setOnClickListener(v -> {
            if (isFollowed_author) {
                author_Followers_count = author_Followers_count - 1;
            } else {
                author_Followers_count = author_Followers_count + 1;
            }
            // Only counts above one are plural, so 1 shows "1 follower" and 0 shows "0 follower".
            if (author_Followers_count > 1L) {
                txt_follwers_count.setText(String.format(Locale.ENGLISH, "%d followers", author_Followers_count));
            } else {
                txt_follwers_count.setText(String.format(Locale.ENGLISH, "%d follower", author_Followers_count));
            }
            isFollowed_author = !isFollowed_author;
            // The new state is passed only to choose the toast text; the request itself carries
            // just the author id, so one request serves both follow and unfollow.
            HitFollowApi(this, Long.valueOf(Author_id), Author_name, isFollowed_author);
            setFollowView(isFollowed_author);
        });

        // The package and its paid list go into HawkHandler before the screen starts, because the
        // intent carries only the id, the lock state the adapter got from the last load, and the
        // pay-limit flag.
        txt_paid_view_all.setOnClickListener(view -> {
            HawkHandler.setPackageDetails(mockPackageResponseModel_obj);
            HawkHandler.setMockTestDetailList(mockPackageResponseModel_obj.getPackage_mocks_paid());
            Intent intent = new Intent(MockPackageDetailActivity.this, ViewAllMockTestActivity.class);
            intent.putExtra("package_id", package_id.longValue());
            intent.putExtra("isLock", paid_mockTestListAdapter.isLock());
            intent.putExtra("isPayLimitReached", isPayLimitReached);
            startActivity(intent);
        });

        // The free view-all sends only the id and puts the free list in HawkHandler; it passes no
        // lock or pay-limit extras.
        txt_free_view_all.setOnClickListener(view -> {
            HawkHandler.setPackageDetails(mockPackageResponseModel_obj);
            HawkHandler.setMockTestDetailList(mockPackageResponseModel_obj.getPackageMocks_free());
            Intent intent = new Intent(MockPackageDetailActivity.this, ViewAllMockTestActivity.class);
            intent.putExtra("package_id", package_id.longValue());
            startActivity(intent);
        });

        // The first load starts here, right after the listeners are in place, using the id and
        // push flag read from the intent.
        if (getIntent() != null) {
            package_id = getIntent().getLongExtra("package_id", -1);
            isPushNotification = getIntent().getBooleanExtra("push_notification", false);
            Log.e("package_id", "package_id" + package_id);
            call_mock_package_dtl_api();
        }
    }

    /**
     * Clears both lists and fetches the package again; unlike swipe-to-refresh and onResume, it
     * does not check mIsReqSent first.
     */
    public void Refresh_onPaymentDone() {
        free_mockTestListAdapter.clearList();
        paid_mockTestListAdapter.clearList();
        call_mock_package_dtl_api();
    }

    /**
     * "Following" hides the follow icon and "Follow" shows it again, so the icon appears only
     * while the user is not following.
     */
    public void setFollowView(boolean status) {
        if (status) {
            txt_follow.setText("Following");
            img_follow.setVisibility(View.GONE);
        } else {
            txt_follow.setText("Follow");
            img_follow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from a push notification, back finishes this screen and opens HomeActivity
        // instead of using the default back behaviour.
        if (isPushNotification) {
            Intent intent = new Intent(this, HomeActivity.class);
            finish();
            startActivity(intent);
        } else
            super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when no fetch is pending and another screen has set either HawkHandler flag
        // since the last check.
        if (!mIsReqSent && (HawkHandler.isViewALLMT_Updated()||HawkHandler.isMockInstructionCalled())) {
            Log.e("Status", "View ALl update"+HawkHandler.isViewALLMT_Updated());
            Log.e("Status", "MockInstructionCalled"+HawkHandler.isMockInstructionCalled());
            // Both flags are cleared before the fetch, so the next resume does not reload again
            // unless something sets a flag anew.
            HawkHandler.setMockInstructionCalled(false);
            HawkHandler.setViewALLMT_Updated(false);
            free_mockTestListAdapter.clearList();
            paid_mockTestListAdapter.clearList();
            call_mock_package_dtl_api();
        }
    }

    /*getMockPackageDetails*/
    private void call_mock_package_dtl_api() {
        // Without a network connection nothing happens: no dialog, no flag change and no message.
        // The flag is set before the enqueue so that any trigger arriving during the request sees
        // it.
        if (NetworkUtil.checkNetworkStatus(this)) {
            mIsReqSent = true;
            PathshalaApplication.getInstance().showProgressDialog(MockPackageDetailActivity.this);
            Call<MockPackageStatusModel> call = CommunicationManager.getInstance().getMockPackageDetails(package_id);
            if (call != null) {
                call.enqueue(new Callback<MockPackageStatusModel>() {
                    @Override
                    public void onResponse(Call<MockPackageStatusModel> call, Response<MockPackageStatusModel> response) {
                        // The dialog is dismissed on every reply. Data is applied only when the
                        // body says success and carries data; otherwise the screen keeps what it
                        // had, including lists that a refresh has already emptied.
                        PathshalaApplication.getInstance().dismissProgressDialog();
                        MockPackageStatusModel baseresponse = response.body();
                        if (baseresponse != null && baseresponse.getSuccess() && baseresponse.getData() != null) {
                            root_layout.setVisibility(View.VISIBLE);
                            assign_the_data_UI(baseresponse.getData());
                        }
                        // Cleared in both callbacks so that later triggers can fetch again
                        // whatever the outcome was.
                        mIsReqSent = false;
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        mIsReqSent = false;
                        PathshalaApplication.getInstance().dismissProgressDialog();
                        Log.d("response", "onFailure: " + t.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Stores the author id and name for the follow and notify requests. A following_count of
     * exactly 1 counts as already following. The picture loads only when author info is present;
     * it is resized to 100 by 100, cropped to a circle, and falls back to the default profile
     * drawable on error.
     */
    private void setAuthorDetails(PackageAuthor packageAuthor) {
        this.Author_id = packageAuthor.getId();
        this.Author_name = packageAuthor.getName();
        txtauthor_name.setText(packageAuthor.getName());
        this.isFollowed_author = packageAuthor.getFollowing_count() == 1;
        setFollowView(isFollowed_author);
        author_Followers_count = (long) packageAuthor.getFollower_count();
        if (packageAuthor.getPackageAuthorInfo() != null)
            Picasso.get()
                    .load(("https://cdn.example/prod/images/profiles/" + packageAuthor.getPackageAuthorInfo().getProfile_pic()))
                    .resize(100, 100)
                    .error(R.drawable.profile_pic)
                    .transform(new CircleTransform(true))
                    .into(image_author);
        // The same singular and plural rule as the follow tap uses, so the label looks the same
        // before and after a tap.
        if (author_Followers_count > 1L) {
            txt_follwers_count.setText(String.format(Locale.ENGLISH, "%d followers", author_Followers_count));
        } else {
            txt_follwers_count.setText(String.format(Locale.ENGLISH, "%d follower", author_Followers_count));
        }
    }

    @SuppressLint("CheckResult")
    private void assign_the_data_UI(MockPackageResponseModel mockPackageResponseModel) {
        mockPackageResponseModel_obj = mockPackageResponseModel;
        setActivityType(this, package_id, mockPackageResponseModel_obj.getTitle());
        HawkHandler.setPackageDetails(mockPackageResponseModel_obj);
        setAuthorDetails(mockPackageResponseModel_obj.getAuthor());
        // The type is compared without regard to case, so "Paid" and "PAID" both count as paid.
        boolean isPaidType = mockPackageResponseModel_obj.getType().equalsIgnoreCase("paid");
        boolean isUnlock = false;
        // A paid package counts as not bought when there is no student package entry or the first
        // one has no checkout id. For example, a paid package whose only entry has a null checkout
        // id shows the unlock button. With a positive enrolled count the button is disabled and
        // labelled "Expired"; otherwise a tap starts checkout with position -1.
        if (isPaidType && (mockPackageResponseModel_obj.getStudentMocktestPackages().size() == 0
                || mockPackageResponseModel_obj.getStudentMocktestPackages().get(0).getCheckoutId() == null)) {
            txt_unlock_package.setVisibility(View.VISIBLE);
            if (mockPackageResponseModel_obj.getIs_enrolled_count() > 0) {
                isPayLimitReached = true;
                txt_unlock_package.setEnabled(false);
                paid_mockTestListAdapter.isPayLimitReached(isPayLimitReached);
                txt_unlock_package.setText("Expired");
            } else {
                txt_unlock_package.setOnClickListener(view -> {
                    checkout_mocktest(-1);
                });
                txt_unlock_package.setEnabled(true);
            }
        } else {
            // Free packages and paid packages that are already bought end up here. The button
            // stays hidden, and a positive enrolled count passes the limit and the unlocked state
            // to the free adapter.
            isUnlock = true;
            txt_unlock_package.setVisibility(View.GONE);
            if (mockPackageResponseModel_obj.getIs_enrolled_count() > 0) {
                isPayLimitReached = true;
                txt_unlock_package.setEnabled(false);
                free_mockTestListAdapter.setLock(!isUnlock);
                free_mockTestListAdapter.isPayLimitReached(isPayLimitReached);
                txt_unlock_package.setText("Expired");
            }
        }
        // Merge each attempt into its matching test in both lists, so every row carries its
        // attempt id, pass flag, percentage, score, status and type. The cost is attempts × (free
        // + paid) comparisons. With no attempts this loop never runs, so no row is reset to the
        // "attempt now" status. A missing list counts as no attempts.
        if (mockPackageResponseModel_obj.getMocktestAttempts() != null)
        for (MocktestAttempt md : mockPackageResponseModel_obj.getMocktestAttempts()) {
            // The index follows the for-each position, so set() writes each row back into the same
            // slot of the list it came from.
            int index_free = 0;
            for (MockPackageDetailModel mdm : mockPackageResponseModel_obj.getPackageMocks_free()) {
                if (md.getMocktestId().equals(mdm.getMocktestId())) {
                    mdm.getMocktest().setMt_attempt_id(md.getId());
                    mdm.getMocktest().setMt_attempt_pass(md.getPass());
                    mdm.getMocktest().setMt_attempt_percentage(md.getPercentage());
                    mdm.getMocktest().setMt_attempt_score(md.getScore());
                    mdm.getMocktest().setMt_attempt_status(md.getStatus());
                    mdm.getMocktest().setMt_attempt_type(md.getType());
                } else {
                    // An attempt id of -1 marks a test without a real attempt, and such rows are
                    // reset to the attempt-now string. A row that matched an earlier attempt now
                    // holds that attempt's id, so later attempts that do not match leave it alone
                    // unless that id is itself -1.
                    if (mdm.getMocktest().getMt_attempt_id() != null && mdm.getMocktest().getMt_attempt_id().equals(-1L))
                        mdm.getMocktest().setMt_attempt_status(getResources().getString(R.string.attempt_now));
                }
                mockPackageResponseModel_obj.getPackageMocks_free().set(index_free, mdm);
                index_free++;
            }
            int index_paid = 0;
            // The same merge as for the free list, applied to the paid list for the same attempt.
            for (MockPackageDetailModel mdm : mockPackageResponseModel_obj.getPackage_mocks_paid()) {
                if (md.getMocktestId().equals(mdm.getMocktestId())) {
                    mdm.getMocktest().setMt_attempt_id(md.getId());
                    mdm.getMocktest().setMt_attempt_pass(md.getPass());
                    mdm.getMocktest().setMt_attempt_percentage(md.getPercentage());
                    mdm.getMocktest().setMt_attempt_score(md.getScore());
                    mdm.getMocktest().setMt_attempt_status(md.getStatus());
                    mdm.getMocktest().setMt_attempt_type(md.getType());
                } else {
                    if (mdm.getMocktest().getMt_attempt_id() != null && mdm.getMocktest().getMt_attempt_id().equals(-1L))
                        mdm.getMocktest().setMt_attempt_status(getResources().getString(R.string.attempt_now));
                }
                mockPackageResponseModel_obj.getPackage_mocks_paid().set(index_paid, mdm);
                index_paid++;
            }
        }
        txt_actionbar_title.setText(mockPackageResponseModel_obj.getTitle());
        // The package end date fills the last-enrolment-date field through DateFormatUtil.
        txt_enroll_last_date.setText(String.format("%s", DateFormatUtil.getFormattedDate(mockPackageResponseModel_obj.getEnd())));
        Log.d("getStart", "" + mockPackageResponseModel_obj.getStart() + ":" + mockPackageResponseModel.getLive());
        // Only live packages show the start date. Notify-me is visible only when there are no
        // attempts, yet its listener is attached whenever the package is live. For packages that
        // are not live, these views keep whatever state they had before.
        if (mockPackageResponseModel.getLive()) {
            String startDate = DateFormatUtil.getFormattedDate(mockPackageResponseModel_obj.getStart());
            txt_start_at.setText(String.format("%s", startDate));
            txt_start_at.setVisibility(View.VISIBLE);
            txt_label_start_date.setVisibility(View.VISIBLE);
            if (mockPackageResponseModel.getMocktestAttempts() == null || mockPackageResponseModel.getMocktestAttempts().size() == 0) {
                txt_notify_me.setVisibility(View.VISIBLE);
            } else {
                txt_notify_me.setVisibility(View.GONE);
            }
            txt_notify_me.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    call_notify_me();
                }
            });
        }
        // Same plural rule as the follower count: 30 gives "30 days", while 1 and 0 give "1 day"
        // and "0 day".
        if (mockPackageResponseModel_obj.getValidity() > 1) {
            txt_validity_count.setText(String.format(Locale.ENGLISH, "%s days", mockPackageResponseModel_obj.getValidity()));
        } else {
            txt_validity_count.setText(String.format(Locale.ENGLISH, "%s day", mockPackageResponseModel_obj.getValidity()));
        }
        // Any type other than free shows a price: the rupee symbol string, a space and the price,
        // or the word "Paid" when the reply has no price.
        if (mockPackageResponseModel_obj.getType().equalsIgnoreCase("free")) {
            priceText.setText("Free");
        } else {
            if (mockPackageResponseModel_obj.getPrice() != null) {
                priceText.setText(String.format("%s%s%s", getString(R.string.rupee_symbol), " ", mockPackageResponseModel_obj.getPrice()));
            } else {
                priceText.setText("Paid");
            }
        }
        // An absent or empty medium hides the field, and no later load in this class shows it
        // again.
        if (mockPackageResponseModel_obj.getInstructionMediums() != null && !AppUtils.isEmpty(mockPackageResponseModel_obj.getInstructionMediums().getValue())) {
            txtAvailable_medium.setText(String.format("%s", mockPackageResponseModel_obj.getInstructionMediums().getValue()));
        } else {
            txtAvailable_medium.setVisibility(View.GONE);
        }

        /*Set Header Image*/
        RequestOptions requestOptions = new RequestOptions();
        // The dummy mock-test drawable is shown while the header loads and also when the load
        // fails.
        requestOptions = requestOptions.placeholder(R.drawable.dummy_mock_test).error(R.drawable.dummy_mock_test);
        requestOptions.dontAnimate();
        // These become the default options for this activity's Glide request manager, and the
        // header image is then loaded through it.
        Glide.with(this).setDefaultRequestOptions(requestOptions)
                .load(mockPackageResponseModel_obj.getHeaderUrl()).into(img_mock_test);

        // A single test reads "Test" and any other count reads "Tests". An empty list hides the
        // whole free section, including its view-all link, until a load brings tests again.
        if (mockPackageResponseModel_obj.getPackageMocks_free().size() > 0) {
            String freeTest = "Tests";
            if (mockPackageResponseModel_obj.getPackageMocks_free().size() == 1)
                freeTest = "Test";
            txtFree.setText(String.format("Free Mock %s", freeTest));
            txtFreeCount.setText(String.format(Locale.ENGLISH, "%d", mockPackageResponseModel_obj.getPackageMocks_free().size()));
            txtFree.setVisibility(View.VISIBLE);
            txtFreeCount.setVisibility(View.VISIBLE);
            txt_free_view_all.setVisibility(View.VISIBLE);
            // The live flag and the start and end dates go to the adapter before its rows.
            free_mockTestListAdapter.setExtraData(mockPackageResponseModel_obj.getLive(), mockPackageResponseModel_obj.getStart(), mockPackageResponseModel_obj.getEnd());
            free_mockTestListAdapter.updateList(mockPackageResponseModel_obj.getPackageMocks_free());
            tv_lbl_free.setVisibility(View.VISIBLE);
            img_free_edit.setVisibility(View.VISIBLE);
            recycle_free_test.setVisibility(View.VISIBLE);
        } else {
            txtFree.setVisibility(View.GONE);
            txtFreeCount.setVisibility(View.GONE);
            img_free_edit.setVisibility(View.GONE);
            txt_free_view_all.setVisibility(View.GONE);
            tv_lbl_free.setVisibility(View.GONE);
        }
        // The paid section follows the same rules as the free section, plus a lock decision for
        // its rows.
        if (mockPackageResponseModel_obj.getPackage_mocks_paid().size() > 0) {
            String paidTest = "Tests";
            if (mockPackageResponseModel_obj.getPackage_mocks_paid().size() == 1)
                paidTest = "Test";
            txtPaid.setText(String.format("Paid Mock %s", paidTest));
            txtPaidCount.setText(String.format(Locale.ENGLISH, "%d", mockPackageResponseModel_obj.getPackage_mocks_paid().size()));
            txtPaid.setVisibility(View.VISIBLE);
            txtPaidCount.setVisibility(View.VISIBLE);
            txt_paid_view_all.setVisibility(View.VISIBLE);
            // Rows are locked under the same condition that shows the unlock button: no student
            // package entry, or a first entry without a checkout id.
            if (!AppUtils.isEmpty(mockPackageResponseModel_obj.getStudentMocktestPackages())) {
                paid_mockTestListAdapter.setLock(mockPackageResponseModel_obj.getStudentMocktestPackages().get(0).getCheckoutId() == null);
            } else {
                paid_mockTestListAdapter.setLock(true);
            }
            paid_mockTestListAdapter.setExtraData(mockPackageResponseModel_obj.getLive(), mockPackageResponseModel_obj.getStart(), mockPackageResponseModel_obj.getEnd());
            paid_mockTestListAdapter.updateList(mockPackageResponseModel_obj.getPackage_mocks_paid());
            tv_lbl_paid.setVisibility(View.VISIBLE);
            img_paid_edit.setVisibility(View.VISIBLE);
            recycle_paid_test.setVisibility(View.VISIBLE);
        } else {
            txtPaid.setVisibility(View.GONE);
            txtPaidCount.setVisibility(View.GONE);
            img_paid_edit.setVisibility(View.GONE);
            txt_paid_view_all.setVisibility(View.GONE);
            tv_lbl_paid.setVisibility(View.GONE);
        }
    }

    /*Mock Test Live Notification*/
    private void call_notify_me() {
        // Sends the package id, author id, start time and title. A 200 reply toasts the server
        // message, a 404 reply toasts the message parsed from the error body, and any other status
        // toasts the generic error string; a transport failure is only logged.
        if (NetworkUtil.checkNetworkStatus(this)) {
            PathshalaApplication.getInstance().showProgressDialog(this);
            Call<CommonBaseResponse> commonBaseResponseCall = CommunicationManager.getInstance().setNotificationMockTestLive(package_id, Author_id, mockPackageResponseModel_obj.getStart(),
                    mockPackageResponseModel_obj.getTitle());
            if (commonBaseResponseCall != null) {
                commonBaseResponseCall.enqueue(new Callback<CommonBaseResponse>() {
                    @Override
                    public void onResponse(Call<CommonBaseResponse> call, Response<CommonBaseResponse> response) {
                        PathshalaApplication.getInstance().dismissProgressDialog();
                        if (response.code() == 200) {
                            CommonBaseResponse basemodel = response.body();
                            if (basemodel != null && basemodel.getResponse() != null) {
                                Toast.makeText(MockPackageDetailActivity.this, basemodel.getResponse().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else if (response.code() == 404) {
                            if (response.errorBody() != null) {
                                try {
                                    // Parsing the error body can throw, so any exception here is
                                    // logged instead of shown to the user.
                                    CommonBaseResponse basemodel = AppUtils.getErrorResponse(response.errorBody());
                                    Toast.makeText(MockPackageDetailActivity.this, basemodel.getResponse().getMsg(), Toast.LENGTH_SHORT).show();

                                } catch (Exception e) {
                                    Log.e("IoException", "" + e.getMessage());
                                }
                            }
                        } else {
                            Toast.makeText(MockPackageDetailActivity.this, getResources().getString(R.string.label_something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        PathshalaApplication.getInstance().dismissProgressDialog();
                        Log.d("response", "onFailure: " + t.getMessage());
                    }
                });
            }
        }
    }

    //Follow Mock Test
    private void HitFollowApi(final Context context, Long id, final String name, boolean status) {
        // No progress dialog is shown, and the count and button that the tap already changed stay
        // as they are whatever the reply is. A toast appears only on status 200, with its wording
        // chosen by the status argument.
        if (NetworkUtil.checkNetworkStatus(context)) {
            Call<followBaseResponse> call = CommunicationManager.getInstance().follow_mocktest_author(id);
            if (call != null) {
                call.enqueue(new Callback<followBaseResponse>() {
                    @Override
                    public void onResponse(Call<followBaseResponse> call, Response<followBaseResponse> response) {
                        if (response.code() == 200) {
                            if (status) {
                                Toast.makeText(context, "You  followed " + name, Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(context, "You  unfollowed " + name, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.d("response", "onFailure: " + t.getMessage());
                    }
                });
            }
        }
    }


    @Override
    public void getStatus(Long attemptId) {

    }

    @Override
    public void checkout_mocktest(int pos) {
        call_get_transaction_id("package");
    }


    @Override
    public void onCheckOutClicked() {
        super.onCheckOutClicked();
    }

    @Override
    public void onCancelClicked() {
        super.onCancelClicked();
    }
}
