/*
 * Abstract base for the login screen binding. It keeps final references to the screen's text,
 * check box, input, close button and image views, which a subclass constructor hands in after
 * resolving them. It also holds a click listener that subclasses store through setClick and apply
 * to views when their bindings run.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractLoginBinding extends ViewDataBinding {
    public final TextView checkCodeText;
    public final CheckBox checkUserAgreement;
    public final EditText etCode;
    public final EditText etPhone;
    public final ImageButton ibClose;
    public final ImageView ivChangeSecret;
    public final ImageView ivLogo;
    public final TextView loginText;
    /**
     * Set through setClick and read by the concrete binding when it rebinds, so it is protected
     * rather than private.
     */
    protected View.OnClickListener mClick;

    protected AbstractLoginBinding(Object Component, View root, int localFieldCount,
        TextView checkCodeText, CheckBox checkUserAgreement, EditText etCode, EditText etPhone,
        ImageButton ibClose, ImageView image, ImageView ivChangeSecret, ImageView ivLogo,
        TextView loginText, TextView policyText) {
        super(Component, root, localFieldCount);
        this.checkCodeText = checkCodeText;
        this.checkUserAgreement = checkUserAgreement;
        this.etCode = etCode;
        this.etPhone = etPhone;
        this.ibClose = ibClose;
        this.ivChangeSecret = ivChangeSecret;
        this.ivLogo = ivLogo;
        this.loginText = loginText;
    }

    /**
     * In LoginBinding2 this stores the listener, marks it dirty and requests a rebind; the views
     * get the listener only on the next executeBindings pass.
     */
    public abstract void setClick(View.OnClickListener onClickListener);
}
