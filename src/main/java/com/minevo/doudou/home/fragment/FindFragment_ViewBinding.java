/*
 * Links FindFragment's annotated view fields to views in its inflated layout and clears them
 * again. The constructor looks up each view by id under source and assigns it, throwing if a
 * required view is missing or has the wrong type. FindFragment keeps this object from onFindViews
 * and calls unbind in onDestroyView.
 */
package com.minevo.doudou.home.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minevo.doudou.R;
import com.minevo.doudou.radiodating.widget.TopBroadcast;
import com.minevo.doudou.ui.widget.Banner;
import com.minevo.doudou.ui.widget.RectLayout;

public class FindFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; clearing it lets a second unbind be
   * detected.
   */
  private FindFragment target;

  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.flChat = Utils.findRequiredViewAsType(source, R.id.fl_chat, "field 'flChat'", FrameLayout.class);
    target.rvRecommendRoom = Utils.findRequiredViewAsType(source, R.id.rv_recommend_room, "field 'rvRecommendRoom'", RecyclerView.class);
    target.rectLayout = Utils.findRequiredViewAsType(source, R.id.rect_layout, "field 'rectLayout'", RectLayout.class);
    target.rvHallMsgList = Utils.findRequiredViewAsType(source, R.id.rv_hall_msg_list, "field 'rvHallMsgList'", RecyclerView.class);
    target.topBroadcast = Utils.findRequiredViewAsType(source, com.tiantian.seekdreams.R.id.top_broadcast, "field 'topBroadcast'", TopBroadcast.class);
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    // A second unbind throws instead of quietly clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, FindFragment's view fields are null, which its async callbacks check before
    // touching views.
    target.refreshLayout = null;
    target.banner = null;
    target.flChat = null;
    target.rvRecommendRoom = null;
    target.rectLayout = null;
    target.rvHallMsgList = null;
    target.topBroadcast = null;
  }
}
