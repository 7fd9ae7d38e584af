/*
 * Lets a manager pick a room member to invite onto the mic seat given at start. onCreate reads
 * that seat, wires the list and the refresh layout, and asks RoomInvitePresenter for page 1 with
 * the room id. Each later page is requested with the enter time of the last row shown. The
 * presenter answers through onInviteCandidatesLoaded or onInviteCandidatesError with the page it
 * served, and that number becomes the current page. A tap puts the member's account and the seat
 * into the result and closes the screen.
 */
package com.minevo.doudou.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minevo.doudou.R;
import com.minevo.doudou.avroom.adapter.RoomInviteAdapter;
import com.minevo.doudou.avroom.presenter.RoomInvitePresenter;
import com.minevo.doudou.avroom.view.RoomInviteView;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_library.base.factory.BindPresenter;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * "Invite to mic": lists the room members who are not on a mic. Tapping one returns the member's
 * account and the mic position to the room (request code 200, result code 100), where
 * HomePartyFragment invites the member to that position.
 */
@BindPresenter(RoomInvitePresenter.class)
public class RoomInviteActivity extends BaseMvpActivity<RoomInviteView, RoomInvitePresenter>
        implements RoomInviteView, RoomInviteAdapter.OnMemberClickListener {

    /**
     * start always uses this code, so the calling screen can match the result to this request in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 200;
    /**
     * Set only by onMemberClick; leaving with Back gives the platform's cancelled result and no
     * extras.
     */
    public static final int RESULT_CODE = 100;

    /** The SmartRefreshLayout of the layout, used through its RefreshLayout interface. */
    private RefreshLayout refreshLayout;
    private RoomInviteAdapter adapter;
    /**
     * Seat index from the "position" extra, returned unchanged with the chosen account;
     * Integer.MIN_VALUE when the extra is missing.
     */
    private int micPosition;
    /**
     * Last page the presenter reported. It moves only when a load succeeds, so a failed load-more
     * asks for the same page number again.
     */
    private int page = 1;

    public static void start(Activity activity, int micPosition) {
        Intent intent = new Intent(activity, RoomInviteActivity.class);
        intent.putExtra("position", micPosition);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_invite);
        initTitleBar(getString(R.string.embrace_up_mic));
        // The default only applies when start was not used to open the screen.
        micPosition = getIntent().getIntExtra("position", Integer.MIN_VALUE);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RoomInviteAdapter(this, this);
        recyclerView.setAdapter(adapter);

        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadFirstPage();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadNextPage();
            }
        });

        // The loading state stays until a callback hides it or swaps it for the empty or reload
        // state.
        showLoading();
        loadFirstPage();
    }

    private void loadFirstPage() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room there is no id to query, so the refresh ends and the empty state
        // shows.
        if (roomInfo == null) {
            refreshLayout.finishRefresh();
            showNoData();
            return;
        }
        page = 1;
        // Page 1 asks for the online members and the first guests together.
        getMvpPresenter().loadInviteCandidates(page, roomInfo.getRoomId());
    }

    private void loadNextPage() {
        List<ChatRoomMember> members = adapter.getMembers();
        // With no rows there is no enter time to continue from, so load-more ends at once.
        if (CollectionUtils.isEmpty(members)) {
            refreshLayout.finishLoadMore();
            return;
        }
        // Later pages continue the guest list after the enter time of the last member shown.
        ChatRoomMember last = members.get(members.size() - 1);
        // Example: after page 1 is shown, this asks for page 2, anchored at the last row's enter
        // time.
        getMvpPresenter().loadInviteCandidates(page + 1, last.getEnterTime());
    }

    @Override
    public void onInviteCandidatesLoaded(List<ChatRoomMember> chatRoomMembers, int page) {
        // Taken from the callback, so the next loadNextPage asks for page + 1 after this one.
        this.page = page;
        if (page == 1) {
            refreshLayout.finishRefresh();
            // setMembers appends to a non-empty list, so the first page starts from an empty one.
            if (adapter.getMembers() != null) {
                adapter.getMembers().clear();
                adapter.notifyDataSetChanged();
            }
            // The list was already cleared above, so an empty first page leaves no stale rows
            // behind the empty state.
            if (CollectionUtils.isEmpty(chatRoomMembers)) {
                showNoData();
                return;
            }
            hideStatus();
            adapter.setMembers(chatRoomMembers);
        } else {
            // An empty later page marks the end, and the refresh layout stops offering load-more.
            if (CollectionUtils.isEmpty(chatRoomMembers)) {
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            refreshLayout.finishLoadMore();
            // Later pages are added after the rows already shown.
            adapter.setMembers(chatRoomMembers);
        }
    }

    @Override
    public void onInviteCandidatesError(String error, int page) {
        // A failed first page shows the reload state, whose tap comes back to onReloadDate. A
        // failed later page marks the load-more as failed and keeps the rows already loaded.
        if (page == 1) {
            refreshLayout.finishRefresh();
            showReload();
        } else {
            refreshLayout.finishLoadMore(false);
            toast(error);
        }
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        // The reload starts again from page 1 behind the loading state.
        showLoading();
        loadFirstPage();
    }

    @Override
    public void onMemberClick(ChatRoomMember member) {
        // A null member is ignored and the screen stays open.
        if (member == null) {
            return;
        }
        Intent data = new Intent();
        Bundle extras = new Bundle();
        // The extras reuse the "position" key that start wrote, next to the member's account.
        extras.putString("account", member.getAccount());
        extras.putInt("position", micPosition);
        data.putExtras(extras);
        setResult(RESULT_CODE, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            // The adapter is only created in onCreate, hence the null check.
            adapter.unsubscribe();
        }
        super.onDestroy();
    }
}
