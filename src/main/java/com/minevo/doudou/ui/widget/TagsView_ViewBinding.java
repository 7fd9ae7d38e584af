/*
 * Binds TagsView's child view fields from a source view and clears them again on unbind, following
 * ButterKnife's Unbinder contract.
 */
package com.minevo.doudou.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.minevo.doudou.R;

public class TagsView_ViewBinding implements Unbinder {
  private TagsView target;

  public TagsView_ViewBinding(TagsView target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it; findRequiredViewAsType throws when the id is
    // missing, and the quoted field name appears in that error.
    target.ivOfficial = Utils.findRequiredViewAsType(source, R.id.iv_official, "field 'ivOfficial'", ImageView.class);
    target.ivNewUser = Utils.findRequiredViewAsType(source, R.id.iv_new_user, "field 'ivNewUser'", ImageView.class);
    target.ivUserLevel = Utils.findRequiredViewAsType(source, R.id.iv_user_level, "field 'ivUserLevel'", ImageView.class);
    target.ivUserCharmLevel = Utils.findRequiredViewAsType(source, R.id.iv_user_charm_level, "field 'ivUserCharmLevel'", ImageView.class);
    target.llTags = Utils.findRequiredViewAsType(source, R.id.ll_tags, "field 'llTags'", LinearLayout.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", SuperTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagsView target = this.target;
    // target is set to null on the first unbind, so a second call fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivOfficial = null;
    target.ivNewUser = null;
    target.ivUserLevel = null;
    target.ivUserCharmLevel = null;
    target.llTags = null;
    target.tvGender = null;
  }
}
