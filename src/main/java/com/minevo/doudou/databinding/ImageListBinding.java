/*
 * Declares the view holder for an image list screen: close, back and shade images, an empty-state
 * layout and a RecyclerView. The concrete subclass maps the inflated views, passes them to this
 * constructor and implements setClickListener to attach a shared listener.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract binding; the public final view fields are filled once in the constructor and never
 * reassigned.
 */
public abstract class ImageListBinding extends ViewDataBinding {

    public final ImageView closeImage;
    public final LinearLayout emptyLayout;
    public final ImageView backImage;
    public final RecyclerView recyclerView;
    public final ImageView shadeImage;
    /**
     * Written by the subclass setter and read during executeBindings.
     */
    protected View.OnClickListener mClickListener;

    /**
     * Forwards the binding component, root and local field count to ViewDataBinding before storing
     * the views.
     */
    protected ImageListBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView closeImage
            , LinearLayout emptyLayout
            , ImageView backImage
            , ImageView imageBg
            , RecyclerView recyclerView
            , ImageView shadeImage
            , RelativeLayout titleLayout
            , View transparentView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.closeImage = closeImage;
        this.emptyLayout = emptyLayout;
        this.backImage = backImage;
        this.recyclerView = recyclerView;
        this.shadeImage = shadeImage;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);
}
