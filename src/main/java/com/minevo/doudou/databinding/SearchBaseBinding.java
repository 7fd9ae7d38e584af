/*
 * Base type for the search screen binding. Its constructor receives the back, clear, list, edit,
 * icon and search views from a subclass. It forwards only the binding component, root and field
 * count to ViewDataBinding, and declares no fields of its own.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchBaseBinding extends ViewDataBinding {

    protected SearchBaseBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView ivBack
        , ImageView ivClearText
        , RecyclerView recyclerView
        , EditText searchEdit
        , ImageView searchIcon
        , TextView tvSearch
        ) {
        super(bindingComponent, root, localFieldCount);
    }

}
