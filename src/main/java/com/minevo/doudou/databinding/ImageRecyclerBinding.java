/*
 * Abstract base exposing a back image view and a RecyclerView as final fields, which a subclass
 * passes in after finding the views under its root.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ImageRecyclerBinding extends ViewDataBinding {
    public final ImageView backImage;
    public final RecyclerView recyclerView;

    protected ImageRecyclerBinding(Object Component, View root, int localFieldCount, ImageView backImage, RecyclerView recyclerView) {
        super(Component, root, localFieldCount);
        this.backImage = backImage;
        this.recyclerView = recyclerView;
    }
}
