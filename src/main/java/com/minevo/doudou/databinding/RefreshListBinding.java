/*
 * Abstract base for a pull-to-refresh list layout binding. It exposes the RecyclerView, its
 * LinearLayout container and the SwipeRefreshLayout as final public fields, set from the views
 * that a subclass passes in. The nullable viewModel field holds a BaseListViewModel, and
 * subclasses must implement setViewModel and setClickListener.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class RefreshListBinding extends ViewDataBinding {

    @Nullable
    protected com.minevo.doudou.base.BaseListViewModel viewModel;

    public abstract void setViewModel(@Nullable com.minevo.doudou.base.BaseListViewModel viewModel_);

    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener_);


    protected RefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.recyclerview.widget.RecyclerView list
            , android.widget.LinearLayout listLayout
            , androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout
            ) {

        super(_bindingComponent, _root, _localFieldCount);

        this.list = list;
        this.listLayout = listLayout;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    public final RecyclerView list;
    @NonNull
    public final LinearLayout listLayout;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

}
