/*
 * Abstract base for a headwear item binding. It keeps the bound HeadWearInfo, which may be null,
 * in a protected field for subclasses, and it exposes the avatar image and the name text as final
 * public fields set from the views that a subclass passes to the constructor.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class HeadWearBinding extends ViewDataBinding {

    @Nullable
    protected com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo headWear;

    protected HeadWearBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView avatarImageView, LinearLayout linearLayout
            , android.widget.RelativeLayout relativeLayout, TextView nameTextView, View view
            ) {

        super(_bindingComponent, _root, _localFieldCount);

        this.avatarImage = avatarImageView;
        this.nameText = nameTextView;
    }

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final TextView nameText;


}
