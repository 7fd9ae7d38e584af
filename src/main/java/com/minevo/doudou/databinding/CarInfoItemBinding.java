/*
 * Base for the car-item binding: it exposes the cover image, name, price and discount views, plus
 * a protected CarInfo field that a subclass binds from.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.ui.widget.DMTextView;
import com.minevo.doudou.ui.widget.colorcardview.CardView;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;

public abstract class CarInfoItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCarCover;

  @NonNull
  public final TextView tvCarName;

  @NonNull
  public final DMTextView tvCarPrice;

  @NonNull
  public final DMTextView tvCarDiscount;

  protected CarInfo carInfo;

  /**
   * The card root, badge image and divider are passed in with the other views but are not stored,
   * so only the four public fields can be reached through this class.
   */
  protected CarInfoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               ImageView ivCarCover, CardView cardRoot, TextView tvCarName, DMTextView tvCarPrice,
                               ImageView ivCarBadge, DMTextView tvCarDiscount, View viewDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCarCover = ivCarCover;
    this.tvCarName = tvCarName;
    this.tvCarPrice = tvCarPrice;
    this.tvCarDiscount = tvCarDiscount;
  }
}
