/*
 * Abstract base for a profile edit form binding. The nullable mClickListener holds the listener
 * that a subclass applies to its views, and setClickListener is left for the subclass to
 * implement. The constructor forwards the component, the root and the field count to
 * ViewDataBinding. It then stores the avatar, the code and nickname fields, the submit button, the
 * male and female radio buttons and the hint text as final public fields for callers.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileEditBinding extends ViewDataBinding {

    @Nullable
    protected android.view.View.OnClickListener mClickListener;

    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener_);


    protected ProfileEditBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.minevo.doudou.common.widget.CircleImageView avatarImage
            , EditText codeEdit
            , com.coorchice.library.SuperTextView submitButton
            , com.minevo.doudou.home.weight.CenterRadioButton maleRadio
            , com.minevo.doudou.home.weight.CenterRadioButton femaleRadio
            , com.minevo.doudou.base.TitleBar titleBar
            , TextView hintTextView
            , EditText nickEditText
            ) {

        super(_bindingComponent, _root, _localFieldCount);

        this.avatarImage = avatarImage;
        this.codeEdit = codeEdit;
        this.submitButton = submitButton;
        this.maleRadio = maleRadio;
        this.femaleRadio = femaleRadio;
        this.hintText = hintTextView;
        this.nickEdit = nickEditText;
    }

    @NonNull
    public final com.minevo.doudou.common.widget.CircleImageView avatarImage;
    @NonNull
    public final EditText codeEdit;
    @NonNull
    public final com.coorchice.library.SuperTextView submitButton;

    @NonNull
    public final com.minevo.doudou.home.weight.CenterRadioButton maleRadio;
    @NonNull
    public final com.minevo.doudou.home.weight.CenterRadioButton femaleRadio;
    @NonNull
    public final TextView hintText;
    /**
     * Both EditText fields are exposed as plain views; reading their text is left to callers.
     */
    @NonNull
    public final EditText nickEdit;

}
