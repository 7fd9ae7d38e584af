/*
 * Turns flings and slow drags on a RecyclerView into page-aligned scrolls, but only when its
 * layout manager is a PagerGridLayoutManager; for any other manager every hook returns a value
 * that moves nothing. A fast fling is handled in onFling, which picks a page through
 * findTargetSnapPosition and scrolls by that page's snap offset itself. A fling below the
 * RecyclerView's minimum velocity is left to the base SnapHelper, which on idle asks findSnapView
 * and calculateDistanceToFinalSnap where to settle.
 */
package com.minevo.doudou.common.widget.pagerlayoutmanager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps a RecyclerView laid out by {@link PagerGridLayoutManager} to whole pages: a fling moves
 * one page in its direction, a slow drag settles on the nearest page.
 */
public class PagerGridSnapHelper extends SnapHelper {

    /**
     * In pixels per second along the paging axis; a fling must exceed it, in either direction, to
     * change page rather than settle by offset.
     */
    private static final int FLING_THRESHOLD = 1000;

    /**
     * Kept here because onFling needs the list, and the base class keeps its own reference
     * privately.
     */
    private RecyclerView recyclerView;

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (layoutManager instanceof PagerGridLayoutManager) {
            return ((PagerGridLayoutManager) layoutManager).getSnapOffset(layoutManager.getPosition(targetView));
        }
        return new int[]{0, 0};
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof PagerGridLayoutManager) {
            return ((PagerGridLayoutManager) layoutManager).findSnapView();
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int velocity = manager.isHorizontal() ? velocityX : velocityY;
        int floor = manager.getCurrentPageIndexFloor();
        int page;
        // Example: floor 2 and velocity 1500 give page 3; velocity -1500 gives page 2, the page
        // whose start lies before the current offset; velocity 400 leaves the choice to the
        // offset.
        if (velocity > FLING_THRESHOLD) {
            page = floor + 1;
        } else if (velocity < -FLING_THRESHOLD) {
            page = floor;
        } else {
            page = manager.getPageIndexByOffset();
        }
        return manager.findPageFirstPosition(page);
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        if (recyclerView == null) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return false;
        }
        int minFling = recyclerView.getMinFlingVelocity();
        if (Math.abs(velocityX) < minFling && Math.abs(velocityY) < minFling) {
            return false;
        }
        int target = findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (target == RecyclerView.NO_POSITION) {
            return false;
        }
        int[] offset = ((PagerGridLayoutManager) layoutManager).getSnapOffset(target);
        // Returning true consumes the fling, so the RecyclerView runs no fling of its own and only
        // this smooth scroll moves it.
        recyclerView.smoothScrollBy(offset[0], offset[1]);
        return true;
    }
}
