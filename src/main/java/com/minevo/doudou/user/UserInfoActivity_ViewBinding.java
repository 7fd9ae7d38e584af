/*
 * ButterKnife-style view binding for UserInfoActivity. The constructor looks up each required view
 * by id inside source and stores it in the matching activity field. unbind later sets those same
 * fields to null so the activity stops holding the views. A binding can be released only once:
 * after unbind clears target, a second call throws.
 */
package com.minevo.doudou.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.Banner;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;

/**
 * target is non-null from construction until unbind. A null target means the bindings were already
 * released.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * Utils.findRequiredViewAsType throws when source has no view with the id or the view is not of
   * the given class, and the quoted field name goes into that error. The lookups run in order, so
   * a failure partway through leaves earlier fields assigned and later ones unset.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    target.mBottomViewLayout = Utils.findRequiredViewAsType(source, R.id.bottom_view_layout, "field 'mBottomViewLayout'", LinearLayout.class);
    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    target.ivMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    target.mUserTagLayout = Utils.findRequiredViewAsType(source, R.id.ll_user_tag, "field 'mUserTagLayout'", LinearLayout.class);
    target.llTags = Utils.findRequiredViewAsType(source, R.id.ll_tags, "field 'llTags'", LinearLayout.class);
    target.mUserTagOfficial = Utils.findRequiredViewAsType(source, R.id.tv_user_tag_official, "field 'mUserTagOfficial'", TextView.class);
    target.mUserTagNew = Utils.findRequiredViewAsType(source, R.id.iv_user_tag_new, "field 'mUserTagNew'", ImageView.class);
    target.mUserNickTV = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'mUserNickTV'", TextView.class);
    target.mUerIDTV = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mUerIDTV'", TextView.class);
    target.mLevelLayout = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'mLevelLayout'", LinearLayout.class);
    target.mLevelExperImage = Utils.findRequiredViewAsType(source, R.id.iv_level_exper, "field 'mLevelExperImage'", ImageView.class);
    target.mLevelCharmImage = Utils.findRequiredViewAsType(source, R.id.iv_level_charm, "field 'mLevelCharmImage'", ImageView.class);
    target.mAgeText = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mAgeText'", TextView.class);
    target.mUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'mUserInfoLayout'", LinearLayout.class);
    target.mUserInfoAttentionLayout = Utils.findRequiredViewAsType(source, R.id.ll_attention, "field 'mUserInfoAttentionLayout'", LinearLayout.class);
    target.mUserInfoAttentionText = Utils.findRequiredViewAsType(source, R.id.tv_attention_count, "field 'mUserInfoAttentionText'", TextView.class);
    target.mUserInfoFansLayout = Utils.findRequiredViewAsType(source, R.id.ll_fans, "field 'mUserInfoFansLayout'", LinearLayout.class);
    target.mUserInfoFansText = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'mUserInfoFansText'", TextView.class);
    target.llFriends = Utils.findRequiredViewAsType(source, R.id.ll_friends, "field 'llFriends'", LinearLayout.class);
    target.tvFriendsCount = Utils.findRequiredViewAsType(source, R.id.tv_friends_count, "field 'tvFriendsCount'", TextView.class);
    target.mUserInfoGetLikesLayout = Utils.findRequiredViewAsType(source, R.id.ll_likes, "field 'mUserInfoGetLikesLayout'", LinearLayout.class);
    target.mUserInfoGetLikesText = Utils.findRequiredViewAsType(source, R.id.tv_likes_count, "field 'mUserInfoGetLikesText'", TextView.class);
    target.ivFindHim = Utils.findRequiredViewAsType(source, R.id.iv_find_him, "field 'ivFindHim'", ImageView.class);
    target.mToolBarLayout = Utils.findRequiredViewAsType(source, R.id.rl_nav, "field 'mToolBarLayout'", RelativeLayout.class);
    // This id and the two on iv_more and tv_title come from the com.tiantian.seekdreams R class,
    // not com.minevo.doudou.R. The view source has to include views with those ids.
    target.mBackImage = Utils.findRequiredViewAsType(source, com.tiantian.seekdreams.R.id.iv_back, "field 'mBackImage'", ImageView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, com.tiantian.seekdreams.R.id.tv_title, "field 'mTitleText'", TextView.class);
    target.tvUserDesc = Utils.findRequiredViewAsType(source, R.id.tv_user_desc, "field 'tvUserDesc'", TextView.class);
    target.mEditImage = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'mEditImage'", ImageView.class);
    target.mMoreImage = Utils.findRequiredViewAsType(source, com.tiantian.seekdreams.R.id.iv_more, "field 'mMoreImage'", ImageView.class);
    // banner and magicIndicator use the app's own widget classes. The views in the layout must be
    // those classes or subclasses, or the typed lookup fails.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvBannerHint = Utils.findRequiredViewAsType(source, R.id.tv_banner_hint, "field 'tvBannerHint'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.ivPublish = Utils.findRequiredViewAsType(source, R.id.iv_publish, "field 'ivPublish'", ImageView.class);
    // The last lookup needs the view with this id to be an SVGAImageView from the svgaplayer
    // library.
    target.mSVGAImageView = Utils.findRequiredViewAsType(source, R.id.user_info_svga_car, "field 'mSVGAImageView'", SVGAImageView.class);
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind call fails loudly instead of doing nothing, so callers must release this
    // binding exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are nulled, so the guard above trips on any later
    // call.
    this.target = null;

    // Nulls every field the constructor assigned, in the same order. A view added to the
    // constructor needs a matching line here, or the activity keeps a reference to it after
    // unbind.
    target.mBottomViewLayout = null;
    target.ivAttention = null;
    target.ivMessage = null;
    target.mUserTagLayout = null;
    target.llTags = null;
    target.mUserTagOfficial = null;
    target.mUserTagNew = null;
    target.mUserNickTV = null;
    target.mUerIDTV = null;
    target.mLevelLayout = null;
    target.mLevelExperImage = null;
    target.mLevelCharmImage = null;
    target.mAgeText = null;
    target.mUserInfoLayout = null;
    target.mUserInfoAttentionLayout = null;
    target.mUserInfoAttentionText = null;
    target.mUserInfoFansLayout = null;
    target.mUserInfoFansText = null;
    target.llFriends = null;
    target.tvFriendsCount = null;
    target.mUserInfoGetLikesLayout = null;
    target.mUserInfoGetLikesText = null;
    target.ivFindHim = null;
    target.mToolBarLayout = null;
    target.mBackImage = null;
    target.mTitleText = null;
    target.tvUserDesc = null;
    target.mEditImage = null;
    target.mMoreImage = null;
    target.banner = null;
    target.tvBannerHint = null;
    target.magicIndicator = null;
    target.viewPager = null;
    target.appBarLayout = null;
    target.ivPublish = null;
    target.mSVGAImageView = null;
  }
}
