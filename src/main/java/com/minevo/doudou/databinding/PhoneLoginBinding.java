/*
 * Abstract base for the phone login layout that holds its buttons, input fields and images, plus
 * the click listener field that a subclass fills through setClickListener. The constructor takes
 * the views in a fixed order and stores seven of them in public final fields.
 */
package com.minevo.doudou.databinding;

import android.view.View;

public abstract class PhoneLoginBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Subclasses pass views by position, so swapping two arguments of the same type would silently
     * swap the fields they fill.
     */
    protected PhoneLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnGetCode
        , android.widget.Button btnModify
        , android.widget.LinearLayout codeLayout
        , android.widget.EditText etCode
        , android.widget.EditText etPassword
        , android.widget.EditText etPhone
        , android.widget.ImageView ivClearPhone
        , android.widget.ImageView ivEyes
        , com.minevo.doudou.base.TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.getCodeButton = btnGetCode;
        this.resetButton = btnModify;
        this.codeEdit = etCode;
        this.passwordEdit = etPassword;
        this.phoneEdit = etPhone;
        this.clearPhoneImage = ivClearPhone;
        this.eyesImage = ivEyes;
    }
    public final android.widget.Button getCodeButton;
    public final android.widget.Button resetButton;
    public final android.widget.EditText codeEdit;
    public final android.widget.EditText passwordEdit;
    public final android.widget.EditText phoneEdit;
    public final android.widget.ImageView clearPhoneImage;
    public final android.widget.ImageView eyesImage;
    public abstract void setClickListener(@androidx.annotation.Nullable android.view.View.OnClickListener clickListener);

    /**
     * The subclass setter writes this field and the subclass's binding pass reads it; it stays
     * null until a listener is set.
     */
    protected android.view.View.OnClickListener mClickListener;
}
