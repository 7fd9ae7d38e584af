/*
 * Abstract data-binding base for a list page with a title bar. It exposes back, more, music, add
 * and empty-state image views, a title, a container, a RecyclerView and an empty-state label. It
 * also holds a nullable click listener that subclasses read when they bind. Subclasses supply
 * setClickListener and the binding logic.
 */
package com.minevo.doudou.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ListPageBinding extends ViewDataBinding {
    /**
     * Null until setClickListener supplies a listener; subclasses read it during their bind pass.
     */
    @androidx.annotation.Nullable
    protected android.view.View.OnClickListener mClickListener;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivBack;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvTitle;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivMore;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout llContainer;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivEmpty;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivMusic;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivAdd;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvEmpty;

    /**
     * Several parameters share the ImageView type, so argument order alone decides which view
     * lands in each field. Four of the views passed in are not kept.
     */
    protected ListPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              android.widget.ImageView ivBack,
                              android.widget.TextView tvTitle,
                              android.widget.ImageView ivMore,
                              android.widget.LinearLayout llContainer,
                              android.widget.ImageView ivEmpty,
                              android.widget.ImageView spareView,
                              android.widget.ImageView ivMusic,
                              android.widget.LinearLayout spareView2,
                              android.widget.ImageView ivAdd,
                              androidx.recyclerview.widget.RecyclerView recyclerView,
                              android.widget.TextView tvEmpty,
                              android.widget.RelativeLayout spareView3,
                              android.view.View spareView4
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.ivMore = ivMore;
        this.llContainer = llContainer;
        this.ivEmpty = ivEmpty;
        this.ivMusic = ivMusic;
        this.ivAdd = ivAdd;
        this.recyclerView = recyclerView;
        this.tvEmpty = tvEmpty;
    }
    /**
     * Receives the listener for the page's views; the annotation allows null.
     */
    public abstract void setClickListener(@androidx.annotation.Nullable android.view.View.OnClickListener ClickListener);
}
