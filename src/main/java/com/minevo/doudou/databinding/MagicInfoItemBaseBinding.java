/*
 * Abstract binding for a magic item row. It holds the icon, name and value views passed in by a
 * subclass and a MagicInfo field for that subclass to bind; no setter for that field is declared
 * here.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.minevo.xchat_android_core.magic.bean.MagicInfo;

public abstract class MagicInfoItemBaseBinding extends ViewDataBinding {
    protected MagicInfo magicInfo;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView valueText;

    protected MagicInfoItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView, TextView nameText, TextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.nameText = nameText;
        this.valueText = valueText;
    }
}
