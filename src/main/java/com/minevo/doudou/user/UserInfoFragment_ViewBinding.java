/*
 * ButterKnife-style view binding for UserInfoFragment. The constructor finds fifteen required
 * views in source by id, checks each one's type, and assigns it to the matching fragment field.
 * unbind nulls those same fifteen fields once and rejects a second call.
 */
package com.minevo.doudou.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.minevo.doudou.R;

/**
 * target holds the fragment only between construction and the single unbind call.
 */
public class UserInfoFragment_ViewBinding implements Unbinder {
  private UserInfoFragment target;

  /**
   * Each lookup throws if source lacks the id or the view has the wrong class. Since the lookups
   * run in order, a failure leaves only the earlier fields set.
   */
  public UserInfoFragment_ViewBinding(UserInfoFragment target, View source) {
    this.target = target;

    target.mFamilyContainer = Utils.findRequiredViewAsType(source, R.id.family_container, "field 'mFamilyContainer'", LinearLayout.class);
    target.mFamilyImage = Utils.findRequiredViewAsType(source, R.id.family_iv_cover, "field 'mFamilyImage'", RoundedImageView.class);
    target.mFamilyName = Utils.findRequiredViewAsType(source, R.id.family_tv_name, "field 'mFamilyName'", TextView.class);
    target.mFamilyInfo = Utils.findRequiredViewAsType(source, R.id.family_tv_id_and_member_count, "field 'mFamilyInfo'", TextView.class);
    target.mRankContainer = Utils.findRequiredViewAsType(source, R.id.rank_container, "field 'mRankContainer'", LinearLayout.class);
    target.mRankRecyclerView = Utils.findRequiredViewAsType(source, R.id.rank_recycler_view, "field 'mRankRecyclerView'", RecyclerView.class);
    target.mRankNoDataHint = Utils.findRequiredViewAsType(source, R.id.rank_tv_no_data_hint, "field 'mRankNoDataHint'", TextView.class);
    target.mGiftNum = Utils.findRequiredViewAsType(source, R.id.gift_number, "field 'mGiftNum'", TextView.class);
    target.mGiftNoDataHint = Utils.findRequiredViewAsType(source, R.id.gift_tv_no_data_hint, "field 'mGiftNoDataHint'", TextView.class);
    target.mGiftRecyclerView = Utils.findRequiredViewAsType(source, R.id.gift_recycler_view, "field 'mGiftRecyclerView'", RecyclerView.class);
    target.mCarLayout = Utils.findRequiredViewAsType(source, R.id.car_layout, "field 'mCarLayout'", LinearLayout.class);
    target.mCarRecyclerView = Utils.findRequiredViewAsType(source, R.id.car_recycler_view, "field 'mCarRecyclerView'", RecyclerView.class);
    target.mMagicNum = Utils.findRequiredViewAsType(source, R.id.magic_tv_number, "field 'mMagicNum'", TextView.class);
    target.mMagicNoDataHint = Utils.findRequiredViewAsType(source, R.id.magic_tv_no_data_hint, "field 'mMagicNoDataHint'", TextView.class);
    target.mMagicRecyclerView = Utils.findRequiredViewAsType(source, R.id.magic_recycler_view, "field 'mMagicRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
    // A repeated unbind throws IllegalStateException, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The cleared fields match the constructor's fifteen assignments one for one. A field added
    // there must also be nulled here, or the fragment keeps that view after onDestroyView.
    target.mFamilyContainer = null;
    target.mFamilyImage = null;
    target.mFamilyName = null;
    target.mFamilyInfo = null;
    target.mRankContainer = null;
    target.mRankRecyclerView = null;
    target.mRankNoDataHint = null;
    target.mGiftNum = null;
    target.mGiftNoDataHint = null;
    target.mGiftRecyclerView = null;
    target.mCarLayout = null;
    target.mCarRecyclerView = null;
    target.mMagicNum = null;
    target.mMagicNoDataHint = null;
    target.mMagicRecyclerView = null;
  }
}
