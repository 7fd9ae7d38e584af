/*
 * Base for a binding with an image inside a scroll view. It exposes both views as public fields
 * for callers to use.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageScrollBinding extends ViewDataBinding {

  @NonNull public final ImageView ivImage;

  @NonNull
  public final ScrollView scrollContent;

  protected ImageScrollBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               ImageView ivImage, ScrollView scrollContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.scrollContent = scrollContent;
  }
}
