/*
 * Binds the data of one view type of a multi-type adapter; BaseMsgAdapter creates one binder for
 * each item view it inflates and passes it the item, the position and the scroll state on every
 * bind.
 */
package com.minevo.doudou.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds one kind of item of a multi-type adapter: created by the adapter for an item view (with
 * the adapter as its only constructor argument) and asked to {@link #convert} each item shown
 * in that view.
 *
 * @param <A> the adapter
 * @param <H> the RecyclerView holder of the item view
 * @param <D> the item
 */
public abstract class AdapterViewHolderBase<A extends RecyclerView.Adapter, H extends RecyclerView.ViewHolder, D> {

    /**
     * Lets a binder reach the adapter's data and scroll state while it binds.
     */
    protected final A adapter;

    public AdapterViewHolderBase(A adapter) {
        this.adapter = adapter;
    }

    public A getAdapter() {
        return adapter;
    }

    /**
     * Shows data, the item at position, in the holder's view.
     *
     * @param isScrolling whether the list is scrolling (heavy work such as image loading may wait)
     */
    public abstract void convert(H holder, D data, int position, boolean isScrolling);
}
