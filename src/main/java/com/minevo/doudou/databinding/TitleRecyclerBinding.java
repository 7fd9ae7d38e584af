/*
 * Base binding for a layout with a TitleBar, a SwipeRefreshLayout, a RecyclerView, a divider View,
 * a time TextView and two ImageViews. Its constructor takes the views in the order CalendarBinding
 * passes them, then calls ViewDataBinding with the binding component, root view and local field
 * count.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.minevo.doudou.base.TitleBar;

public abstract class TitleRecyclerBinding extends ViewDataBinding {
    protected TitleRecyclerBinding(
            final Object bindingComponent,
            final View root,
            final int localFieldCount,
            final ImageView ivDate,
            final ImageView ivGoToday,
            final View line,
            final RecyclerView recyclerView,
            final SwipeRefreshLayout swipeRefresh,
            final TitleBar titleBar,
            final TextView tvTime) {
        super(bindingComponent, root, localFieldCount);
    }
}
