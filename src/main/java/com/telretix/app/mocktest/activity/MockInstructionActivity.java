/*
 * Shows a mock test's instruction HTML, then its summary figures, and opens the test screen once
 * an attempt exists. onCreate reads the package id, test id and title from the Intent. initView
 * fills the views from the package and test-detail models cached in HawkHandler. handleViewModel
 * asks MockTestViewModel to start an attempt and keeps the action button disabled until the
 * attempt id arrives; an error closes the screen. The action button works in two steps: the first
 * click swaps the WebView for the info panel, and the second click opens MockMainTestActivity with
 * the attempt id.
 */
package com.telretix.app.mocktest.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.telretix.app.R;
import com.telretix.app.mocktest.database.HawkHandler;
import com.telretix.app.mocktest.model.mock_attempt.MockTestAttemptRequest;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageResponseModel;
import com.telretix.app.mocktest.model.mock_package_details.MocktestDetailModel;
import com.telretix.app.mocktest.viewmodel.MockTestViewModel;
import com.telretix.app.utils.AppUtils;

public class MockInstructionActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView webView;
    private TextView headerText,actionButton;
    private ProgressBar loadingBar;
    private ImageView goBack;
    private View infoView;
    private TextView sectionCount,questionCount,durationCount,marksCount,cutoffCount;
    private MockTestViewModel mockTestViewModel;

    /**
     * Tracks the two-step action button: false while instructions are shown, true once the info
     * panel has replaced them and the button reads START TEST.
     */
    private boolean isButtonClickedOnce=false;

    private String packageId="";
    private String mocktestId="";
    /**
     * Filled only by the attempt observer in handleViewModel; while it is empty, the second click
     * of the action button does nothing.
     */
    private String mockTestAttemptId="";
    private String mockTestTitle="";

    /**
     * Both models are read when the activity object is constructed, before onCreate runs, and
     * initView uses them directly, so they must already be cached before this screen opens.
     */
    private MockPackageResponseModel mockPackageResponseModel = HawkHandler.getPackageDetails();
    private MocktestDetailModel mocktestDetailModel = HawkHandler.getMocktestDetailModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction_screen);

        // getStringExtra returns null for a missing extra, which replaces the empty-string
        // defaults.
        if (getIntent()!=null){
            packageId=getIntent().getStringExtra("packageId");
            mocktestId=getIntent().getStringExtra("mocktestId");
            mockTestTitle=getIntent().getStringExtra("mockTestTitle");
        }

        Log.d("mocktestDetailModel",mocktestDetailModel.toString());

        // initView must run first, because handleViewModel disables actionButton and shows
        // loadingBar, and those fields are only assigned in initView.
        this.initView();
        this.handleViewModel();
    }

    private void handleViewModel() {
        mockTestViewModel = new ViewModelProvider(this).get(MockTestViewModel.class);

        MockTestAttemptRequest mockTestAttemptRequest = new MockTestAttemptRequest();
        mockTestAttemptRequest.setMocktest_id(mocktestId);
        mockTestAttemptRequest.setPackage_id(packageId);
        mockTestViewModel.startMockTestAttempt(mockTestAttemptRequest);


        // The button stays disabled with the spinner showing until an attempt id comes back, so
        // the user cannot move on without an attempt.
        actionButton.setEnabled(false);
        loadingBar.setVisibility(View.VISIBLE);

        // The observer is tied to this activity's lifecycle, so results arriving after the screen
        // is destroyed are not delivered here.
        mockTestViewModel.attemptLiveData().observe(this, item -> {
            // Attempt created: allow moving on to the test info
            mockTestAttemptId=item.getAttempt_id();
            actionButton.setEnabled(true);
            actionButton.setText("NEXT");
            loadingBar.setVisibility(View.GONE);
        });

        // Any attempt error ends the screen, so the user never reaches the info panel without an
        // attempt id.
        mockTestViewModel.attemptError().observe(this, error -> {
            Toast.makeText(this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
            finish();
        });

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        webView=findViewById(R.id.webView);
        headerText =findViewById(R.id.headerText);
        actionButton =findViewById(R.id.actionButton);
        loadingBar =findViewById(R.id.loadingBar);
        goBack =findViewById(R.id.goBack);
        actionButton.setOnClickListener(this);
        goBack.setOnClickListener(this);

        headerText.setText(mockTestTitle);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        webView.setFocusable(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // The instruction text is loaded as inline HTML with no base URL, after trimming
        // surrounding whitespace.
        webView.loadDataWithBaseURL(null,mockPackageResponseModel.getInstruction().getInstruction().trim(),"text/html", "utf-8", null);

        infoView=findViewById(R.id.infoView);
        sectionCount=findViewById(R.id.sectionCount);
        questionCount=findViewById(R.id.questionCount);
        durationCount=findViewById(R.id.durationCount);
        marksCount=findViewById(R.id.marksCount);
        cutoffCount=findViewById(R.id.cutoffCount);

        sectionCount.setText(mocktestDetailModel.getSectionsCount());

        // Question count and duration are only set when the question list has an entry, and the
        // duration list is then assumed to have an index 0 as well. Marks are set when their own
        // list has an entry.
        if (mocktestDetailModel.getTotalQuestion().size()>0) {
            questionCount.setText(mocktestDetailModel.getTotalQuestion().get(0).getTotalQuestion());
            durationCount.setText(String.format("%s minutes", mocktestDetailModel.getTotalDuration().get(0).getTotalDuration()));
        }
        if (mocktestDetailModel.getTotalMarks().size()>0)
            marksCount.setText(mocktestDetailModel.getTotalMarks().get(0).getTotalMarks());
        // The doubled percent sign prints a literal "%", so a cutoff of 40 shows as "40%".
        cutoffCount.setText(String.format("%s%%",mocktestDetailModel.getCutoffPercentage()));

        Log.d("mockPackageResponse",mockPackageResponseModel.toString());
    }

    @Override
    public void onClick(View v) {
        if (v==actionButton){
            if (isButtonClickedOnce) {
                // Guards against a click that lands before the attempt id is set; in that case
                // nothing happens and the screen stays open.
                if (!AppUtils.isEmpty(mockTestAttemptId)) {
                    Intent mocktest = new Intent(MockInstructionActivity.this, MockMainTestActivity.class);
                    mocktest.putExtra("mockTestAttemptId", mockTestAttemptId);
                    startActivity(mocktest);
                    finish();
                }
            }
            else {
                infoView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);

                actionButton.setText("START TEST");
                isButtonClickedOnce =true;
            }
        }else if (v==goBack){
            finish();
        }
    }

}
