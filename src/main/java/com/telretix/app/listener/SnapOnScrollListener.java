/*
 * Installed on a RecyclerView together with the SnapHelper that snaps it. On every scroll callback
 * it asks the helper for the view it would snap to and maps that view to an adapter position. It
 * calls the listener only when that position differs from the last one it reported.
 */
package com.telretix.app.listener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Tells its listener when the page that a SnapHelper snaps to changes while scrolling.
 */
public class SnapOnScrollListener extends RecyclerView.OnScrollListener {

    public enum Behavior {
        NOTIFY_ON_SCROLL
    }

    public interface OnSnapPositionChangeListener {
        void onSnapPositionChange(int position);
    }

    private final Behavior behavior;
    private final SnapHelper snapHelper;
    private final OnSnapPositionChangeListener listener;
    /**
     * Last position reported; it starts as NO_POSITION, so the first snap view found always fires
     * once.
     */
    private int snapPosition = RecyclerView.NO_POSITION;

    public SnapOnScrollListener(Behavior behavior, SnapHelper snapHelper, OnSnapPositionChangeListener listener) {
        this.behavior = behavior;
        this.snapHelper = snapHelper;
        this.listener = listener;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (behavior != Behavior.NOTIFY_ON_SCROLL) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View snapView = layoutManager == null ? null : snapHelper.findSnapView(layoutManager);
        int position = snapView == null ? RecyclerView.NO_POSITION : layoutManager.getPosition(snapView);
        // NO_POSITION, which comes from a missing layout manager or no snap view (for example an
        // empty list), is ignored and keeps the stored position.
        if (position != RecyclerView.NO_POSITION && position != snapPosition) {
            snapPosition = position;
            listener.onSnapPositionChange(position);
        }
    }
}
