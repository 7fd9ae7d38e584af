/*
 * Declares the view holder for a pull-to-refresh list: a RecyclerView inside a SwipeRefreshLayout
 * plus a time TextView, all filled in by a subclass.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class RefreshListBinding4 extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView timeText;

    /**
     * Forwards the binding component, root and local field count to ViewDataBinding, then keeps
     * the three views in public final fields.
     */
    protected RefreshListBinding4(Object bindingComponent, View root, int localFieldCount
            , RecyclerView recyclerView
            , SwipeRefreshLayout swipeRefresh
            , TextView timeText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.timeText = timeText;
    }
}
