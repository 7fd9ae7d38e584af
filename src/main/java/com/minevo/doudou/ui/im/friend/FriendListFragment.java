/*
 * Shows the user's friends and lets one be picked for a chat or for a gift. newInstance puts the
 * mode and list type into the arguments, which onFindViews reads. onSetListener builds the adapter
 * and its callbacks, and initiate attaches the adapter, starts the first load and subscribes to
 * relationship events. Every refresh, whether swipe, reload or IM event, goes through loadFriends:
 * it takes the friend accounts from IMFriendModel, fetches their UserInfo through UserModel and
 * ends in onFriendsLoaded or the error branch. The adapter created in onSetListener must exist
 * before initiate attaches it.
 */
package com.minevo.doudou.ui.im.friend;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.decoration.view.SelectFriendActivity;
import com.minevo.doudou.ui.im.avtivity.NimP2PMessageActivity;
import com.minevo.doudou.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.minevo.xchat_android_core.im.friend.IMFriendModel;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RelationShipEvent;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Friends list (mutual follows). Like the attention and fans lists it has a plain mode and a send
 * mode used inside SelectFriendActivity, where picking a friend confirms the gift there.
 * Tapping a friend opens the private chat with them (list type 5, inside a voice room: the room's
 * half-screen chat).
 */
public class FriendListFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private FriendListAdapter adapter;
    private boolean sendMode;
    /**
     * The value 5 sends a row tap to NimRoomP2PMessageActivity; any other value goes to
     * NimP2PMessageActivity.
     */
    private int listType;
    /**
     * Null unless the host activity is a SelectFriendActivity; onSend then does nothing, so the
     * send button has no effect elsewhere.
     */
    private SelectFriendActivity selectFriendActivity;

    public static FriendListFragment newInstance(boolean isSend, int listType) {
        Bundle arguments = new Bundle();
        FriendListFragment fragment = new FriendListFragment();
        arguments.putBoolean("isSend", isSend);
        arguments.putInt("type", listType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SelectFriendActivity) {
            selectFriendActivity = (SelectFriendActivity) activity;
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    public void onFindViews() {
        // Without arguments the fields keep their defaults, false and 0, which means plain mode
        // and the normal chat screen.
        if (getArguments() != null) {
            sendMode = getArguments().getBoolean("isSend");
            listType = getArguments().getInt("type");
        }
        swipeRefreshLayout = mView.findViewById(com.tiantian.seekdreams.R.id.swipe_refresh);
        recyclerView = mView.findViewById(com.tiantian.seekdreams.R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onSetListener() {
        adapter = new FriendListAdapter(new ArrayList<>());
        // The mode is passed before any data is set, so every bound row already sees it.
        adapter.setSendMode(sendMode);
        adapter.setActionListener(new FriendListAdapter.OnFriendActionListener() {
            @Override
            public void onItemClick(UserInfo userInfo) {
                if (listType == 5) {
                    NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(userInfo.getUid()));
                } else {
                    NimP2PMessageActivity.start(getActivity(), String.valueOf(userInfo.getUid()));
                }
            }

            @Override
            public void onSend(UserInfo userInfo) {
                if (selectFriendActivity != null) {
                    // The uid is passed as a string together with the avatar and the nick, which
                    // is what confirmGift takes.
                    selectFriendActivity.confirmGift(String.valueOf(userInfo.getUid()),
                            userInfo.getAvatar(), userInfo.getNick());
                }
            }
        });
        // A swipe reloads through the same path as the first load; every outcome below turns the
        // spinner off.
        swipeRefreshLayout.setOnRefreshListener(this::loadFriends);
    }

    @Override
    public void initiate() {
        recyclerView.setAdapter(adapter);
        // The loading state stays until onFriendsLoaded, the empty-accounts branch or the error
        // branch replaces it.
        showLoading();
        loadFriends();
        // Friend changes reported by IM reload the list.
        Disposable subscribe = IMNetEaseManager.get()
                .getRelationShipEventObservable()
                .subscribe(this::onRelationShipEvent);
        // The subscription goes into the same composite as the loads.
        mCompositeDisposable.add(subscribe);
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        showLoading();
        loadFriends();
    }

    /**
     * The event's content is not inspected; any relationship change reloads the whole list.
     */
    private void onRelationShipEvent(RelationShipEvent event) {
        loadFriends();
    }

    private void loadFriends() {
        List<String> accounts = IMFriendModel.get().getMyFriendsAccounts();
        // With a null or empty account list no user info request is made, and the no-friends state
        // shows at once.
        if (CollectionUtils.isEmpty(accounts)) {
            swipeRefreshLayout.setRefreshing(false);
            showNoData(getString(R.string.no_frenids_text));
            return;
        }
        mCompositeDisposable.add(UserModel.get()
                .loadUserInfoByUids(accounts)
                .subscribe(this::onFriendsLoaded, e -> {
                    swipeRefreshLayout.setRefreshing(false);
                    // Any failure of the user info request shows the network error state, from
                    // which onReloadData can retry.
                    showNetworkErr();
                }));
    }

    private void onFriendsLoaded(List<UserInfo> userInfos) {
        swipeRefreshLayout.setRefreshing(false);
        if (CollectionUtils.isEmpty(userInfos)) {
            // An empty result shows the no-friends state the same way an empty account list does.
            showNoData(getString(R.string.no_frenids_text));
        } else {
            hideStatus();
            adapter.setNewData(userInfos);
        }
    }
}
