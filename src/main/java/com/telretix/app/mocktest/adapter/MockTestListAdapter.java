/*
 * Binds one row per package test from a list it keeps and changes in place. Each row shows totals
 * from the first entry of each total list, an optional live window shared by all rows, and a
 * status chosen from the lock, pay-limit and attempt state. The click follows the same choice.
 * Screens react through mocktestadapter_interface, and the start path hands the test to the
 * instruction screen through HawkHandler.
 */
package com.telretix.app.mocktest.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.mocktest.activity.MockInstructionActivity;
import com.telretix.app.mocktest.database.HawkHandler;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageDetailModel;
import com.telretix.app.mocktest.model.mock_package_details.MocktestDetailModel;
import com.telretix.app.utils.DateFormatUtil;

import java.util.List;

/**
 * Rows of a package's mock tests. An open row starts the test's instructions, a row with an attempt
 * reports it, and a locked row asks for the package to be bought.
 */
public class MockTestListAdapter extends RecyclerView.Adapter<MockTestListAdapter.MockTestViewHolder> {

    public interface mocktestadapter_interface {
        void getStatus(Long attemptId);

        void checkout_mocktest(int pos);
    }

    private final Context context;
    /**
     * The list passed to the constructor; updateList and clearList modify it in place, so the
     * caller's list changes with it.
     */
    private final List<MockPackageDetailModel> mockTestList;
    private final mocktestadapter_interface listener;
    /**
     * Applies to every row at once: while locked, every row shows Locked or Expired, whatever its
     * attempt.
     */
    private boolean isLock;
    private boolean isPayLimitReached;
    /**
     * live, start and end are set only by setExtraData, which does not rebind, so it must run
     * before the list is filled.
     */
    private boolean live;
    private String start;
    private String end;

    public MockTestListAdapter(Context context, List<MockPackageDetailModel> mockTestList, boolean isLock, mocktestadapter_interface listener) {
        this.context = context;
        this.mockTestList = mockTestList;
        this.isLock = isLock;
        this.listener = listener;
    }

    public void clearList() {
        mockTestList.clear();
        notifyDataSetChanged();
    }

    public void updateList(List<MockPackageDetailModel> list) {
        mockTestList.clear();
        mockTestList.addAll(list);
        notifyDataSetChanged();
    }

    public void setExtraData(boolean live, String start, String end) {
        this.live = live;
        this.start = start;
        this.end = end;
    }

    public void setLock(boolean isLock) {
        this.isLock = isLock;
        notifyDataSetChanged();
    }

    public boolean isLock() {
        return isLock;
    }

    public void isPayLimitReached(boolean isPayLimitReached) {
        this.isPayLimitReached = isPayLimitReached;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MockTestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MockTestViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mock_test, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MockTestViewHolder holder, int position) {
        MockPackageDetailModel row = mockTestList.get(position);
        MocktestDetailModel mocktest = row.getMocktest();
        holder.title.setText(mocktest.getTitle());
        // Totals come from element 0 of each list, and only the question list is checked; when it
        // is empty, the info view is not set.
        if (!mocktest.getTotalQuestion().isEmpty()) {
            holder.info.setText(String.format("%s Questions | %s minutes | %s Marks", mocktest.getTotalQuestion().get(0).getTotalQuestion(),
                    mocktest.getTotalDuration().get(0).getTotalDuration(), mocktest.getTotalMarks().get(0).getTotalMarks()));
        }
        if (live) {
            // The same window on every row, built from the package's start and end.
            holder.live.setText(String.format("Live %s - %s", DateFormatUtil.getFormattedDate(start), DateFormatUtil.getFormattedDate(end)));
            holder.live.setVisibility(View.VISIBLE);
        } else {
            holder.live.setVisibility(View.GONE);
        }
        // An attempt id of -1 or none means the test has not been attempted yet.
        Long attemptId = mocktest.getMt_attempt_id();
        // Example: id 57 with a null status counts as attempted, so a click reports the attempt,
        // yet the label shows the attempt-now text.
        boolean hasAttempt = attemptId != null && attemptId != -1L;
        // The lock takes precedence over any attempt; the pay limit only decides between the two
        // labels and whether a tap does anything.
        if (isLock) {
            holder.status.setText(isPayLimitReached ? "Expired" : "Locked");
        } else if (hasAttempt && mocktest.getMt_attempt_status() != null) {
            holder.status.setText(mocktest.getMt_attempt_status());
        } else {
            holder.status.setText(context.getString(R.string.attempt_now));
        }
        holder.itemView.setOnClickListener(v -> {
            if (isLock) {
                // An expired package can no longer be bought.
                if (!isPayLimitReached) {
                    // The position is read at click time because the row may have moved since it
                    // was bound.
                    listener.checkout_mocktest(holder.getAdapterPosition());
                }
            } else if (hasAttempt) {
                listener.getStatus(attemptId);
            } else {
                // The instruction screen reads the test's summary from HawkHandler, and the package
                // screen reloads once it is back.
                HawkHandler.setMocktestDetailModel(mocktest);
                HawkHandler.setMockInstructionCalled(true);
                // Both Hawk writes happen before startActivity, so the instruction screen finds
                // them when it opens.
                Intent intent = new Intent(context, MockInstructionActivity.class);
                intent.putExtra("packageId", String.valueOf(row.getPackage_id()));
                intent.putExtra("mocktestId", String.valueOf(row.getMocktestId()));
                intent.putExtra("mockTestTitle", mocktest.getTitle());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mockTestList.size();
    }

    static class MockTestViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView info;
        final TextView live;
        final TextView status;

        MockTestViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txt_mock_title);
            info = itemView.findViewById(R.id.txt_mock_info);
            live = itemView.findViewById(R.id.txt_mock_live);
            status = itemView.findViewById(R.id.txt_mock_status);
        }
    }
}
