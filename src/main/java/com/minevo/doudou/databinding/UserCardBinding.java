/*
 * Abstract base for a user card binding: it keeps the root layout, circular avatar and name text
 * as public final fields, and a protected UserInfo for subclasses. The constructor also receives a
 * tags view and gender and age texts but does not store them, and this class declares no setter
 * for userInfo.
 */
package com.minevo.doudou.databinding;

import android.view.View;

import com.minevo.xchat_android_core.user.bean.UserInfo;

public abstract class UserCardBinding extends androidx.databinding.ViewDataBinding {

        public final android.widget.RelativeLayout rootLayout;
        public final com.minevo.doudou.common.widget.CircleImageView avatar;
        public final android.widget.TextView nameText;
    protected UserInfo userInfo;
    protected UserCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout rootLayout
        , com.minevo.doudou.common.widget.CircleImageView avatar
        , com.minevo.doudou.ui.widget.TagsView tagsView
        , android.widget.TextView genderText
        , android.widget.TextView ageText
        , android.widget.TextView nameText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.avatar = avatar;
        this.nameText = nameText;
    }

}
