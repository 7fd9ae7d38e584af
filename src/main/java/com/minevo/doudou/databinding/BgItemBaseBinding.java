/*
 * Base binding for an item that shows a circular avatar, a name and a price. The constructor
 * passes the binding component, root and local field count to ViewDataBinding and keeps the three
 * views as public final fields.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;

public abstract class BgItemBaseBinding extends ViewDataBinding {
  
  @NonNull
  public final CircleImageView avatarView;
  
  @NonNull
  public final TextView nameText;
  
  @NonNull
  public final TextView priceText;

  /**
   * Protected so a subclass can read the BgInfo when it binds; it is null until a subclass assigns
   * it.
   */
  protected BgInfo bgInfo;

  protected BgItemBaseBinding(final Object bindingComponent, final View root,
      final int localFieldCount, final CircleImageView avatarView, final TextView nameText,
      final TextView priceText) {
    super(bindingComponent, root, localFieldCount);
    this.avatarView = avatarView;
    this.nameText = nameText;
    this.priceText = priceText;
  }

}
