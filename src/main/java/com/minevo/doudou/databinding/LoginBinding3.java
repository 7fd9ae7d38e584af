/*
 * Abstract base that holds typed references to the login form's two buttons, two edit fields, text
 * row and label, filled by a subclass constructor from views it has already resolved. The code
 * layout and the title bar are received but not stored, so this type gives no direct reference to
 * them.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.base.TitleBar;

public abstract class LoginBinding3 extends ViewDataBinding {

    @NonNull
    public final Button getCodeButton;

    @NonNull
    public final Button registButton;

    @NonNull
    public final EditText codeEdit;

    @NonNull
    public final EditText phoneEdit;

    @NonNull
    public final LinearLayout textLayout;

    @NonNull
    public final TextView textView;


    /**
     * localFieldCount goes unchanged to ViewDataBinding. The parameter order differs from the
     * field order, so a subclass must pass views strictly by position.
     */
    protected LoginBinding3(Object _bindingComponent, View root, int localFieldCount
            , Button btnGetCode
            , Button btnRegist
            , LinearLayout codeLayout
            , EditText etCode
            , EditText etPhone
            , LinearLayout llText
            , TextView text
            , TitleBar titleBar
    ) {
        super(_bindingComponent, root, localFieldCount
        );
        this.getCodeButton = btnGetCode;
        this.registButton = btnRegist;
        this.codeEdit = etCode;
        this.phoneEdit = etPhone;
        this.textLayout = llText;
        this.textView = text;
    }


}
