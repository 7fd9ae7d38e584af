/*
 * Loads the current room's blacklisted users through RoomBlackPresenter and shows each with a
 * remove button. The presenter answers through the RoomBlackView callbacks: loads fill or empty
 * the list, and an unblacklist result removes the matching row. Pull-to-refresh and the reload
 * callback repeat the first load.
 */
package com.minevo.doudou.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minevo.doudou.R;
import com.minevo.doudou.avroom.adapter.RoomUserOperationAdapter;
import com.minevo.doudou.avroom.presenter.RoomBlackPresenter;
import com.minevo.doudou.avroom.view.RoomBlackView;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.base.factory.BindPresenter;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * The current room's black list (opened from the room settings). A member may be taken off it.
 */
@BindPresenter(RoomBlackPresenter.class)
public class RoomBlackListActivity extends BaseMvpActivity<RoomBlackView, RoomBlackPresenter>
        implements RoomBlackView {

    /** How many room members one query looks at for blacklisted ones. */
    private static final int LOAD_SIZE = 500;

    private RefreshLayout refreshLayout;
    private RoomUserOperationAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomBlackListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_invite);
        initTitleBar("黑名单");

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RoomUserOperationAdapter();
        adapter.setRemoveClickListener(this::confirmRemove);
        recyclerView.setAdapter(adapter);

        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        // Everything arrives in one load of LOAD_SIZE, so only pull-to-refresh is offered.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> getMvpPresenter().loadBlackList(LOAD_SIZE));

        showLoading();
        getMvpPresenter().loadBlackList(LOAD_SIZE);
    }

    private void confirmRemove(UserInfo userInfo) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Outside a room there is no room id to act on, so the tap does nothing.
        if (roomInfo == null) {
            return;
        }
        // The uid is sent as a string, the same form onBlackListUpdated matches against member
        // accounts; false takes the user off the list.
        getDialogManager().showOkCancelDialog("是否将" + userInfo.getNick() + "移除黑名单列表？", true,
                () -> getMvpPresenter().setBlackListed(roomInfo.getRoomId(), String.valueOf(userInfo.getUid()), false));
    }

    @Override
    public void onBlackListLoaded(List<UserInfo> list) {
        refreshLayout.finishRefresh();
        // A null or an empty answer both show the no-data status and clear any old rows.
        if (CollectionUtils.isEmpty(list)) {
            showNoData();
            adapter.setNewData(null);
            return;
        }
        hideStatus();
        adapter.setNewData(list);
    }

    @Override
    public void onBlackListError() {
        refreshLayout.finishRefresh();
        showNetworkErr();
    }

    @Override
    public void onBlackListUpdated(ChatRoomMember chatRoomMember, boolean isBlack) {
        List<UserInfo> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            // Rows are matched by the uid's string against the member's account; only the first
            // match is removed, and the toast shows even when none matched.
            if (String.valueOf(data.get(i).getUid()).equals(chatRoomMember.getAccount())) {
                adapter.remove(i);
                break;
            }
        }
        // Removing the last row switches to the no-data status without a reload.
        if (adapter.getData().isEmpty()) {
            showNoData();
        }
        toast("操作成功");
    }

    @Override
    public void onBlackListUpdateError(int code, String error, boolean isBlack) {
        // Shows the failure's message; the list stays as it was.
        toast(error);
    }

    @Override
    public void onReloadDate() {
        // Same as the first load: the loading status, then a new query.
        showLoading();
        getMvpPresenter().loadBlackList(LOAD_SIZE);
    }
}
