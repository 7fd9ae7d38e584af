/*
 * Hosts the two message tabs of the public chat hall: a pager holding two
 * PublicChatHallMessageFragment2 pages, mentions first and sent messages second, under a tab
 * indicator. Tab clicks move the pager through onTabSelected, and ViewPagerHelper makes the
 * indicator follow pager swipes.
 */
package com.minevo.doudou.public_chat_hall.fragment;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.databinding.IndicatorPagerBinding;
import com.minevo.doudou.decoration.view.car.CarTabAdapter;
import com.minevo.doudou.public_chat_hall.adapter.AitFragmentPagerAdapter;
import com.minevo.doudou.ui.widget.magicindicator.ViewPagerHelper;
import com.minevo.doudou.ui.widget.util.DensityUtil;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.minevo.xchat_android_core.home.bean.TabInfo;
import com.minevo.xchat_android_library.annotation.ScreenId;

import java.util.ArrayList;
import java.util.List;

@ScreenId(R.layout.fragment_public_chat_hall_my_mesage)
public class PublicChatHallMessageTabsFragment extends BaseBindingFragment<IndicatorPagerBinding> implements CarTabAdapter.OnTabClickListener{

    private AitFragmentPagerAdapter pagerAdapter;

    /**
     * Index i must match tab i of tabInfos, because tab positions are passed straight to the pager
     * as page positions.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public PublicChatHallMessageTabsFragment(){
    }

    public static PublicChatHallMessageTabsFragment newInstance(){
        return new PublicChatHallMessageTabsFragment();
    }

    @Override
    public void onTabSelected(int position) {
        mBinding.viewPager.setCurrentItem(position);
    }

    @Override
    public void initiate() {

        fragments.add(PublicChatHallMessageFragment2.newMyMessageFragment());
        fragments.add(PublicChatHallMessageFragment2.newSentMessageFragment());

        List<TabInfo> tabInfos = new ArrayList<>(2);
        tabInfos.add(new TabInfo(1, "@我的"));
        tabInfos.add(new TabInfo(2, "我发出的"));

        // The TabInfo ids 1 and 2 are not what moves the pager; onTabSelected receives the list
        // position, 0 or 1, and hands it to setCurrentItem.
        CarTabAdapter carTabAdapter = new CarTabAdapter(mContext, tabInfos, ScreenUtil.dip2px(15));
        carTabAdapter.setLineColor(ContextCompat.getColor(mContext, R.color.color_FF5B87));
        carTabAdapter.setSelectedColor(ContextCompat.getColor(mContext, R.color.color_333333));
        carTabAdapter.setNormalColor(ContextCompat.getColor(mContext, R.color.color_999999));
        carTabAdapter.setRoundRadius(2F);
        carTabAdapter.setLineHeight(4F);
        carTabAdapter.setLineWidth(17F);
        carTabAdapter.setTextSize(15F);

        carTabAdapter.setOnTabClickListener(this);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // With adjust mode on, the navigator lays the two tabs out inside the 80 dp left and right
        // padding set next.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setLeftPadding(DensityUtil.dip2px(mContext, 80.0));
        commonNavigator.setRightPadding(DensityUtil.dip2px(mContext, 80.0));
        commonNavigator.setAdapter(carTabAdapter);
        mBinding.indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mBinding.indicator, mBinding.viewPager);

        // This uses the child fragment manager, not the activity's manager, so the pages are tied
        // to this fragment rather than to the activity.
        pagerAdapter = new AitFragmentPagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);
        mBinding.viewPager.setAdapter(pagerAdapter);
    }

}
