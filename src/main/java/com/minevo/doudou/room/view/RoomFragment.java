/*
 * Shows room lists as tabs: a title indicator above a ViewPager, with one child fragment per tab.
 * initiate takes the tab list from HomeModel or a default list. In check mode it swaps in a
 * check-version list; otherwise it puts a hot tab in front. It then creates or reuses the child
 * fragments, gives the tab names to a TextTitleAdapter inside a CommonNavigator, and links
 * indicator and pager through ViewPagerHelper. A tapped title comes back through onItemSelected,
 * which logs a stat event and moves the pager. Views are bound in onFindViews and unbound in
 * onDestroyView.
 */
package com.minevo.doudou.room.view;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.room.adapter.RoomFragmentPagerAdapter;
import com.minevo.doudou.room.adapter.TextTitleAdapter;
import com.minevo.doudou.room.presenter.RoomPresenter;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;
import com.minevo.doudou.ui.widget.magicindicator.ViewPagerHelper;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.minevo.xchat_android_core.home.HomeModel;
import com.minevo.xchat_android_core.home.bean.TabInfo;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_library.base.factory.BindPresenter;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间.
 */
@BindPresenter(RoomPresenter.class)
public class RoomFragment extends BaseFragment implements TextTitleAdapter.OnItemSelectListener,
        View.OnClickListener {

    /**
     * Binding made in onFindViews and released in onDestroyView.
     */
    private Unbinder unbinder;
    @BindView(R.id.mi_room_indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.vp_room)
    ViewPager mViewPager;

    /**
     * Kept so setUserVisibleHint can reach the current page's fragment; it stays null until
     * initiate has run.
     */
    private RoomFragmentPagerAdapter pagerAdapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room;
    }

    @Override
    public void onFindViews() {
        unbinder = ButterKnife.bind(this, mView);
    }

    @Override
    public void onSetListener() {


    }
    /**
     * Keeps list order, so title i matches the tab at index i that the fragments below were built
     * from.
     */
    private List<String> getTabNames(List<TabInfo> tabInfos) {
        List<String> tabNames = new ArrayList<>();
        for (TabInfo tabInfo : tabInfos) {
            tabNames.add(tabInfo.getName());
        }
        return tabNames;
    }

    @Override
    public void onItemSelected(int position) {
        StatUtil.onEvent("home_room_screenlabel","首页-房间-点击切换房间标签");
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void initiate() {
        ArrayList<TabInfo> tabInfos = HomeModel.get().getmTabInfoList();
        // The model's list is replaced when it is empty or its first entry is null.
        if (CollectionUtils.isEmpty(tabInfos)|| tabInfos.get(0) == null) {
            tabInfos = TabInfo.getMsTabDefaultList();
        }
        // In check mode the check list replaces whatever was chosen above and gets no hot tab.
        if(BasicConfig.INSTANCE.isCheck()){
            tabInfos = TabInfo.getTabCheckVersion();
        }else {
            // A copy takes the hot tab, so the list HomeModel keeps gets no second one when the
            // view is made again.
            tabInfos = new ArrayList<>(tabInfos);
            tabInfos.add(0, new TabInfo(-1, "热门"));
        }
        List<Fragment> fragments = new ArrayList<>();

        // Reuse the fragments the child manager already restored
        if (getChildFragmentManager().getFragments() == null || getChildFragmentManager().getFragments().size() == 0) {
            for (TabInfo tabInfo : tabInfos) {
                // The hot tab is found by its name, not by its id -1, so any tab with that name
                // gets RoomHomeFragment2.
                if ("热门".equals(tabInfo.getName())) {
                    fragments.add(new RoomHomeFragment2());
                } else {
                    fragments.add(RoomTabFragmentFactory.newInstance(tabInfo.getId()));
                }
            }
        } else {
            // The fragments restored by the child manager are used as they are. Their number and
            // order come from the manager, while the titles are still built from tabInfos.
            fragments = getChildFragmentManager().getFragments();
        }

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        TextTitleAdapter textTitleAdapter = new TextTitleAdapter(getTabNames(tabInfos));
        textTitleAdapter.setOnItemSelectListener(this);

        commonNavigator.setSkimOver(true);
        commonNavigator.setTitleMargin(8);
        // Padding of 7 is in dp; dip2px converts it to pixels for the current screen.
        commonNavigator.setLeftPadding(ScreenUtil.dip2px(7));
        commonNavigator.setRightPadding(ScreenUtil.dip2px(7));
        commonNavigator.setAdapter(textTitleAdapter);

        mIndicator.setNavigator(commonNavigator);
        pagerAdapter = new RoomFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count, for example 5 for five tabs, keeps every page alive
        // once it has been created.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setCurrentItem(0);

        // Linked after the pager has its adapter, so the indicator follows the pages just set.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets mIndicator and mViewPager to null, which the null check in
        // setUserVisibleHint relies on.
        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before initiate has run or after the view is destroyed; in either
        // case the forward is skipped.
        if (mViewPager != null && pagerAdapter != null) {
            // Passes the hint to the page currently shown, so only that child learns the parent's
            // visibility.
            Fragment fragment = pagerAdapter.getItem(mViewPager.getCurrentItem());
            fragment.setUserVisibleHint(isVisibleToUser);
        }
    }


    @Override
    public void onClick(View v) {
        // No view of this page registers this listener.
    }
}
