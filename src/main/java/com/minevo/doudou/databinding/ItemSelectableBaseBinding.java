/*
 * Abstract binding for a selectable list row. It holds the row's icon, check mark, title and
 * subtitle views, plus a selected value that a concrete subclass stores through setSelected and
 * applies when it rebinds.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemSelectableBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView checkView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    /**
     * Nullable Boolean that changes only through setSelected.
     */
    protected Boolean selected;

    protected ItemSelectableBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout, ImageView iconView, ImageView checkView, TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.checkView = checkView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setSelected(@Nullable Boolean selected);
}
