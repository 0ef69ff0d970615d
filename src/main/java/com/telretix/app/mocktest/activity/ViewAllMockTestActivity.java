/*
 * Shows every test of the package the package screen last stored. The package and its test list
 * are read from HawkHandler, so both must be saved before this screen starts; the lock and
 * pay-limit state come from intent extras. Row taps come back through the adapter callbacks: an
 * attempted row does nothing and a locked row closes the screen.
 */
package com.telretix.app.mocktest.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.mocktest.adapter.MockTestListAdapter;
import com.telretix.app.mocktest.database.HawkHandler;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageResponseModel;

import java.util.ArrayList;

/**
 * The whole free or paid list of a package, handed over through HawkHandler by the package screen.
 */
public class ViewAllMockTestActivity extends AppCompatActivity implements MockTestListAdapter.mocktestadapter_interface {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lo_view_all_mock_test);
        ((ImageView) findViewById(R.id.icon_view)).setImageResource(R.drawable.ic_arrow_back);
        findViewById(R.id.icon_view).setOnClickListener(v -> finish());
        MockPackageResponseModel packageDetails = HawkHandler.getPackageDetails();
        TextView title = findViewById(R.id.txt_actionbar_title);
        title.setVisibility(View.VISIBLE);
        title.setText(packageDetails.getTitle());

        // The adapter starts empty and is filled by updateList only after the lock, pay-limit and
        // live settings are in place.
        MockTestListAdapter adapter = new MockTestListAdapter(this, new ArrayList<>(), getIntent().getBooleanExtra("isLock", false), this);
        adapter.isPayLimitReached(getIntent().getBooleanExtra("isPayLimitReached", false));
        // setExtraData does not notify, so it must come before updateList, whose notify triggers
        // the binds that read the live window.
        adapter.setExtraData(packageDetails.getLive(), packageDetails.getStart(), packageDetails.getEnd());
        adapter.updateList(HawkHandler.getMockTestDetailList());
        ((RecyclerView) findViewById(R.id.recycler_view_all)).setAdapter(adapter);
    }

    @Override
    public void getStatus(Long attemptId) {
        // As on the package screen, an attempted test's row opens nothing.
    }

    @Override
    public void checkout_mocktest(int pos) {
        // The package is bought on the package screen, where this list came from.
        finish();
    }
}
