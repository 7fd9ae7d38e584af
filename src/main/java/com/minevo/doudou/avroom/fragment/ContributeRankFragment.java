/*
 * Shows a ranking screen with three pages, for day, week and total, each a RoomContributeFragment
 * given the same isCharm flag. The flag travels in the arguments bundle: newInstance writes it and
 * onInitArguments reads it. initiate reads isCharm when it builds the pages, so the pages only get
 * the passed value if onInitArguments has run first. After linking the ViewPager to the TabLayout,
 * the tab views are widened and spaced by reaching into the TabLayout's private tab strip by
 * reflection.
 */
package com.minevo.doudou.avroom.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.databinding.TabPagerBinding;
import com.minevo.doudou.state.TabPagerAdapter;
import com.minevo.doudou.ui.widget.util.DensityUtil;
import com.minevo.xchat_android_library.annotation.ScreenId;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@ScreenId(R.layout.fragment_room_contribute)
public class ContributeRankFragment extends BaseBindingFragment<TabPagerBinding>{

    private boolean isCharm;

    /**
     * The flag goes into the arguments rather than a field so Android can restore it when it
     * re-creates the fragment.
     */
    public static ContributeRankFragment newInstance(boolean isCharm) {
        ContributeRankFragment fragment = new ContributeRankFragment();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("isCharm", isCharm);
        fragment.setArguments(mBundle);
        return fragment;
    }

    /**
     * getDeclaredField only searches the exact runtime class of tabs, so the tabs are left
     * untouched if that class has no field named "mTabStrip".
     */
    public void setTabMargins(Context context, TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            return;
        }

        // If the field is not found, the method has already returned above.
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
        }

        float leftDensity = DensityUtil.getDisplayMetrics(context).density;
        float rightDensity = DensityUtil.getDisplayMetrics(context).density;
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip evenly, so with three tabs each takes a third
            // of the width minus its own margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            // Margins are given in dip and converted to pixels through DensityUtil.dp2px.
            params.leftMargin = DensityUtil.dp2px(context, leftDip);
            params.rightMargin = DensityUtil.dp2px(context, rightDip);
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void initiate() {
        List<Fragment> data = new ArrayList<>();
        data.add(RoomContributeFragment.newInstance("day", isCharm));
        data.add(RoomContributeFragment.newInstance("week", isCharm));
        data.add(RoomContributeFragment.newInstance("total", isCharm));
        String[] titles = new String[]{"日榜", "周榜", "总榜"};
        mBinding.viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), data, titles));
        mBinding.tabLayout.setupWithViewPager(mBinding.viewPager);
        // With only three pages, a limit of 3 keeps every page alive once created, so switching
        // tabs does not rebuild them.
        mBinding.viewPager.setOffscreenPageLimit(3);
        // This must come after setupWithViewPager, because that call creates the tab views whose
        // layout is changed here.
        setTabMargins(getActivity(), mBinding.tabLayout, 15, 15);
    }

    @Override
    protected void onInitArguments(Bundle args) {
        super.onInitArguments(args);
        // Without arguments isCharm keeps its default of false.
        if (args != null) {
            isCharm = args.getBoolean("isCharm");
        }
    }
}
