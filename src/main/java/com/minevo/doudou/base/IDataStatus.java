/*
 * Lists the state views a screen can show: loading, no data, reload, network error and not logged
 * in, plus a load-more footer error and spinner, and a call that hides them all. Each state has
 * overloads for a default icon and text, a custom icon and text, or a given container. Click
 * listeners come with the states, for reload, load-more and one more action.
 */
package com.minevo.doudou.base;

import android.view.View;

/**
 * Page states a screen can show in its status container (the view with id status_layout) or in
 * the load-more footer of a StatusLayout: loading, no data, reload, network error, page error.
 */
public interface IDataStatus {

    void showLoading();

    /**
     * The overloads that take a View show the state inside that container, not the default one.
     */
    void showLoading(View container);

    void showLoading(int icon, int desc);

    void showLoading(View container, int icon, int desc);

    void showNoData();

    void showNoData(CharSequence emptyDesc);

    void showNoData(int icon, CharSequence emptyDesc);

    void showNoData(View container, int icon, CharSequence emptyDesc);

    void showReload();

    void showReload(int icon, int errorDesc);

    void showReload(View container, int icon, int errorDesc);

    void showNetworkErr();

    void showNoLogin();

    /**
     * Error shown in the load-more footer.
     */
    void showPageError(int errorDesc);

    void showPageError(View container, int errorDesc);

    /**
     * Loading shown in the load-more footer.
     */
    void showPageLoading();

    /**
     * Removes whatever state view is shown.
     */
    void hideStatus();

    View.OnClickListener getLoadListener();

    View.OnClickListener getLoadMoreListener();

    View.OnClickListener getNoMobileLiveDataListener();
}
