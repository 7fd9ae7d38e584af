/*
 * Shows the logged-in user's follow list in a pull-to-refresh RecyclerView, 20 rows per page.
 * Every load goes through loadAttentions, which requests whatever page the shared page field
 * holds. refresh, onReloadData and the user-info event reset page to 1, and the adapter's
 * load-more callback increments it. Results land in onAttentionsLoaded, which replaces the rows
 * for page 1 and appends them for later pages, or in onLoadError. The send flag and list type from
 * the arguments decide whether the toolbar shows and what a row tap does.
 */
package com.minevo.doudou.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.ActivityLauncher;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.decoration.view.SelectFriendActivity;
import com.minevo.doudou.home.adapter.AttentionListAdapter;
import com.minevo.doudou.state.StateViews;
import com.minevo.doudou.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.user.AttentionModel;
import com.minevo.xchat_android_core.user.bean.AttentionInfo;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionListFragment extends BaseFragment {
	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	/**
	 * Backing list handed to the adapter when it is built in onSetListener.
	 */
	private List<AttentionInfo> attentions = new ArrayList<>();
	/**
	 * 1-based number of the page being requested; the load-more listener advances it before
	 * loading.
	 */
	private int page = 1;
	private AttentionListAdapter adapter;
	private boolean sendMode;
	private SelectFriendActivity friendActivity;
	private int listType;

	/**
	 * Puts both values into the arguments bundle so they survive fragment recreation; onFindViews
	 * reads them back under the keys "isSend" and "type".
	 */
	public static AttentionListFragment newInstance(boolean isSend, int listType) {
		Bundle arguments = new Bundle();
		AttentionListFragment fragment = new AttentionListFragment();
		arguments.putBoolean("isSend", isSend);
		arguments.putInt("type", listType);
		fragment.setArguments(arguments);
		return fragment;
	}

	public AttentionListFragment() {

	}

	@SuppressLint("CheckResult")
	private void loadAttentions() {
		// The lambdas read the page field when the response arrives, not when the request is sent,
		// so a change to page in between changes what the callbacks receive. 20 is the page size,
		// and onAttentionsLoaded uses the same number to tell that a first page is also the last.
		AttentionModel.get().getAttentionList(AuthModel.get().getCurrentUid(), page, 20)
				.compose(bindToLifecycle())
				.doOnError(e -> onLoadError(e.getMessage(), page))
				.subscribe(accountInfoList -> onAttentionsLoaded(accountInfoList, page));
	}

	@Override
	public int getRootLayoutId() {
		return R.layout.fragment_attention;
	}

	@Override
	public void onReloadData() {
		super.onReloadData();
		page = 1;
		showLoading();
		loadAttentions();
	}

	public void refresh() {
		page = 1;
		loadAttentions();
	}

	/**
	 * On page 1 a failure stops the spinner and shows the network-error state. On a later page it
	 * steps page back, so the next load-more retries the same page: a failure on page 3 leaves
	 * page at 2, and the next scroll increments it to 3 again.
	 */
	public void onLoadError(String errorMsg, int page) {
		this.page = page;
		if (page == 1) {
			refreshLayout.setRefreshing(false);
			showNetworkErr();
		} else {
			this.page = page - 1;
			adapter.loadMoreFail();
			toast(errorMsg);
		}
	}

	/**
	 * A non-empty page 1 replaces all rows and a non-empty later page is appended. An empty page 1
	 * clears the rows so the adapter's empty-hint view shows, and an empty later page ends
	 * load-more.
	 */
	public void onAttentionsLoaded(List<AttentionInfo> accountInfoList, int page) {
		this.page = page;
		if (!CollectionUtils.isEmpty(accountInfoList)) {

			if (this.page == 1) {
				hideStatus();
				refreshLayout.setRefreshing(false);
				attentions.clear();
				adapter.setNewData(accountInfoList);
				// A short first page means there is nothing more to fetch: 13 rows turns load-more
				// off, while a full 20 keeps it on.
				if (accountInfoList.size() < 20) {
					adapter.setEnableLoadMore(false);
				}
			} else {
				adapter.loadMoreComplete();
				adapter.addData(accountInfoList);
			}
		} else {
			if (this.page == 1) {
				refreshLayout.setRefreshing(false);
				adapter.setNewData(null);
				hideStatus();
			} else {
				adapter.loadMoreEnd(true);
			}
		}
	}

	@Override
	public void initiate() {
		// The adapter is created in onSetListener, so that must have run before this or a null
		// adapter is set.
		recyclerView.setAdapter(adapter);
		showLoading();
		loadAttentions();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// friendActivity stays null under any other host, and onSend then does nothing.
		if (activity instanceof SelectFriendActivity) {
			friendActivity = (SelectFriendActivity) activity;
		}
	}

	/**
	 * The praise event handlers reload whatever page is current, without resetting it to 1.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCanceledPraise(long uid) {
		loadAttentions();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCurrentUserInfoUpdate(UserInfo userInfo) {
		// Unlike the praise handlers, a user-info change starts again from page 1.
		page = 1;
		loadAttentions();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register call in onViewCreated, so the subscriptions live only while the
		// view exists.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onFindViews() {
		if (getArguments() != null) {
			sendMode = getArguments().getBoolean("isSend");
			listType = getArguments().getInt("type");
		}
		if (sendMode || listType == 4 || listType == 5 || listType == 6) {
			mView.findViewById(R.id.tool_bar).setVisibility(View.GONE);
		}
		recyclerView = mView.findViewById(R.id.user_live_recyclerView);
		refreshLayout = mView.findViewById(com.tiantian.seekdreams.R.id.swipe_refresh);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPraise(long uid) {
		loadAttentions();
	}

	@Override
	public void onSetListener() {
		refreshLayout.setOnRefreshListener(refreshListener);
		adapter = new AttentionListAdapter(attentions);
		adapter.setSendMode(sendMode);
		adapter.setSourceType(listType);
		// onSend passes the picked user to the hosting selection activity, with the uid turned
		// into a string by concatenation.
		adapter.setListener(new AttentionListAdapter.AttentionListener() {
			@Override
			public void onSend(AttentionInfo info) {
				if (friendActivity != null) {
					friendActivity.confirmGift("" + info.getUid(), info.getAvatar(), info.getNick());
				}
			}

			@Override
			public void onEnterRoom(AttentionInfo roomInfo) {
				// List type 5 opens a private chat with the user; every other type opens their
				// profile.
				if (listType == 5) {
					NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(roomInfo.getUid()));
				} else {
					ActivityLauncher.startUserInfoActivity(getContext(), roomInfo.getUid());
				}
			}

			@Override
			public void onFindHim(AttentionInfo roomInfo) {
				// Only users who are currently in a room have room info; a tap on any other user
				// is ignored.
				if (roomInfo.getUserInRoom() != null) {
					AVRoomActivity.start(getContext(), roomInfo.getUserInRoom().getUid());
				}
			}
		});
		adapter.setEmptyView(StateViews.createHintViewNoIcon(getContext(), getString(R.string.no_attention_text)));
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// Advancing page before loading is what makes loadAttentions fetch the next page;
				// onLoadError undoes the step on failure.
				page++;
				loadAttentions();
			}
		}, recyclerView);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		EventBus.getDefault().register(this);
	}

	SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			refresh();
		}
	};

}
