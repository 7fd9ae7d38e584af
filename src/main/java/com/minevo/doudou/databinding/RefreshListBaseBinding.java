/*
 * Abstract binding for a pull-to-refresh list. It holds the RecyclerView and SwipeRefreshLayout,
 * plus a nullable BaseListViewModel that subclasses store through setViewModel and read when they
 * rebind.
 */
package com.minevo.doudou.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.minevo.doudou.base.BaseListViewModel;

@SuppressWarnings("ALL")
public abstract class RefreshListBaseBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    /**
     * Null is allowed; RefreshListBinding2 then binds empty defaults instead of reading from it.
     */
    @Nullable
    protected BaseListViewModel viewModel;

    protected RefreshListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    public abstract void setViewModel(@Nullable BaseListViewModel viewModel);
}
