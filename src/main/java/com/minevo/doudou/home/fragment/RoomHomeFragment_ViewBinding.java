/*
 * Looks up the four views RoomHomeFragment needs by id and sets its fields; unbind clears them
 * again.
 */
package com.minevo.doudou.home.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;

public class RoomHomeFragment_ViewBinding implements Unbinder {
  private RoomHomeFragment target;

  public RoomHomeFragment_ViewBinding(RoomHomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is not in the view tree or the view is not of the given type;
    // the string names the field in that error.
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.mi_room_indicator, "field 'mIndicator'", MagicIndicator.class);
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_room_pager_search, "field 'searchIcon'", TextView.class);
    target.homeIcon = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_room_pager_home, "field 'homeIcon'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_room, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RoomHomeFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicator = null;
    target.searchIcon = null;
    target.homeIcon = null;
    target.mViewPager = null;
  }
}
