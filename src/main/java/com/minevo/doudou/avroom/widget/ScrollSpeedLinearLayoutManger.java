package com.minevo.doudou.avroom.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    private LinearSmoothScroller smoothScroller;
    private int pendingPosition;

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // If the scroller is still running toward an earlier target, jump there first so the new
        // smooth scroll starts from that position.
        if (smoothScroller.isRunning() && pendingPosition != -1) {
            scrollToPosition(pendingPosition);
        }
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
        // Remembers the target so a later call interrupted mid-scroll can jump to it.
        pendingPosition = position;
    }

    /**
     * smoothScroller is never assigned in this class, so it must be set before
     * smoothScrollToPosition runs or that call fails.
     */
    protected ScrollSpeedLinearLayoutManger() {
        super(null);
    }
}
