/*
 * Abstract view-binding base for a background list item. It keeps the background image, the
 * selection marker and the card container as public view fields, plus a nullable bgInfo slot that
 * subclasses assign and read when they bind.
 */
package com.minevo.doudou.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BackgroundItemBinding extends ViewDataBinding {
    /**
     * Stays null until a subclass assigns it, and nothing in this class reads it.
     */
    @androidx.annotation.Nullable
    protected com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo bgInfo;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivBackground;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivSelected;
    @androidx.annotation.NonNull
    public final androidx.cardview.widget.CardView cardView;

    /**
     * Stores only the three named views. Callers must pass the arguments in this exact order:
     * several share the ImageView type, so a swap compiles but puts the wrong view in a field.
     */
    protected BackgroundItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    android.widget.ImageView spareView,
                                    android.widget.ImageView ivBackground,
                                    android.widget.ImageView ivSelected,
                                    androidx.cardview.widget.CardView cardView,
                                    android.widget.ImageView spareView2,
                                    android.view.View spareView3
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBackground = ivBackground;
        this.ivSelected = ivSelected;
        this.cardView = cardView;
    }
}
