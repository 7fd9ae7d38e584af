/*
 * Shows the room's online members as a paged list loaded through the presenter. The page field is
 * shared state: reloadFirstPage resets it to 1, and the presenter reports back through showMembers
 * or showLoadError with the page it loaded. A successful non-empty load then advances page.
 * Pull-up loading passes the last shown member's enter time and the current list to the presenter.
 * Member mic, manager and block events from the adapter are forwarded to the presenter with the
 * current page. Tapping a member posts a ShowUserInfoDialog on the RxBus.
 */
package com.minevo.doudou.avroom.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.adapter.OnlineUserAdapter;
import com.minevo.doudou.avroom.presenter.HomePartyUserListPresenter;
import com.minevo.doudou.avroom.view.HomePartyUserListView;
import com.minevo.doudou.base.BaseMvpFragment;
import com.minevo.doudou.ui.widget.DividerItemDecoration;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.OnlineChatMember;
import com.minevo.xchat_android_core.room.bean.ShowUserInfoDialog;
import com.minevo.xchat_android_core.utils.net.NetworkUtil;
import com.minevo.xchat_android_library.base.factory.CreatePresenter;
import com.minevo.xchat_android_library.event.RxBus;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.List;

@CreatePresenter(HomePartyUserListPresenter.class)
public class OnlineUserFragment extends BaseMvpFragment<HomePartyUserListView, HomePartyUserListPresenter> implements BaseQuickAdapter.OnItemClickListener, HomePartyUserListView, OnlineUserAdapter.OnlineUserListener {

	@BindView(com.tiantian.seekdreams.R.id.recycler_view)
	RecyclerView mRecyclerView;
	@BindView(R.id.refresh_layout)
	SmartRefreshLayout mRefreshLayout;
	@BindView(R.id.status_layout)
	RelativeLayout statusLayout;

	private OnlineUserAdapter adapter;
	/**
	 * Next page to request, starting at 1; showMembers overwrites it with the presenter's page and
	 * then adds one after non-empty data.
	 */
	private int page = 1;

	public OnlineUserFragment() {
		new Fragment();
	}

	private void showRefreshContent() {
		mRefreshLayout.setVisibility(View.VISIBLE);
		hideStatus();
	}

	/**
	 * Returns true when there is no network, after showing the network error and hiding the
	 * refresh layout; callers stop on true.
	 */
	private boolean checkNetworkAvailable() {
		if (!NetworkUtil.isNetAvailable(mContext)) {
			showNetworkErr();
			mRefreshLayout.setVisibility(View.GONE);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Page 1 is requested with enter time 0 in place of a member's enter time.
	 */
	private void reloadFirstPage() {
		page = 1;
		loadMembers(0);
	}

	/**
	 * Also runs from onResume and onReloadData, so every resume reloads the first page.
	 */
	public void refreshData() {
		//检测当前是否可以刷新数据
		if (checkNetworkAvailable()) {
			return;
		}
		showLoading();
		reloadFirstPage();
	}

	@Override
	public int getRootLayoutId() {
		return R.layout.fragment_online_user;
	}

	@Override
	public void initiate() {
		// With auto load-more off, further pages load only when the user pulls up and onLoadMore
		// runs.
		mRefreshLayout.setEnableAutoLoadMore(false);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		adapter = new OnlineUserAdapter(true);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1, 2, R.color.app_bg));
		adapter.setOnItemClickListener(this);
		adapter.setListener(this);
	}

	@Override
	public void onDestroy() {
		if (adapter != null) {
			adapter.release();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// Taps are ignored while no room is current.
		if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
			return;
		}
		List<OnlineChatMember> chatRoomMembers = this.adapter.getData();
		// Guards against a position beyond the shown list, such as a click arriving after
		// setNewData shortened it.
		if (CollectionUtils.isEmpty(chatRoomMembers) || chatRoomMembers.size() <= position) {
			return;
		}
		OnlineChatMember chatRoomMember = chatRoomMembers.get(position);
		ChatRoomMember member = chatRoomMember.chatRoomMember;
		// Rows without a ChatRoomMember open nothing; otherwise the account is sent over the RxBus
		// for a subscriber to show the dialog.
		if (member != null) {
			RxBus.getInstance().post(new ShowUserInfoDialog(member.getAccount(), -2));
		}
	}

