/*
 * Home room screen with two swipeable tabs, FindFragment and RoomFragment, kept in step with a
 * title indicator. The search icon opens search. The home icon checks the cached user's real-name
 * status and then either enters the user's current room through RoomPresenter or shows a dialog
 * leading to the certification web page. The presenter reports back through onRoomOpened,
 * showLoading2 and hideLoading, which drive navigation and the progress dialog.
 */
package com.minevo.doudou.home.fragment;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.base.BaseMvpFragment;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.room.adapter.IndicatorTitleAdapter;
import com.minevo.doudou.room.adapter.RoomFragmentPagerAdapter;
import com.minevo.doudou.room.presenter.RoomPresenter;
import com.minevo.doudou.room.view.RoomFragment;
import com.minevo.doudou.room.view.RoomView;
import com.minevo.doudou.ui.search.SearchActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;
import com.minevo.doudou.ui.widget.magicindicator.ViewPagerHelper;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.certification.CertificationModel;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.base.factory.BindPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@BindPresenter(RoomPresenter.class)
public class RoomHomeFragment extends BaseMvpFragment<RoomView, RoomPresenter> implements
        RoomView,
        IndicatorTitleAdapter.OnItemSelectListener,
        View.OnClickListener {
    @BindView(R.id.mi_room_indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.tv_toolbar_room_pager_search)
    TextView searchIcon;
    @BindView(R.id.tv_toolbar_room_pager_home)
    TextView homeIcon;
    @BindView(R.id.vp_room)
    ViewPager mViewPager;
    /**
     * Built in initiate and null until then, which onHiddenChanged checks.
     */
    private RoomFragmentPagerAdapter roomPagerAdapter;
    private Unbinder unbinder;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_home;
    }

    @Override
    public void onFindViews() {
        // Fills the @BindView fields; the returned unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, mView);
    }

    @Override
    public void onSetListener() {
        searchIcon.setOnClickListener(this);
        homeIcon.setOnClickListener(this);
    }

    @Override
    public void initiate() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FindFragment());
        fragments.add(new RoomFragment());
        CommonNavigator commonNavigator = new CommonNavigator(getContext());

        // Titles are in the same order as the fragments, so indicator index i matches pager page
        // i.
        IndicatorTitleAdapter indicatorTitleAdapter = new IndicatorTitleAdapter(new ArrayList<>(Arrays.asList("推荐", "派对")));
        indicatorTitleAdapter.setOnItemSelectListener(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setTitleAlignBottom(true);
        commonNavigator.setLeftPadding(ScreenUtil.dip2px(10.0F));
        commonNavigator.setRightPadding(ScreenUtil.dip2px(10.0F));
        commonNavigator.setAdapter(indicatorTitleAdapter);
        mIndicator.setNavigator(commonNavigator);
        roomPagerAdapter = new RoomFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(roomPagerAdapter);
        // A limit equal to the tab count keeps both tab fragments created instead of rebuilding
        // one when it is swiped away.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setCurrentItem(0);
        // Forwards pager scroll and selection to the indicator so swipes move it; taps on titles
        // come back through onItemSelected.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    @Override
    public void onItemSelected(int index) {
        // Index 0 is the first tab; any other index is logged as the second tab.
        mViewPager.setCurrentItem(index);
        if (index == 0) {
            StatUtil.onEvent("home_find_screenfind", "首页-房间-切换为发现tab");
        } else {
            StatUtil.onEvent("home_find_screenroom", "首页-房间-切换为房间tab");
        }
    }

    @Override
    public void onRoomOpened(long roomId) {
        AVRoomActivity.start(getActivity(), roomId);
    }

    @Override
    public void showLoading2(String message) {
        getDialogManager().showProgressDialog(getActivity(), message);
    }

    @Override
    public void hideLoading() {
        getDialogManager().dismissDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_toolbar_room_pager_search:
                StatUtil.onEvent("home_search", "首页-搜索");
                SearchActivity.start(mContext);
                break;
            case R.id.tv_toolbar_room_pager_home:
                StatUtil.onEvent("home_myroom", "首页-创建/我的房间");
                checkCertification();
                break;
            default:
                break;
        }
    }

    /**
     * Enters the room right away when the cached user is missing or already certified, or when the
     * certification type is neither 1 nor 2. Type 2 shows a dialog whose confirm opens the
     * certification page and whose cancel still enters the room. Type 1 attaches
     * CertificationConfirmListener, which defines only a confirm action that opens the
     * certification page.
     */
    private void checkCertification() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null || userInfo.isCertified()) {
            // The progress dialog goes up before the request; hideLoading dismisses it when the
            // presenter calls back.
            showLoading2("请稍后...");
            getMvpPresenter().enterCurrentRoom();
            return;
        }
        final int certificationType = CertificationModel.get().getCertificationType();
        // Only types 1 and 2 ask for certification before entering the room
        if (certificationType != 1 && certificationType != 2) {
            showLoading2("请稍后...");
            getMvpPresenter().enterCurrentRoom();
            return;
        }
        if (certificationType == 2) {
            getDialogManager().showOkCancelDialog(buildCertificationTip(),
                    getString(R.string.go_to_certification),
                    new ConfirmDialog.ConfirmDialogListener() {

                @Override
                public void onConfirm() {
                    CommonWebViewActivity.start(getContext(),
                            UriProvider.getMengshengRealNamePage());
                }

                @Override
                public void onCancel() {
                    showLoading2("请稍后...");
                    getMvpPresenter().enterCurrentRoom();
                }
            });
            return;
        }
        getDialogManager().showOkCancelDialog(buildCertificationTip(), getString(R.string.go_to_certification),
                new CertificationConfirmListener(this));
    }

    private SpannableStringBuilder buildCertificationTip() {
        // The tip must have at least four characters, or the start index goes negative and setSpan
        // throws. For a 20-character tip the span covers indices 16 to 20; INCLUSIVE_EXCLUSIVE
        // colors text inserted at the start of the span but not at its end.
        String certificationTip = getString(R.string.tips_need_to_certification);
        SpannableStringBuilder tip = new SpannableStringBuilder(certificationTip);
        // Highlight the last four characters of the tip
        tip.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_725bfe)),
                certificationTip.length() - 4,
                certificationTip.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        return tip;
    }

    /**
     * Called by CertificationConfirmListener when the type 1 dialog is confirmed.
     */
    public void openRealNameCertification(){
        CommonWebViewActivity.start(getContext(), UriProvider.getMengshengRealNamePage());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the bound view fields to null, so code that runs after this must not touch
        // them.
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Both are null before initiate and binding have run, so an early hidden change is
        // ignored.
        if (roomPagerAdapter != null && mViewPager != null) {
            // Passes the hidden state only to the fragment the adapter returns for the current
            // page.
            roomPagerAdapter.getItem(mViewPager.getCurrentItem()).setUserVisibleHint(!hidden);
        }
    }
}
