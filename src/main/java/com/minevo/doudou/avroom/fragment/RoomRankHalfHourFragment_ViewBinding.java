/*
 * Fills RoomRankHalfHourFragment's ten view fields from its root view and nulls them on unbind.
 * Each findRequiredViewAsType call throws if its id is missing or the view is not of the given
 * type, so the layout must contain all ten. The recycler view is not bound here, because the
 * fragment looks it up itself in initiate, and the tab click listeners are attached later in
 * onSetListener.
 */
package com.minevo.doudou.avroom.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.CircleImageView;

public class RoomRankHalfHourFragment_ViewBinding implements Unbinder {
	private RoomRankHalfHourFragment target;

	/**
	 * Binding happens in the constructor, so every field is set once it returns and before the
	 * fragment's initiate uses them.
	 */
	public RoomRankHalfHourFragment_ViewBinding(RoomRankHalfHourFragment target, View source) {
		this.target = target;

		// The three tab views bound here are the ones onSetListener later gives click listeners.
		target.mHalfHourTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_half_hour_tab, "field 'mHalfHourTab'", TextView.class);
		target.mWeekStarTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_week_star_tab, "field 'mWeekStarTab'", TextView.class);
		target.mInsideRoomTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_in_room_tab, "field 'mInsideRoomTab'", TextView.class);
		// The mine-info layout gets its click listener only when showMineRank receives a non-null
		// item.
		target.mMineInfoLayout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_mine_info, "field 'mMineInfoLayout'", LinearLayout.class);
		target.mMineRanking = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_ranking, "field 'mMineRanking'", TextView.class);
		target.mMineRankingTop = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_ranking_top, "field 'mMineRankingTop'", TextView.class);
		target.mMineRankingNotOnTheList = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_mine_ranking_not_on_the_list, "field 'mMineRankingNotOnTheList'", LinearLayout.class);
		// The avatar must be a CircleImageView, or the typed lookup throws.
		target.mMineAvatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_mine_avatar, "field 'mMineAvatar'", CircleImageView.class);
		target.mMineTitle = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_title, "field 'mMineTitle'", TextView.class);
		target.mMineValue = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_value, "field 'mMineValue'", TextView.class);
	}

	@Override
	public void unbind() {
		RoomRankHalfHourFragment target = this.target;
		// A second unbind throws, because target is nulled on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// target is cleared before the fields, so a repeated call fails at the check above instead
		// of running these assignments again.
		this.target = null;

		// After this, fragment code such as showMineRank or the tab handlers must not run, because
		// these fields are null.
		target.mHalfHourTab = null;
		target.mWeekStarTab = null;
		target.mInsideRoomTab = null;
		target.mMineInfoLayout = null;
		target.mMineRanking = null;
		target.mMineRankingTop = null;
		target.mMineRankingNotOnTheList = null;
		target.mMineAvatar = null;
		target.mMineTitle = null;
		target.mMineValue = null;
	}
}
