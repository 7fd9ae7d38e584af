/*
 * Hosts two PrizeRecordListFragment pages, one for record type "time" and one for "worth", in a
 * view pager under a segment tab bar. Selecting a tab moves the pager, and swiping the pager moves
 * the tab, so both stay on the same index.
 */
package com.minevo.doudou.avroom.goldbox;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.databinding.SegmentTabPagerBinding;
import com.minevo.doudou.state.TabPagerAdapter;
import com.minevo.xchat_android_library.annotation.ScreenId;

import java.util.ArrayList;
import java.util.List;

@ScreenId(R.layout.fragment_box_prize_record)
public class PrizeRecordFragment extends BaseBindingFragment<SegmentTabPagerBinding>{

    public static PrizeRecordFragment newInstance() {
        Bundle bundle = new Bundle();
        PrizeRecordFragment fragment = new PrizeRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initiate() {
        List<Fragment> fragments = new ArrayList<>();
        // Page order must match tab order: index 0 is the time list and index 1 the worth list.
        fragments.add(PrizeRecordListFragment.newInstance("time"));
        fragments.add(PrizeRecordListFragment.newInstance("worth"));
        String[] data = new String[]{"", ""};
        mBinding.setClickListener(this);
        mBinding.segmentTabLayout.setTabData(data);
        // The child fragment manager keeps the pages scoped to this fragment, so they go away with
        // it.
        mBinding.viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, data));
        mBinding.segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int i) {

            }

            @Override
            public void onTabSelect(int i) {
                mBinding.viewPager.setCurrentItem(i);
            }
        });
        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab in step when the page changes by a swipe.
                mBinding.segmentTabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

}
