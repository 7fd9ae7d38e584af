/*
 * A horizontal bar of home, message, me and community tabs, each mapped to a fixed index: home 1,
 * message 0, me 4, community 6. Clicks and the community tab's single tap all go through
 * selectTab. selectTab always notifies the OnTabClickListener, then restyles the tabs only when
 * the index has changed, keeping the last index in currentTab. A double tap on the community tab
 * posts CommunityScrollToTopEvent and records a stat event instead of selecting the tab.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.minevo.doudou.R;
import com.minevo.doudou.community.CommunityScrollToTopEvent;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_library.listener.DoubleClickTouchListener;

import org.greenrobot.eventbus.EventBus;

public class MainTabLayout extends LinearLayout implements View.OnClickListener {

    /**
     * -1 matches no tab index, so the first selectTab always applies its styling.
     */
    private int currentTab = -1;
    private OnTabClickListener tabClickListener;
    private MainTab homeTab;
    private MainRedPointTab msgTab;
    private MainTab meTab;
    private MainTab communityTab;

    public MainTabLayout(Context context) {
        this(context, null);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.inflate(context, R.layout.main_tab_layout, this);

        communityTab = findViewById(R.id.main_community_tab);
        homeTab = findViewById(R.id.main_home_tab);
        msgTab = findViewById(R.id.main_msg_tab);
        meTab = findViewById(R.id.main_me_tab);

        homeTab.setOnClickListener(this);
        msgTab.setOnClickListener(this);
        meTab.setOnClickListener(this);

        // Posted rather than called at once, so it runs after construction, when a listener set
        // through setOnTabClickListener can already receive the initial selection of 1.
        post(() -> selectTab(1));

        // The community tab uses a touch listener instead of a click listener so that single and
        // double taps can be told apart.
        communityTab.setOnTouchListener(new DoubleClickTouchListener() {
            @Override
            protected void onDoubleClick() {
                EventBus.getDefault().post(new CommunityScrollToTopEvent());
                StatUtil.onEvent("dongtaipage_top", "");
            }

            @Override
            protected void onSingleClick() {
                selectTab(6);
            }
        });
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_home_tab:
                selectTab(1);
                break;
            case R.id.main_msg_tab:
                selectTab(0);
                break;
            case R.id.main_me_tab:
                selectTab(4);
                break;
            case R.id.main_community_tab:
                selectTab(6);
                break;
        }
    }

    /**
     * Reads the count back from the badge, so values above 99 return as 99.
     */
    public int getMsgNum() {
        return msgTab.getNumber();
    }

    public void setMsgNum(int num) {
        msgTab.setNumber(num);
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * The listener fires before the early return, so tapping the current tab still notifies it.
     */
    public void selectTab(int index) {
        if (tabClickListener != null) {
            tabClickListener.onTabSelected(index);
        }

        if (currentTab == index) {
            return;
        }

        // Each tab is styled by whether it owns the index, so exactly one tab is selected for 0,
        // 1, 4 or 6, and any other index leaves all of them unselected.
        homeTab.updateState(index == 1);
        msgTab.setTabSelected(index == 0);
        meTab.updateState(index == 4);
        communityTab.updateState(index == 6);

        currentTab = index;
    }

    public interface OnTabClickListener {

        void onTabSelected(int index);
    }
}
