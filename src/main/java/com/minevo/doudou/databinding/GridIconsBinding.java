/*
 * Abstract binding for a layout that exposes two frames and six icon images as final fields. It
 * also declares a Boolean variable, mChecked, for subclasses to hold. Because mChecked is boxed,
 * it can be null as well as true or false, and this class declares no accessor for it.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class GridIconsBinding extends ViewDataBinding  {

    // views
    @NonNull
    public final ImageView icon1;
    @NonNull
    public final ImageView icon2;
    @NonNull
    public final ImageView icon3;
    @NonNull
    public final ImageView icon4;
    @NonNull
    public final ImageView icon5;
    @NonNull
    public final ImageView icon6;
    @NonNull
    public final FrameLayout leftFrame;
    @NonNull
    public final FrameLayout rightFrame;
    // variables
    protected Boolean mChecked;

    /**
     * Arguments come in layout order, not field order. The fields are assigned once, after
     * ViewDataBinding's setup, and are final from then on.
     */
    protected GridIconsBinding(Object _bindingComponent, View root, int localFieldCount, @NonNull
    FrameLayout leftFrame, @NonNull FrameLayout rightFrame, @NonNull ImageView icon1, @NonNull
    ImageView icon2, @NonNull ImageView icon3, @NonNull ImageView iconTitle1, @NonNull ImageView
    iconTitle2, @NonNull ImageView iconTitle3, @NonNull ImageView iconTitle4, @NonNull ImageView
    iconTitle5, @NonNull ImageView iconTitle6, @NonNull ImageView icon4, @NonNull ImageView
    icon5, @NonNull ImageView icon6, @NonNull TextView leftTitle) {
        super(_bindingComponent, root, localFieldCount);
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.icon5 = icon5;
        this.icon6 = icon6;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
    }

}
