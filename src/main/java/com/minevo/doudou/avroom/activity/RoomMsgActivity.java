/*
 * Shows a bottom-anchored sheet, 30dp shorter than the screen, that pages through four contact
 * lists in a ViewPager driven by a tab indicator: recent chats, friends, followed users and fans.
 * onCreate sizes the window, inflates the layout, binds views and then calls init. init builds the
 * pager adapter and the tab navigator and links them both ways: swiping moves the indicator
 * through ViewPagerHelper, and tab taps come back through onTabSelected. The activity also closes
 * itself when the room event stream reports event 2, or when the root view is tapped.
 */
package com.minevo.doudou.avroom.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.decoration.view.car.CarTabAdapter;
import com.minevo.doudou.home.fragment.AttentionListFragment;
import com.minevo.doudou.state.TabPagerAdapter;
import com.minevo.doudou.ui.im.friend.FriendListFragment;
import com.minevo.doudou.ui.im.recent.RecentContactFragment;
import com.minevo.doudou.ui.relation.FansFragment;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;
import com.minevo.doudou.ui.widget.magicindicator.ViewPagerHelper;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.minevo.xchat_android_core.home.bean.TabInfo;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

public class RoomMsgActivity extends BaseActivity implements CarTabAdapter.OnTabClickListener {

    @BindView(R.id.view_indicator)
    MagicIndicator viewIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Titles are matched to createFragments by index, so adding a tab means adding a title and a
     * fragment at the same position.
     */
    private String[] tabTitles = {"消息", "好友", "关注", "粉丝"};
    /**
     * Passed unchanged to the friend, attention and fan list fragments.
     */
    private int sourceType = 5;

    public static void start(Context context) {
        Intent intent = new Intent(context, RoomMsgActivity.class);
        context.startActivity(intent);
    }

    /**
     * The order here fixes page indices 0 to 3, which onTabSelected and the tab ids rely on; only
     * the recent contact list is created with true as its flag.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(RecentContactFragment.newInstance(true));
        fragments.add(FriendListFragment.newInstance(false, sourceType));
        fragments.add(AttentionListFragment.newInstance(false, sourceType));
        fragments.add(FansFragment.newInstanceWithType(false, sourceType));
        return fragments;
    }

    @SuppressLint("CheckResult")
    public void init() {
        List<TabInfo> infos = new ArrayList<>(2);
        // Each tab id equals its index, so a tapped tab position maps straight to a pager page.
        for (int i = 0; i < tabTitles.length; ++i) {
            infos.add(new TabInfo(i, tabTitles[i]));
        }
        // A limit of 3 with four pages keeps every page alive once it is created, so switching
        // tabs does not rebuild the lists.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), createFragments(), tabTitles));
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        CarTabAdapter commonNavigatorAdapter = new CarTabAdapter(this, infos, 3);
        // Tab taps reach this activity through onTabSelected; ViewPagerHelper below handles the
        // other direction, from swipes to the indicator.
        commonNavigatorAdapter.setOnTabClickListener(this);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        viewIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(viewIndicator, viewpager);

        // close this page once the room reports event 2
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter((Predicate<RoomEvent>) roomEvent -> roomEvent.getEvent() == 2)
                .subscribe((Consumer<RoomEvent>) roomEvent -> finish());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which runs further down.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // On API 21 and above, the window draws its own status bar background instead of a
            // translucent one.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }

            // Example: on a 1920 px tall screen at density 3, the sheet is 1920 - 90 = 1830 px
            // tall and is anchored to the bottom, so a strip of the screen above stays uncovered.
            int height = ScreenUtil.screenHeight - ScreenUtil.dip2px(30.0F);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
            window.setGravity(Gravity.BOTTOM);
        }
        setContentView(R.layout.activity_room_message);
        // Views must be bound before init, which uses viewIndicator and viewpager.
        ButterKnife.bind(this);
        init();
    }

    @Override
    public boolean blackStatusBar() {
        return false;
    }

    /**
     * Tapping the root view closes the sheet; the listener itself is installed by
     * RoomMsgActivity_ViewBinding.
     */
    @OnClick({com.tiantian.seekdreams.R.id.root_view})
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onTabSelected(int position) {
        // The position comes from the TabInfo ids, which equal page indices.
        viewpager.setCurrentItem(position);
    }
}
