/*
 * Abstract base for a user row that keeps the avatar, name, three icons, subtitle and description
 * views passed in by a subclass, plus a protected userInfo field that this class never reads or
 * writes. No binding logic lives here; values reach the views only through subclass code.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.xchat_android_core.user.bean.UserInfo;

public abstract class UserInfoItemBinding extends ViewDataBinding {

    @NonNull
    public final CircleImageView avatarImage;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final ImageView thirdIcon;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView descText;


    protected UserInfo userInfo;

    /**
     * Parameters map one-to-one, in order, onto the seven view fields; subtitle and desc become
     * subtitleText and descText.
     */
    protected UserInfoItemBinding(Object _bindingComponent, View root, int localFieldCount
            , CircleImageView avatarImage
            , TextView nameText
            , ImageView firstIcon
            , ImageView secondIcon
            , ImageView thirdIcon
            , TextView subtitle
            , TextView desc
    ) {
        super(_bindingComponent, root, localFieldCount
        );
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.subtitleText = subtitle;
        this.descText = desc;
    }

}
