/*
 * A LinearLayoutManager that catches any exception thrown while scrolling vertically or laying out
 * children, prints its stack trace and carries on instead of letting it propagate.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <p> 捕获滚动和布局子项时抛出的异常的 LinearLayoutManager </p>
 *
 */
public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {


    public RecyclerViewNoBugLinearLayoutManager(Context context) {
        super(context);
    }

    public RecyclerViewNoBugLinearLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {

            return super.scrollVerticallyBy(dx, recycler, state);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception; 0 tells RecyclerView that no scroll distance was
        // consumed.
        return 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        }catch (Exception e) {
            // A failed layout pass leaves the children as the superclass left them when it threw.
            e.printStackTrace();
        }
    }

}
