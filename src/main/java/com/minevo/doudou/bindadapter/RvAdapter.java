/*
 * Pushes a page result into a RecyclerView's BaseAdapter and sets its load-more state from the
 * error and the size of the latest page.
 */
package com.minevo.doudou.bindadapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RvAdapter {
    public static <T, R> void bindRvData(RecyclerView rv, List<T> rvData, List<R> loadMoreList, boolean canLoadMore, Throwable throwable, int pageSize) {
        // Unchecked cast: the RecyclerView's adapter must already be a BaseAdapter.
        BaseAdapter<T> adapter = (BaseAdapter<T>) rv.getAdapter();
        adapter.setNewData(rvData);
        if (throwable != null) {
            adapter.loadMoreFail();
            return;
        } else if (loadMoreList == null || loadMoreList.size() < pageSize) {
            adapter.loadMoreEnd(true);
            return;
        }
        if (canLoadMore)
            adapter.loadMoreComplete();
    }
}
