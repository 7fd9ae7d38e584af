/*
 * Screen for choosing friends to mention in the public chat hall. A view pager holds three tabs:
 * FriendListFragment, AttentionListFragment and FansListFragment. Selections arrive as
 * AitFriendEvent posts on EventBus and are kept as parallel lists of ids and nicknames, with the
 * title showing the count. Confirming, or a completed pick in AitFriendsSearchActivity, posts a
 * PublicChatHallSelectFriendEvent carrying both lists and closes the screen.
 */
package com.minevo.doudou.public_chat_hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.databinding.TabTitleBinding;
import com.minevo.doudou.public_chat_hall.event.AitFriendEvent;
import com.minevo.doudou.public_chat_hall.event.AitSearchCompleteEvent;
import com.minevo.doudou.public_chat_hall.event.PublicChatHallSelectFriendEvent;
import com.minevo.doudou.public_chat_hall.fragment.AttentionListFragment;
import com.minevo.doudou.public_chat_hall.fragment.FansListFragment;
import com.minevo.doudou.public_chat_hall.fragment.FriendListFragment;
import com.minevo.doudou.public_chat_hall.adapter.AitFragmentPagerAdapter;
import com.minevo.xchat_android_library.annotation.ScreenId;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公聊大厅选择@好友
 */
@ScreenId(R.layout.activity_public_chat_hall_ait_friends)
public class PublicChatHallAitFriendsActivity extends BaseBindingActivity<TabTitleBinding> {

    /**
     * The order must match the fragments added in init, because the tab layout labels pages by
     * index.
     */
    private final String[] tabTitles = {"好友", "关注", "粉丝"};
    private List<Fragment> fragments = new ArrayList<>();
    private AitFragmentPagerAdapter pagerAdapter = new AitFragmentPagerAdapter(getSupportFragmentManager());
    //选中的人员id
    private List<String> selectedIds = new ArrayList<>();
    //选中的人员名称
    private List<String> selectedNames = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, PublicChatHallAitFriendsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Overridden so the title bar is set as soon as the layout is in place. With nothing
        // selected yet, this shows the plain title.
        super.setContentView(layoutResID);
        updateTitle();
    }

    /**
     * 结束页面返回数据
     */
    private void finishWithSelection() {
        // Posts the current ids and names and then closes. An empty selection is posted the same
        // way.
        EventBus eventBus = EventBus.getDefault();
        PublicChatHallSelectFriendEvent event = new PublicChatHallSelectFriendEvent();
        event.setUids(selectedIds);
        event.setUserNames(selectedNames);
        eventBus.post(event);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void countingAitFriends(AitFriendEvent data) {
        // Type "0" adds and "1" removes. Any other type changes nothing, but the title is still
        // refreshed below.
        switch (data.getType()) {
            //选中
            case "0":
                // Duplicates are checked by uid, so selecting the same user twice keeps one entry
                // in each list.
                if (!selectedIds.contains(data.getUid())) {
                    selectedIds.add(data.getUid());
                    selectedNames.add(data.getNick());
                }
                break;
            //取消
            case "1":
                // Removal is guarded by the uid, so a cancel for a user who was never selected
                // leaves both lists unchanged.
                if (selectedIds.contains(data.getUid())) {
                    selectedIds.remove(data.getUid());
                    selectedNames.remove(data.getNick());
                }
                break;
        }
        updateTitle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchComplete(AitSearchCompleteEvent data) {
        finishWithSelection();
    }

    public void updateTitle() {
        // With two users selected, the title is built from title_ait_friends_number with the
        // argument "2". With none, it falls back to title_ait_friends.
        if (selectedIds.size() == 0) {
            initTitleBar(getString(R.string.title_ait_friends));
        } else {
            initTitleBar(getString(R.string.title_ait_friends_number, String.valueOf(selectedIds.size())));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void init() {

        fragments.add(FriendListFragment.newInstance());
        fragments.add(AttentionListFragment.newInstance());
        fragments.add(FansListFragment.newInstance());
        pagerAdapter.setFragments(fragments);
        mBinding.viewPager.setAdapter(pagerAdapter);
        mBinding.tabLayout.setViewPager(mBinding.viewPager, tabTitles);
        // With three pages, a limit of 2 keeps every other page alive from any tab, so switching
        // tabs never destroys a fragment.
        mBinding.viewPager.setOffscreenPageLimit(2);
        mBinding.setLifecycleOwner(this);
        // Clicks from the bound layout go to this activity's onClick, which handles the confirm
        // button and the search hint.
        mBinding.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs first, then the two ids handled here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            //点击确定按钮
            finishWithSelection();
        } else if (id == R.id.tv_search_hints) {
            //点击关键字搜索
            AitFriendsSearchActivity.start(this);
        }
    }
}
