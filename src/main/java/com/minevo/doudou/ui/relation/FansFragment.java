/*
 * Lists the current user's fans in pages of 20. A tap opens a fan's profile, or a P2P chat when
 * type is 5; the user can follow a fan back, or in send mode hand the fan's uid, avatar and nick
 * to a hosting SelectFriendActivity. Arguments set pageType, sendMode and type before
 * onSetListener builds the adapter from them. loadFans reads the shared page field and routes each
 * result to onGetMyFansList or onGetMyFansListFail, which write the page back and drop results
 * tagged with another pageType. From onViewCreated until onDestroyView the fragment is registered
 * on the default EventBus, so onCanceledPraise can mark rows invalid.
 */
package com.minevo.doudou.ui.relation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.app.config.AppCredentials;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.ActivityLauncher;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.decoration.view.SelectFriendActivity;
import com.minevo.doudou.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.minevo.doudou.ui.relation.adapter.FansViewAdapter;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.praise.PraiseModel;
import com.minevo.xchat_android_core.user.AttentionModel;
import com.minevo.xchat_android_core.user.bean.FansInfo;
import com.minevo.xchat_android_core.user.bean.FansListInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("CheckResult")
public class FansFragment extends BaseFragment {
    //是否是发送
    private boolean sendMode;
    //种类
    private int type;
    /**
     * 1-based page index, shared by refresh, reload, load-more and the result handlers.
     */
    private int page = 1;
    private Context context;
    //判断页卡
    private int pageType;
    private RecyclerView recyclerView;
    private FansViewAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list handed to the adapter; a first-page result clears and refills it.
     */
    private List<FansInfo> fansList = new ArrayList<>();
    private SelectFriendActivity selectFriendActivity;


    private void loadFans() {
        // bindToLifecycle ties the request to the fragment's lifecycle. The callback gets either a
        // result or a throwable, and both handlers receive this fragment's own pageType and the
        // page field as read when the callback runs.
        AttentionModel.get().getFansList(AuthModel.get().getCurrentUid(), page, 20)
                .compose(this.bindToLifecycle())
                .subscribe((param, throwable) -> {
                    if (null != throwable) {
                        onGetMyFansListFail(throwable.getMessage(), pageType, page);
                    } else {
                        onGetMyFansList(param, pageType, page);
                    }
                });
    }


    public static FansFragment newInstance(int pageType) {
        // Only page_type is set, so onInitArguments leaves sendMode false and type 0.
        FansFragment fans = new FansFragment();
        Bundle args = new Bundle();
        args.putInt("page_type", pageType);
        fans.setArguments(args);
        return fans;
    }

    /**
     * 点赞成功
     */
    public void onPraiseSucceeded() {
        getDialogManager().dismissDialog();
        // All rows are redrawn only when there is data; the row data itself is not changed here.
        if (!CollectionUtils.isEmpty(adapter.getData())) {
            adapter.notifyDataSetChanged();
        }
        toast(getString(R.string.fan_success));
    }

