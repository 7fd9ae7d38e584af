/*
 * Abstract binding base for a pull-to-refresh list that holds the RecyclerView, the
 * SwipeRefreshLayout and a BaseListViewModel, which subclasses set through setViewModel.
 */
package com.minevo.doudou.databinding;

import android.view.View;

public abstract class RefreshListBinding3 extends androidx.databinding.ViewDataBinding {
    protected RefreshListBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout) {
        // Both views are stored as given, by position.
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    public abstract void setViewModel(@androidx.annotation.Nullable com.minevo.doudou.base.BaseListViewModel viewModel);

    /**
     * The subclass setter writes this field; it is null until setViewModel is called.
     */
    protected com.minevo.doudou.base.BaseListViewModel mViewModel;
}
