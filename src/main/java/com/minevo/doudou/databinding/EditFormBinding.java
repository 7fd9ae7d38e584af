/*
 * Base for a form binding that exposes a confirm button, an agreement text and three SuperEditText
 * inputs. It leaves setClickListener abstract and provides the protected clickListener field for a
 * subclass to hold the listener.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.ui.widget.SuperEditText;

public abstract class EditFormBinding extends ViewDataBinding {

  @NonNull public final Button btnConfirm;

  @NonNull public final TextView tvAgreement;

  @NonNull public final SuperEditText etPhone;

  @NonNull public final SuperEditText etPassword;

  @NonNull public final SuperEditText etRepeat;

  /**
   * The title bar is passed in but not kept as a field, so it cannot be reached through this
   * binding.
   */
  protected EditFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            Button btnConfirm, TextView tvAgreement, SuperEditText etPhone, SuperEditText etPassword,
                            SuperEditText etRepeat, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.tvAgreement = tvAgreement;
    this.etPhone = etPhone;
    this.etPassword = etPassword;
    this.etRepeat = etRepeat;
  }
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  protected View.OnClickListener clickListener;
}
