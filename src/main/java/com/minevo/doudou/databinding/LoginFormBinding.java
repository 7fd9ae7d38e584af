/*
 * Declares the login views that LoginBinding passes in from its bindings array, plus a protected
 * clickListener. The subclass writes the listener in setClickListener and reads it in
 * executeBindings.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LoginFormBinding extends ViewDataBinding {

  /**
   * Holds the listener LoginBinding attaches to its clickable views; null until setClickListener
   * runs.
   */
  protected View.OnClickListener clickListener;
  
  @NonNull
  public final CheckBox agreementCheck;
  
  @NonNull
  public final EditText codeInput;
  
  @NonNull
  public final ImageButton loginButton;
  
  @NonNull
  public final EditText passwordInput;
  
  @NonNull
  public final EditText phoneInput;
  
  @NonNull
  public final TextView tvWelcome;
  
  @NonNull
  public final ImageView indicatorView;

  @NonNull
  public final ImageView eyeIcon;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final TextView sendCodeText;

  /**
   * Assigns each kept view to its final field before any binding runs; the subclass then clears
   * tags and triggers the first pass.
   */
  protected LoginFormBinding(final Object bindingComponent, final View root,
      final int localFieldCount, final TextView tvWelcome, final CheckBox agreementCheck,
      final EditText codeInput, final EditText passwordInput, final EditText phoneInput,
      final ImageButton loginButton, final ImageView indicator, final ImageView indicatorView,
      final ImageView eyeIcon, final ImageView clearIcon, final TextView sendCodeText,
      final TextView welcomeTitle) {
    super(bindingComponent, root, localFieldCount);
    this.tvWelcome = tvWelcome;
    this.agreementCheck = agreementCheck;
    this.codeInput = codeInput;
    this.passwordInput = passwordInput;
    this.phoneInput = phoneInput;
    this.loginButton = loginButton;
    this.indicatorView = indicatorView;
    this.eyeIcon = eyeIcon;
    this.clearIcon = clearIcon;
    this.sendCodeText = sendCodeText;
  }

  /**
   * Implementations store the listener and schedule a rebind; LoginBinding also notifies property
   * id 5.
   */
  public abstract void setClickListener(View.OnClickListener clickListener);

}
