/*
 * Declares the views of a user profile header as public final fields: avatar, nick, id and
 * signature texts, plus level, VIP, crown, noble, car, gender, head-wear, background and
 * decoration images. It also holds the UserInfo and click listener a concrete binding binds. A
 * subclass passes the views to the constructor and implements setUserInfo and setClickListener.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.xchat_android_core.user.bean.UserInfo;

public abstract class UserProfileBaseBinding extends ViewDataBinding {

    /**
     * Protected so a subclass's executeBindings can read the profile last given to setUserInfo;
     * null until then.
     */
    protected UserInfo userInfo;

    /**
     * Null until setClickListener runs; the concrete binding decides which views receive it.
     */
    protected View.OnClickListener clickListener;

    @NonNull
    public final ImageView ivCrown;

    @NonNull
    public final ImageView ivLevel;

    @NonNull
    public final ImageView ivVip;

    @NonNull
    public final CircleImageView avatar;

    @NonNull
    public final LinearLayout genderLayout;

    @NonNull
    public final LinearLayout tagLayout;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final ImageView ivGender;

    @NonNull
    public final ImageView ivCar;

    @NonNull
    public final ImageView ivNoble;

    @NonNull
    public final ImageView ivRoomIcon;

    @NonNull
    public final ImageView ivFollow;

    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final ImageView ivBackground;

    @NonNull
    public final ImageView ivHeadWear;

    @NonNull
    public final ImageView ivDecoration;

    @NonNull
    public final RelativeLayout decorationLayout;

    @NonNull
    public final TextView tvId;

    @NonNull
    public final TextView tvNick;

    @NonNull
    public final TextView tvSign;

    /**
     * Views arrive from a subclass's bindings array in this parameter order; each kept one is
     * stored in its public final field once the ViewDataBinding constructor returns.
     */
    protected UserProfileBaseBinding(
            final Object bindingComponent,
            final View root,
            final int localFieldCount,
            final ImageView ivCrown,
            final ImageView ivLevel,
            final ImageView ivVip,
            final CircleImageView avatar,
            final LinearLayout genderLayout,
            final LinearLayout layout,
            final LinearLayout tagLayout,
            final LinearLayout infoLayout,
            final ImageView ivGender,
            final ImageView ivCar,
            final ImageView ivNoble,
            final ImageView ivRoomIcon,
            final ImageView ivFollow,
            final ImageView ivMore,
            final ImageView ivBackground,
            final ImageView ivHeadWear,
            final ImageView ivDecoration,
            final RelativeLayout decorationLayout,
            final TextView tvId,
            final TextView tvNick,
            final TextView tvSign) {
        super(bindingComponent, root, localFieldCount);
        this.ivCrown = ivCrown;
        this.ivLevel = ivLevel;
        this.ivVip = ivVip;
        this.avatar = avatar;
        this.genderLayout = genderLayout;
        this.tagLayout = tagLayout;
        this.infoLayout = infoLayout;
        this.ivGender = ivGender;
        this.ivCar = ivCar;
        this.ivNoble = ivNoble;
        this.ivRoomIcon = ivRoomIcon;
        this.ivFollow = ivFollow;
        this.ivMore = ivMore;
        this.ivBackground = ivBackground;
        this.ivHeadWear = ivHeadWear;
        this.ivDecoration = ivDecoration;
        this.decorationLayout = decorationLayout;
        this.tvId = tvId;
        this.tvNick = tvNick;
        this.tvSign = tvSign;
    }

    /**
     * Abstract so callers can set the listener through this base type without knowing the concrete
     * binding.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);

    /**
     * Abstract for the same reason; the concrete binding maps the UserInfo onto the views declared
     * here.
     */
    public abstract void setUserInfo(UserInfo info);
}
