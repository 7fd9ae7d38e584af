/*
 * Shows the current user's friends in a RecyclerView, with no paging. loadFriends reads the friend
 * account ids from IMFriendModel, loadFriendInfos fetches their UserInfo through UserModel and
 * maps each to a FriendItem, and showFriends hands the whole list to the adapter. Loads start on
 * the first initiate, on relationship events with code 2, and 250 ms after any UserInfo posted on
 * EventBus. EventBus registration in onCreate is paired with unregistering in onDestroy.
 */
package com.minevo.doudou.public_chat_hall.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.public_chat_hall.item.FriendItem;
import com.minevo.doudou.public_chat_hall.adapter.PublicChatHallFriendListAdapter;
import com.minevo.xchat_android_core.im.friend.IMFriendModel;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RelationShipEvent;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 好友列表
 */

public class FriendListFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Null until the first initiate, which uses that null to decide whether to build it and load
     * friends.
     */
    private PublicChatHallFriendListAdapter adapter = null;

    /**
     * Reads the friend account list synchronously and passes it straight to loadFriendInfos.
     */
    private void loadFriends() {
        List<String> myFriends = IMFriendModel.get().getMyFriendsAccounts();

        loadFriendInfos(myFriends);

    }

    public static FriendListFragment newInstance() {
        return new FriendListFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    public void onFindViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(com.tiantian.seekdreams.R.id.swipe_refresh);
        recyclerView = (RecyclerView) mView.findViewById(com.tiantian.seekdreams.R.id.recycler_view);
    }

    @Override
    public void onSetListener() {

    }

    // 加载朋友列表
    private void loadFriendInfos(List<String> accounts) {
        // A null or empty account list shows the no-friends view and skips the network call.
        if (CollectionUtils.isEmpty(accounts)) {
            showNoData(getString(R.string.no_frenids_text));
            return;
        }

        // 转化成Long
        List<Long> intAccounts = new ArrayList<>(accounts.size());
        // Each account must parse as a long; a non-numeric id throws NumberFormatException here,
        // before any request.
        for (String account : accounts) {
            intAccounts.add(Long.valueOf(account));
        }


        // Fetches user info for the accounts. On success each UserInfo becomes one FriendItem in
        // response order; on failure only a toast shows the message.
        UserModel.get()
                .loadUserInfoByUids(accounts)
                .subscribe(new SingleObserver<List<UserInfo>>() {
                    @Override
                    public void onSuccess(List<UserInfo> userInfos) {
                        List<FriendItem> items = new ArrayList<>();
                        for (UserInfo info : userInfos) {
                            FriendItem item = new FriendItem();
                            item.setUserInfo(info);
                            items.add(item);
                        }
                        showFriends(items);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }
                });
    }

    private void showFriends(List<FriendItem> friends) {
        // An empty response also shows the no-friends view, so both empty paths end in the same
        // state.
        if (friends == null || friends.isEmpty()) {
            //空页面
            showNoData(getString(R.string.no_frenids_text));
        } else {
            hideStatus();
            // Hands the adapter a whole new list on each call instead of appending.
            adapter.setNewData(friends);
        }
    }

    @Override
    public void initiate() {
        // Disables the swipe gesture; this screen has no pull-to-refresh.
        swipeRefreshLayout.setEnabled(false);

        // Only the first call builds the adapter and loads friends. Later calls attach a fresh
        // layout manager and the existing adapter.
        if (adapter == null) {
            adapter = new PublicChatHallFriendListAdapter(getActivity());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            loadFriends();
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }

        //监听好友状态变化
        Disposable subscribe = IMNetEaseManager.get()
                .getRelationShipEventObservable()
                .subscribe(this::onRelationShipEvent);
        mCompositeDisposable.add(subscribe);
    }

    private void onRelationShipEvent(RelationShipEvent event) {
        // Only code 2 triggers a reload, and it loads just the accounts carried by the event, not
        // the full friend list.
        if (event.event == 2) {
            loadFriendInfos(event.accounts);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the @Subscribe handler below; onDestroy unregisters so no events arrive
        // after destruction.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(UserInfo event) {
        // 延时加载
        recyclerView.postDelayed(() -> loadFriendInfos(IMFriendModel.get().getMyFriendsAccounts()), 250);
    }
}
