/*
 * Abstract binding base for a prize item with an icon and text views, plus a PrizeInfo field that
 * subclasses bind from.
 */
package com.minevo.doudou.databinding;

import android.view.View;

public abstract class PrizeItemBinding extends androidx.databinding.ViewDataBinding {
    protected PrizeItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imageView3
        , android.widget.TextView textView3
        , android.widget.TextView textView4
        , android.widget.TextView textView5) {
        // The constructor stores three of the four views passed to it, each by position.
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = imageView3;
        this.nameText = textView4;
        this.countText = textView5;
    }
    public final android.widget.ImageView iconImage;
    public final android.widget.TextView nameText;
    public final android.widget.TextView countText;

    /**
     * Holds the prize that a subclass assigns; nothing in this class sets it, so it starts as
     * null.
     */
    protected com.minevo.xchat_android_core.room.box.bean.PrizeInfo mPrizeInfo;
}
