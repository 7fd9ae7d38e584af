/*
 * Abstract binding base for the settings screen that receives thirty-four views from its subclass
 * and exposes twenty-eight of them as public final fields, along with the shared click listener
 * field. Each field is filled by argument position. Many parameter names differ from the field
 * they fill, so the constructor body, not the names, shows which view ends up where.
 */
package com.minevo.doudou.databinding;

import android.view.View;

public abstract class SettingBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Parameters arrive in the order the subclass passes its bindings-array slots. Moving one
     * argument shifts which view each field holds without any compile error wherever the types
     * match.
     */
    protected SettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView binderRight
        , android.widget.TextView button3
        , android.widget.FrameLayout flSwitchNotice
        , android.widget.ImageView ivAlipayRight
        , android.widget.ImageView labRight
        , android.widget.RelativeLayout labLayout
        , android.widget.RelativeLayout aboutLayout
        , android.widget.RelativeLayout avatarFrame
        , android.widget.RelativeLayout aboutLayout2
        , android.widget.RelativeLayout aboutLayout3
        , android.widget.RelativeLayout aboutLayout4
        , android.widget.RelativeLayout aboutLayout5
        , android.widget.RelativeLayout aboutLayout6
        , android.widget.RelativeLayout aboutLayout7
        , android.widget.RelativeLayout aboutLayout8
        , android.widget.RelativeLayout aboutLayout9
        , android.widget.RelativeLayout aboutLayout10
        , android.widget.RelativeLayout aboutLayout11
        , android.widget.RelativeLayout aboutLayout12
        , android.widget.RelativeLayout aboutLayout13
        , android.widget.RelativeLayout aboutLayout14
        , android.widget.RelativeLayout aboutLayout15
        , android.widget.ImageView settingRight
        , android.widget.ImageView settingRight1
        , android.widget.Switch switchNotice
        , com.minevo.doudou.base.TitleBar titleBar
        , android.widget.TextView tvAlipay
        , android.widget.TextView tvModify
        , android.widget.TextView tvModify2
        , android.widget.TextView tvPayModify
        , android.widget.TextView tvPhone
        , android.widget.TextView tvThird
        , android.widget.TextView tvWx
        , android.widget.TextView versions) {
        // Inside this constructor, labLayout, aboutLayout and avatarFrame refer to the parameters,
        // which hide the fields with the same names.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = button3;
        // The field avatarFrame receives the FrameLayout parameter flSwitchNotice, not the
        // RelativeLayout parameter also named avatarFrame.
        this.avatarFrame = flSwitchNotice;
        this.thirdLayout = labLayout;
        this.wechatLayout = aboutLayout;
        // Here avatarFrame is the RelativeLayout parameter, which makes phoneLayout the eighth
        // argument.
        this.phoneLayout = avatarFrame;
        this.alipayLayout = aboutLayout2;
        this.modifyLayout = aboutLayout3;
        this.payModifyLayout = aboutLayout4;
        this.noticeLayout = aboutLayout5;
        this.noticeSwitchLayout = aboutLayout6;
        this.settingLayout = aboutLayout7;
        this.settingRightLayout = aboutLayout8;
        this.versionLayout = aboutLayout9;
        this.labLayout = aboutLayout10;
        this.cacheLayout = aboutLayout11;
        this.aboutLayout = aboutLayout12;
        this.feedbackLayout = aboutLayout13;
        this.helpLayout = aboutLayout14;
        this.logoutLayout = aboutLayout15;
        this.noticeSwitch = switchNotice;
        // The text fields are also filled by position: thirdText receives tvAlipay, wechatText
        // receives tvModify, and labText receives versions.
        this.thirdText = tvAlipay;
        this.wechatText = tvModify;
        this.phoneText = tvModify2;
        this.alipayText = tvPayModify;
        this.modifyText = tvPhone;
        this.payModifyText = tvThird;
        this.versionText = tvWx;
        this.labText = versions;
    }
    /**
     * Assigned from the TextView parameter button3, the second argument.
     */
    public final android.widget.TextView titleText;
    public final android.widget.RelativeLayout thirdLayout;
    public final android.widget.RelativeLayout wechatLayout;
    public final android.widget.RelativeLayout phoneLayout;
    public final android.widget.RelativeLayout alipayLayout;
    public final android.widget.RelativeLayout modifyLayout;
    public final android.widget.RelativeLayout payModifyLayout;
    public final android.widget.RelativeLayout noticeLayout;
    public final android.widget.RelativeLayout noticeSwitchLayout;
    public final android.widget.RelativeLayout settingLayout;
    public final android.widget.RelativeLayout settingRightLayout;
    public final android.widget.RelativeLayout versionLayout;
    public final android.widget.RelativeLayout labLayout;
    public final android.widget.RelativeLayout cacheLayout;
    public final android.widget.RelativeLayout aboutLayout;
    public final android.widget.RelativeLayout feedbackLayout;
    public final android.widget.RelativeLayout helpLayout;
    public final android.widget.RelativeLayout logoutLayout;
    /**
     * Holds the Switch passed as switchNotice.
     */
    public final android.widget.Switch noticeSwitch;
    public final android.widget.TextView thirdText;
    public final android.widget.TextView wechatText;
    public final android.widget.TextView phoneText;
    public final android.widget.TextView alipayText;
    public final android.widget.TextView modifyText;
    public final android.widget.TextView payModifyText;
    public final android.widget.TextView versionText;
    public final android.widget.TextView labText;
    /**
     * Holds a FrameLayout, the third argument, even though the name is shared with a
     * RelativeLayout parameter.
     */
    public final android.widget.FrameLayout avatarFrame;
    public abstract void setClickListener(@androidx.annotation.Nullable android.view.View.OnClickListener clickListener);

    /**
     * The subclass's setClickListener writes this field and its binding pass reads it; it is null
     * until set.
     */
    protected android.view.View.OnClickListener mClickListener;
}
