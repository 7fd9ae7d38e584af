/*
 * Hosts two ContributeRankFragment pages under a segment tab bar, the first with isCharm false and
 * the second with isCharm true. The same titles array feeds the tab bar and the adapter, so index
 * i names the same page in both. The bar and the pager are kept in step both ways: picking a tab
 * moves the pager, and swiping a page moves the selected tab.
 */
package com.minevo.doudou.avroom.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.databinding.SegmentPagerBinding;
import com.minevo.doudou.state.TabPagerAdapter;
import com.minevo.xchat_android_library.annotation.ScreenId;

import java.util.ArrayList;
import java.util.List;

@ScreenId(R.layout.fragment_room_contribute_tab)
public class ContributeTabFragment extends BaseBindingFragment<SegmentPagerBinding> {

    @Override
    public void initiate() {
        List<Fragment> data = new ArrayList<>();
        data.add(ContributeRankFragment.newInstance(false));
        data.add(ContributeRankFragment.newInstance(true));
        String[] titles = new String[]{"贡献榜", "魅力榜"};
        mBinding.tabLayout.setTabData(titles);
        mBinding.viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), data, titles));
        mBinding.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab index maps directly to a page index because both were built from the same
                // two-entry lists.
                mBinding.viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab bar in step when the user swipes instead of tapping a tab.
                mBinding.tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
}
