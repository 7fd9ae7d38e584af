/*
 * Declares the abstract view holder for a user profile header: text views, avatar, icons, layouts
 * and a RecyclerView, plus the protected userInfo and clickListener variables. A subclass such as
 * UserDetailBinding collects the views and passes them to this constructor. It writes the two
 * variables in its setters and reads them when it applies bindings.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.xchat_android_core.user.bean.UserInfo;

/**
 * Abstract binding; the public final view fields are filled once in the constructor and never
 * reassigned.
 */
public abstract class UserProfileBinding2 extends ViewDataBinding {

    public final TextView nameText;
    public final CircleImageView avatarView;
    public final TextView genderText;
    public final ImageButton moreButton;
    public final TextView idText;
    public final RelativeLayout headerLayout;
    public final FrameLayout flItemLayout;
    public final FlexboxLayout flexboxLayout;
    public final ImageView headWearView;
    public final ImageView prettyIdIcon;
    public final ImageView charmIcon;
    public final ImageView experIcon;
    public final ImageView defUserIcon;
    public final TextView nickText;
    public final RecyclerView recyclerView;
    public final TextView erbanIdText;
    public final SuperTextView superText;
    public final TextView followText;
    public final TextView chatText;
    /**
     * Written by setUserInfo and read in the subclass's executeBindings; may be null, in which
     * case that subclass shows default values.
     */
    protected UserInfo userInfo;
    /**
     * Written by setClickListener and attached to several views during a bind.
     */
    protected View.OnClickListener clickListener;
    /**
     * Forwards the binding component, root and local field count to ViewDataBinding, then keeps
     * the views in the public fields. Subclasses must pass the views in this parameter order.
     */
    protected UserProfileBinding2(Object bindingComponent, View root, int localFieldCount
            , TextView nameText
            , CircleImageView avatarView
            , TextView genderText
            , ImageButton moreButton
            , TextView idText
            , RelativeLayout headerLayout
            , FrameLayout flItemLayout
            , FlexboxLayout flexboxLayout
            , LinearLayout idLayout
            , ImageView headWearView
            , ImageView prettyIdIcon
            , ImageView charmIcon
            , ImageView experIcon
            , ImageView defUserIcon
            , View lineView
            , LinearLayout levelLayout
            , LinearLayout attentionLayout
            , TextView nickText
            , RecyclerView recyclerView
            , ConstraintLayout bgLayout
            , TextView erbanIdText
            , SuperTextView superText
            , TextView followText
            , TextView chatText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.nameText = nameText;
        this.avatarView = avatarView;
        this.genderText = genderText;
        this.moreButton = moreButton;
        this.idText = idText;
        this.headerLayout = headerLayout;
        this.flItemLayout = flItemLayout;
        this.flexboxLayout = flexboxLayout;
        this.headWearView = headWearView;
        this.prettyIdIcon = prettyIdIcon;
        this.charmIcon = charmIcon;
        this.experIcon = experIcon;
        this.defUserIcon = defUserIcon;
        this.nickText = nickText;
        this.recyclerView = recyclerView;
        this.erbanIdText = erbanIdText;
        this.superText = superText;
        this.followText = followText;
        this.chatText = chatText;
    }

    /**
     * Implementations store the listener, mark it dirty and schedule a rebind.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);

    /**
     * Implementations store the user, mark it dirty and schedule a rebind so the header views
     * refresh.
     */
    public abstract void setUserInfo(UserInfo userInfo);
}
