/*
 * Holds one RecyclerView item's view together with the AdapterViewHolderBase bound to it, and
 * caches child views by id so repeated binds of a recycled row skip findViewById. Only code in
 * this package can attach the holder base; callers read it back through getViewHolderBase.
 */
package com.minevo.doudou.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView holder of one item of a {@link BaseMsgAdapter}: the item view (its "convert
 * view") and the {@link AdapterViewHolderBase} that binds its data, kept for the item's life.
 */
public class ConvertViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id and filled lazily by getView.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private AdapterViewHolderBase viewHolderBase;

    public ConvertViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public View getConvertView() {
        return itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * The child view with this id, looked up once and cached.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id caches null, which SparseArray.get cannot tell apart from absent, so
            // such ids are searched again on every call. The cast below is unchecked: asking for
            // the wrong view type fails with ClassCastException where the result is assigned.
            views.put(viewId, view);
        }
        return (T) view;
    }

    public AdapterViewHolderBase getViewHolderBase() {
        return viewHolderBase;
    }

    void setViewHolderBase(AdapterViewHolderBase viewHolderBase) {
        this.viewHolderBase = viewHolderBase;
    }
}
