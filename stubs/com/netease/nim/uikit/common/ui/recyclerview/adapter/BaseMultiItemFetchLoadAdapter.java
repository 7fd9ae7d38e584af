// Stand-in for the NetEase NIM UIKit: RecyclerView adapter over a list of items of several view
// types, which asks for older items ("fetch more") when the first item comes into view.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiItemFetchLoadAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestFetchMoreListener {
        void onFetchMoreRequested();
    }

    protected final RecyclerView recyclerView;
    protected List<T> mData;

    private RequestFetchMoreListener fetchMoreListener;
    private boolean fetchMoreEnabled;
    private boolean fetching;

    public BaseMultiItemFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        this.recyclerView = recyclerView;
        this.mData = data != null ? data : new ArrayList<>();
    }

    /**
     * View type of one item; items of one type share item views.
     */
    protected abstract int getViewType(T item);

    /**
     * Binds one item to a holder made by onCreateViewHolder for its view type.
     */
    protected abstract void convert(K holder, T item, int position);

    @Override
    public int getItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position), position);
        if (position == 0 && fetchMoreEnabled && !fetching && fetchMoreListener != null) {
            fetching = true;
            // Posted, since the listener usually changes the data, which RecyclerView forbids
            // during a bind.
            recyclerView.post(() -> fetchMoreListener.onFetchMoreRequested());
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void add(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    public void setOnFetchMoreListener(RequestFetchMoreListener listener) {
        this.fetchMoreListener = listener;
    }

    public void setFetchMoreEnable(boolean enable) {
        this.fetchMoreEnabled = enable;
    }

    /**
     * Puts the older items before the current ones; an empty result ends fetching.
     */
    public void fetchMoreComplete(List<T> older) {
        fetching = false;
        if (older == null || older.isEmpty()) {
            fetchMoreEnabled = false;
            return;
        }
        mData.addAll(0, older);
        notifyItemRangeInserted(0, older.size());
    }

    public void fetchMoreFailed() {
        fetching = false;
    }
}
