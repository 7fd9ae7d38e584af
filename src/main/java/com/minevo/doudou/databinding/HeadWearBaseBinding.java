/*
 * Declares the views and the data shared by headwear item bindings. The constructor receives seven
 * views from a subclass and keeps the headwear image, root layout, name text and price text as
 * public fields. headWearInfo holds the item that a subclass binds into those views.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

public abstract class HeadWearBaseBinding extends ViewDataBinding {

     @NonNull
    public final ImageView ivHeadWear;
     @NonNull
    public final RelativeLayout rlRoot;
     @NonNull
    public final TextView tvName;
     @NonNull
    public final TextView tvPrice;
     @androidx.annotation.Nullable
    protected HeadWearInfo headWearInfo;

    /**
     * Only four of the seven view arguments are stored.
     */
    protected HeadWearBaseBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView ivHeadWear
        , ImageView tvExpire
        , RelativeLayout rlRoot
        , TextView tvName
        , TextView tvPrice
        , LinearLayout llExtra
        , View space
        ) {
        super(bindingComponent, root, localFieldCount);
        this.ivHeadWear = ivHeadWear;
        this.rlRoot = rlRoot;
        this.tvName = tvName;
        this.tvPrice = tvPrice;
    }
}