    @Override
    public void initiate() {
        showLoading();
        loadFans();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a SelectFriendActivity host is kept; with any other host, onSend does nothing.
        if (activity instanceof SelectFriendActivity) {
            selectFriendActivity = (SelectFriendActivity) activity;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanceledPraise(long uid) {
        List<FansInfo> data = adapter.getData();
        if (CollectionUtils.isEmpty(data)) {
            return;
        }

        // The row of the fan no longer followed stops being valid; the other rows are left as
        // they are.
        for (FansInfo fans : data) {
            if (fans.isValid()) {
                fans.setValid(fans.getUid() != uid);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    public void onFindViews() {
        recyclerView = (RecyclerView) mView.findViewById(com.tiantian.seekdreams.R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(com.tiantian.seekdreams.R.id.swipe_refresh);
    }

    /**
     * 粉丝列表加载结果
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMyFansList(FansListInfo fansListInfo, int reqPageType, int page) {
        // page is written before the pageType check, so even a dropped result moves the page.
        this.page = page;

        if (reqPageType != pageType) {
            return;
        }

        swipeRefreshLayout.setRefreshing(false);
        // A null result and an empty list are handled alike: page 1 shows the no-data view, and a
        // later page ends load-more.
        if (fansListInfo == null || CollectionUtils.isEmpty(fansListInfo.getFansList())) {
            if (this.page == 1) {
                showNoData(getString(R.string.no_fan_text));
            } else {
                adapter.loadMoreEnd(true);
            }
            return;
        } else {
            hideStatus();
        }

        // Example: a first page of 7 fans replaces fansList and disables load-more because 7 is
        // less than 20; a full page of 20 leaves load-more on.
        if (this.page == 1) {
            fansList.clear();
            List<FansInfo> fl = fansListInfo.getFansList();
            fansList.addAll(fl);
            adapter.setNewData(fansList);
            if (fl.size() < 20) {
                adapter.setEnableLoadMore(false);
            }
        } else {
            adapter.loadMoreComplete();
            adapter.addData(fansListInfo.getFansList());
        }
    }

    /**
     * 粉丝列表加载失败
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMyFansListFail(String error, int reqPageType, int page) {
        this.page = page;
        if (reqPageType != pageType) {
            return;
        }

        if (page == 1) {
            swipeRefreshLayout.setRefreshing(false);
            // A failed first page shows the network error when the device is offline, otherwise
            // the retry view.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                showNetworkErr();
            } else {
                showReload();
            }
        } else {
            // Steps back so the next load-more asks for the failed page again: if page 4 fails,
            // page returns to 3.
            this.page = page - 1;
            adapter.loadMoreFail();
            toast(error);
        }
    }

    /**
     * 关注失败的数据显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraiseFaith(String error) {
        toast(error);
        getDialogManager().dismissDialog();
    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        super.onInitArguments(arguments);
        // Missing keys fall back to defaults: page_type 0, isSend false, type 0.
        if (arguments != null) {
            pageType = arguments.getInt("page_type");
            sendMode = arguments.getBoolean("isSend");
            type = arguments.getInt("type", 0);
        }
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // The retry view restarts from page 1 behind the loading view.
        page = 1;
        showLoading();
        loadFans();
    }

    @Override
    public void onSetListener() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter wraps fansList itself, so clearing and refilling that list on page 1 changes
        // what the adapter shows.
        adapter = new FansViewAdapter(fansList);
        adapter.setSendMode(sendMode);
        adapter.setType(type);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is advanced before the request; onGetMyFansListFail steps it back if the
                // load fails.
                page = page + 1;
                loadFans();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                page = 1;
                loadFans();
            }
        });
        adapter.setActionListener(new FansViewAdapter.OnFansActionListener() {

            @Override
            public void onItemClick(FansInfo mainUserBean) {
                if (AppCredentials.SYSTEM_UID == mainUserBean.getUid()) {
                    return;
                }

                // Type 5 opens a P2P chat with the fan instead of the profile.
                if (type == 5) {
                    NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(mainUserBean.getUid()));
                } else {
                    ActivityLauncher.startUserInfoActivity(context, mainUserBean.getUid());
                }
            }

            @Override
            public void onAttention(FansInfo mainUserBean) {
                getDialogManager().showProgressDialog(context, getString(R.string.waiting_text));
                // Following a fan refreshes the rows on success; on failure the error is shown and
                // the progress dialog closes.
                PraiseModel.get().praise(mainUserBean.getUid(), true)
                        .subscribe(present-> onPraiseSucceeded(), e -> onPraiseFaith(e.getMessage()));
            }

            @Override
            public void onSend(FansInfo fansInfo) {
                if (null != selectFriendActivity) {
                    // The host receives the uid as a string, together with the avatar and nick.
                    selectFriendActivity.confirmGift(fansInfo.getUid() + "",
                            fansInfo.getAvatar(), fansInfo.getNick());
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Sets isSend and type but not page_type, so pageType reads as 0.
     */
    public static FansFragment newInstanceWithType(boolean sendMode, int type) {
        FansFragment fans = new FansFragment();
        Bundle args = new Bundle();
        args.putBoolean("isSend", sendMode);
        args.putInt("type", type);
        fans.setArguments(args);
        return fans;
    }
}
