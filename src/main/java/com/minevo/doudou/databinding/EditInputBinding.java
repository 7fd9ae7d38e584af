/*
 * Declares the view holder for an input layout, with two edit fields, a clear button, four image
 * views, a constraint root and three text views. The constructor hands the binding component, root
 * view and local field count to ViewDataBinding and keeps the views in public final fields.
 * Subclasses supply the click listener setter.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract binding whose concrete subclass creates the view references and passes them in, so
 * callers reach the views through these fields without looking them up.
 */
public abstract class EditInputBinding extends ViewDataBinding {

    public final EditText nickEdit;
    public final EditText searchEdit;
    public final ImageButton clearButton;
    public final ImageView ivLeft;
    public final ImageView ivRight;
    public final ImageView ivExtra;
    public final ImageView ivMore;
    public final ConstraintLayout rootLayout;
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    public final TextView tvAction;
    /**
     * Set by a subclass's setClickListener and read when that subclass applies its bindings.
     */
    protected View.OnClickListener mClickListener;

    /**
     * The superclass call must come first because ViewDataBinding records the root and field count
     * that later rebinds depend on.
     */
    protected EditInputBinding(Object bindingComponent, View root, int localFieldCount
            , EditText nickEdit
            , EditText searchEdit
            , ImageButton clearButton
            , ImageView ivSearch
            , ImageView ivLeft
            , ImageView ivRight
            , ImageView ivExtra
            , ImageView ivMore
            , ConstraintLayout rootLayout
            , TextView tvTitle
            , TextView tvSubtitle
            , TextView tvAction
            , TextView tvExtra
    ) {
        super(bindingComponent, root, localFieldCount);
        this.nickEdit = nickEdit;
        this.searchEdit = searchEdit;
        this.clearButton = clearButton;
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
        this.ivExtra = ivExtra;
        this.ivMore = ivMore;
        this.rootLayout = rootLayout;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvAction = tvAction;
    }

    /**
     * Implementations are expected to store the listener in mClickListener and schedule a rebind.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);
}
