/*
 * Abstract base for a prize layout. It holds final references to the root ConstraintLayout, the
 * prize image and two text views, plus a PrizeInfo field for subclasses.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.minevo.xchat_android_core.room.box.bean.PrizeInfo;

public abstract class PrizeBaseBinding extends ViewDataBinding {

    public final ImageView ivPrizeImage;
    public final ConstraintLayout rootLayout;
    public final TextView tvPrizeName;
    public final TextView tvPrizeRate;
    protected PrizeInfo prizeInfo;

    /**
     * Stores the views in argument order: root layout, prize image, name text, rate text.
     */
    protected PrizeBaseBinding(Object obj, View view, int i, ConstraintLayout constraintLayout, ImageView imageView, TextView textView, TextView textView2) {
        super(obj, view, i);
        this.rootLayout = constraintLayout;
        this.ivPrizeImage = imageView;
        this.tvPrizeName = textView;
        this.tvPrizeRate = textView2;
    }
}
