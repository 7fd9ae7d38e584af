/*
 * Base for the background-item binding: it keeps the tvTryDrive text view as its one public view
 * and holds the bound BgInfo in a protected field, which a subclass sets and reads when it rebinds
 * the item.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;

public abstract class BgInfoItemBinding2 extends ViewDataBinding {
  @NonNull
  public final TextView tvTryDrive;

  protected BgInfo bgInfo;

  protected BgInfoItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                               CardView rlRoot, ImageView ivTryDrive, TextView tvTryDrive, View viewSelect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTryDrive = tvTryDrive;
  }
}