	@Override
	public void onRoomClosed() {
	}

	@Override
	public void onMemberDownUpMic(String account, boolean isManager, List<OnlineChatMember> chatRoomMembers) {
		// This and the two handlers below only forward the event to the presenter together with
		// the current page.
		getMvpPresenter().onMemberMicChanged(account, isManager, chatRoomMembers, page);
	}

	@Override
	public void onReloadData() {
		super.onReloadData();
		showLoading();
		refreshData();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshData();
	}

	@Override
	public void onFindViews() {
	}

	@Override
	public void onSetListener() {
		// Pull-down reloads page 1, and pull-up continues from the last shown member.
		mRefreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
			@Override
			public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
				if (checkNetworkAvailable()) {
					// The refresh must be finished on this early return, or the header stays in
					// its refreshing state.
					mRefreshLayout.finishRefresh();
					return;
				}
				reloadFirstPage();
			}

			@Override
			public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
				if (!NetworkUtil.isNetAvailable(mContext)) {
					mRefreshLayout.finishLoadMore();
					showNetworkErr();
					return;
				}
				List<OnlineChatMember> chatRoomMembers = adapter.getData();
				// With nothing shown there is no member to continue from, so the load ends and the
				// empty state appears.
				if (CollectionUtils.isEmpty(chatRoomMembers)) {
					mRefreshLayout.finishLoadMore();
					showNoData();
					return;
				}
				// If the last shown member entered at time T, the next request is
				// loadPageMembers(page, T, currentList).
				loadMembers(chatRoomMembers.get(chatRoomMembers.size() - 1).chatRoomMember.getEnterTime());
			}
		});
	}

	@Override
	public void onMemberBlocked(String account, List<OnlineChatMember> chatRoomMembers) {
		getMvpPresenter().throttleRefresh(account, chatRoomMembers, page);
	}

	@Override
	public void onUpdateMemberManager(String account, boolean isManager, List<OnlineChatMember> chatRoomMembers) {
		getMvpPresenter().onManagerChanged(account, chatRoomMembers, isManager, page);
	}

	private void loadMembers(long enterTime) {
		// The adapter is null until initiate runs, so in that case no current list is passed.
		getMvpPresenter().loadPageMembers(page, enterTime, adapter == null ? null : adapter.getData());
	}

	@Override
	public void showMembers(List<OnlineChatMember> chatRoomMembers, int page) {
		// The page comes from the presenter's result rather than the local value, so whichever
		// load reports sets it.
		this.page = page;
		if (!CollectionUtils.isEmpty(chatRoomMembers)) {
			showRefreshContent();
			// setNewData replaces the rows rather than appending, so after any page the list is
			// exactly what the presenter returned.
			adapter.setNewData(chatRoomMembers);
			if (this.page == 1) {
				mRefreshLayout.finishRefresh();
			} else {
				mRefreshLayout.finishLoadMore(0);
			}
			// For example, after page 1 arrives with data, page becomes 2 for the next pull-up.
			this.page += 1;
		} else {
			// An empty first page shows the empty state; an empty later page only toasts and keeps
			// the current rows.
			if (this.page == 1) {
				mRefreshLayout.finishRefresh();
				showNoData();
			} else {
				mRefreshLayout.finishLoadMore(0);
				toast(R.string.state_not_more);
			}
		}
	}

	@Override
	public void showLoadError(String error, int page) {
		com.orhanobut.logger.Logger.i("获取到数据失败,page=" + page);
		// Page is not advanced on error, so a retry asks for the same page again.
		this.page = page;
		if (page == 1) {
			mRefreshLayout.finishRefresh();
			// A first-page failure shows the reload state, while a later-page failure only closes
			// the footer and keeps the rows.
			showReload();
		} else {
			mRefreshLayout.finishLoadMore(0);
		}
	}
}
