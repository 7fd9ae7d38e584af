/*
 * Abstract base for bindings such as CalendarActivityBinding, which passes its nine mapped views
 * into this constructor. The constructor forwards the component, root and local field count to
 * ViewDataBinding and declares no fields or variables of its own.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.minevo.doudou.base.TitleBar;

public abstract class RefreshTitleBinding extends ViewDataBinding  {

    protected RefreshTitleBinding(Object _bindingComponent, View root, int localFieldCount, @NonNull ImageView ivDate, @NonNull ImageView ivGoToday
    , @NonNull View line, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout
    swipeRefresh, @NonNull TitleBar titleBar, @NonNull TextView tvGoldNum, @NonNull TextView tvTime, @NonNull View viewLine) {
        super(_bindingComponent, root, localFieldCount);
    }

}
