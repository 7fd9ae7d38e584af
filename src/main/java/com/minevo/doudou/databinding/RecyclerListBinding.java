/*
 * Abstract binding that exposes a single RecyclerView: subclasses pass the view in, and the
 * constructor stores it after ViewDataBinding's own setup.
 */
package com.minevo.doudou.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerListBinding extends ViewDataBinding  {

    // views
    @NonNull
    public final RecyclerView recyclerView;

    protected RecyclerListBinding(Object _bindingComponent, View root, int localFieldCount, @NonNull RecyclerView recyclerView) {
        super(_bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

}
