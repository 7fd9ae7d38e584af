/*
 * Delays a fragment's data load until its view exists and it is actually shown to the user. Three
 * callbacks can make it visible: the view being ready, the ViewPager hint turning true, or the
 * fragment being unhidden. All of them go through tryLoadData, which checks all three conditions
 * together. dataLoaded makes later visibility changes skip loading, unless hasNeedRefreshData asks
 * for a reload, and it is reset whenever the view is created or destroyed.
 */
package com.minevo.doudou.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Fragment that loads its data only when it is first shown to the user (a page of a ViewPager
 * becoming current, or a hidden fragment being shown), not when it is created. Once loaded it
 * loads again on being shown only when {@link #hasNeedRefreshData()} says so, and again after its
 * view was destroyed and recreated.
 */
public abstract class LazyLoadFragment extends BaseFragment {

    /**
     * True from onActivityCreated to onDestroyView; it stops a visibility change from loading
     * before the views have been found.
     */
    private boolean viewReady;
    /**
     * Belongs to the current view, not to the fragment instance, so a recreated view loads again.
     */
    private boolean dataLoaded;

    /**
     * Loads the page's data; called on the main thread when the fragment becomes visible.
     */
    public abstract void loadData();

    /**
     * Whether the data is to be loaded again each time the fragment becomes visible.
     */
    public boolean hasNeedRefreshData() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dataLoaded = false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initiate (run by the base) finds the views first, then the data may load.
        super.onActivityCreated(savedInstanceState);
        viewReady = true;
        tryLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Read before super changes it, so only a change from hidden to visible loads; a repeated
        // true hint does nothing.
        boolean wasVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !wasVisible) {
            tryLoadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            tryLoadData();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so a visibility callback that arrives while the view is torn down
        // cannot load.
        viewReady = false;
        dataLoaded = false;
        super.onDestroyView();
    }

    /**
     * True while the fragment's view exists and is shown to the user.
     */
    protected boolean isVisibleToUserNow() {
        // Example: a ViewPager page that is not current has a false hint, so it does not load even
        // though its view exists.
        return viewReady && getUserVisibleHint() && !isHidden();
    }

    /**
     * Whether the first load has been done for the current view.
     */
    protected boolean isDataLoaded() {
        return dataLoaded;
    }

    private void tryLoadData() {
        if (!isVisibleToUserNow()) {
            return;
        }
        if (!dataLoaded || hasNeedRefreshData()) {
            // Marked before loadData runs, so it stays marked even if loadData throws.
            dataLoaded = true;
            loadData();
        }
    }
}
