/*
 * Shows the current room's managers and lets them be removed one at a time. The whole list comes
 * from one RoomManagerPresenter.loadManagerList(LOAD_SIZE) call, which is repeated on
 * pull-to-refresh and reload. A remove tap asks for confirmation and then calls markManager with
 * false. onMarkManagerSuccess drops the row whose uid matches the returned member's account.
 */
package com.minevo.doudou.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minevo.doudou.R;
import com.minevo.doudou.avroom.adapter.RoomUserOperationAdapter;
import com.minevo.doudou.avroom.presenter.RoomManagerPresenter;
import com.minevo.doudou.avroom.view.RoomManagerView;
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
 * The current room's managers (opened from the room settings). The owner may remove a manager.
 */
@BindPresenter(RoomManagerPresenter.class)
public class RoomManagerListActivity extends BaseMvpActivity<RoomManagerView, RoomManagerPresenter>
        implements RoomManagerView {

    /** How many room members one query looks at for managers. */
    private static final int LOAD_SIZE = 500;

    private RefreshLayout refreshLayout;
    private RoomUserOperationAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomManagerListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the invite screen's layout, which has the recycler_view and refresh_layout ids
        // used below.
        setContentView(R.layout.activity_room_invite);
        initTitleBar("管理员");

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RoomUserOperationAdapter();
        adapter.setRemoveClickListener(this::confirmRemove);
        recyclerView.setAdapter(adapter);

        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        // The list arrives in one query, so there is no later page to load.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> getMvpPresenter().loadManagerList(LOAD_SIZE));

        showLoading();
        getMvpPresenter().loadManagerList(LOAD_SIZE);
    }

    private void confirmRemove(UserInfo userInfo) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room there is no room id to send, so the tap does nothing.
        if (roomInfo == null) {
            return;
        }
        // The uid is sent as a string because chat room members are identified by their account
        // string; false asks for the manager mark to be removed.
        getDialogManager().showOkCancelDialog("是否将" + userInfo.getNick() + "移除管理员列表？", true,
                () -> getMvpPresenter().markManager(roomInfo.getRoomId(), String.valueOf(userInfo.getUid()), false));
    }

    @Override
    public void showManagerList(List<UserInfo> managers) {
        refreshLayout.finishRefresh();
        if (CollectionUtils.isEmpty(managers)) {
            showNoData();
            // The adapter is emptied as well, so rows from an earlier load do not stay behind the
            // empty state.
            adapter.setNewData(null);
            return;
        }
        hideStatus();
        adapter.setNewData(managers);
    }

    @Override
    public void showManagerListFail() {
        refreshLayout.finishRefresh();
        // The network error state offers reload, which comes to onReloadDate.
        showNetworkErr();
    }

    @Override
    public void onMarkManagerSuccess(ChatRoomMember chatRoomMember) {
        List<UserInfo> data = adapter.getData();
        // Rows are matched by turning the uid into text, e.g. uid 1234 matches account "1234".
        // Only the first match is removed; with no match the list stays as it is, but the success
        // toast still shows.
        for (int i = 0; i < data.size(); i++) {
            if (String.valueOf(data.get(i).getUid()).equals(chatRoomMember.getAccount())) {
                adapter.remove(i);
                break;
            }
        }
        // Removing the last manager switches to the empty state.
        if (adapter.getData().isEmpty()) {
            showNoData();
        }
        toast("操作成功");
    }

    @Override
    public void onMarkManagerFail(int code, String error) {
        toast(error);
    }

    @Override
    public void onReloadDate() {
        // Reload repeats the same single query behind the loading state.
        showLoading();
        getMvpPresenter().loadManagerList(LOAD_SIZE);
    }
}
