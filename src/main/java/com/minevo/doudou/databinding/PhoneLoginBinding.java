package com.minevo.doudou.databinding;

import android.view.View;

/**
 * Abstract binding for the phone login layout; the concrete class fills these views and applies
 * the click listener.
 */
public abstract class PhoneLoginBinding extends androidx.databinding.ViewDataBinding {
    protected PhoneLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button button
        , android.widget.Button button2
        , android.widget.LinearLayout layoutLogin
        , android.widget.EditText etCode
        , android.widget.EditText etPassword
        , android.widget.EditText etPhone
        , android.widget.ImageView ivAvatar
        , android.widget.ImageView ivBg
        , com.minevo.doudou.base.TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        // Arguments are stored under different names: etCode goes into phoneEdit, etPassword into
        // codeEdit, etPhone into passwordEdit. Callers must pass views in parameter order.
        this.confirmButton = button;
        this.codeButton = button2;
        this.phoneEdit = etCode;
        this.codeEdit = etPassword;
        this.passwordEdit = etPhone;
        this.logoImage = ivAvatar;
        this.backgroundImage = ivBg;
    }
    public final android.widget.Button confirmButton;
    public final android.widget.Button codeButton;
    public final android.widget.EditText phoneEdit;
    public final android.widget.EditText codeEdit;
    public final android.widget.EditText passwordEdit;
    public final android.widget.ImageView logoImage;
    public final android.widget.ImageView backgroundImage;
    /**
     * One listener serves every clickable view, so handlers must tell them apart by view id.
     */
    public abstract void setClickListener(@androidx.annotation.Nullable android.view.View.OnClickListener clickListener);

    protected android.view.View.OnClickListener mClickListener;
}
