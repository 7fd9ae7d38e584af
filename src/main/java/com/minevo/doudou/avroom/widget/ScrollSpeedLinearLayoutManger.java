/*
 * A LinearLayoutManager that reuses one LinearSmoothScroller for every smooth scroll. When a new
 * request arrives while that scroller is still running, it first jumps straight to the previous
 * target and then animates to the new one.
 */
package com.minevo.doudou.avroom.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    private LinearSmoothScroller smoothScroller;
    private int pendingPosition;

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (smoothScroller == null) {
            smoothScroller = new LinearSmoothScroller(recyclerView.getContext());
        }
        // Jumping to the previous target first means the new animation starts from where the
        // running one was headed, not from a point partway through it.
        if (smoothScroller.isRunning() && pendingPosition != -1) {
            scrollToPosition(pendingPosition);
        }
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
        // The target is recorded after the scroll starts, so the next call can jump to it.
        pendingPosition = position;
    }

    /**
     * smoothScroller is created on the first call to smoothScrollToPosition.
     */
    protected ScrollSpeedLinearLayoutManger() {
        super(null);
    }
}
