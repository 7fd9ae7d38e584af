/*
 * Shows the accounts the current user follows in a paged list of 20 per request, with
 * pull-to-refresh, load-more and unfollow. onCreate wires the views, then the adapter and
 * listeners, then the first load. That order matters because setListeners builds the adapter that
 * initData attaches. The page field is shared by refresh, retry, load-more and the result
 * handlers: each request reads it, and showAttentionList or showLoadError write back the page
 * value they were given. An unfollow confirmed in a dialog sends the praise request with false
 * and, on success, removes that row locally.
 */
package com.minevo.doudou.ui.relation;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tiantian.seekdreams.R;
import com.minevo.doudou.ActivityLauncher;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.ui.relation.adapter.AttentionListAdapter;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.im.friend.IMFriendModel;
import com.minevo.xchat_android_core.praise.PraiseModel;
import com.minevo.xchat_android_core.user.AttentionModel;
import com.minevo.xchat_android_core.user.bean.AttentionInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import base.app.config.AppCredentials;

import java.util.ArrayList;
import java.util.List;

public class AttentionListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private AttentionListAdapter adapter;
    private AttentionListActivity activity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<AttentionInfo> attentionList = new ArrayList<>();
    /**
     * 1-based page index; refresh and retry reset it to 1, and load-more raises it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and title come from the com.minevo.doudou R class, while view ids below come
        // from com.tiantian.seekdreams.R; both must define the ids used.
        setContentView(com.minevo.doudou.R.layout.activity_list_attention);
        initTitleBar(getString(com.minevo.doudou.R.string.my_attention));
        initViews();
        setListeners();
        initData();
    }

    private void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        adapter = new AttentionListAdapter(attentionList);
        adapter.setActionListener(new AttentionListAdapter.OnAttentionActionListener() {

            @Override
            public void onItemClick(AttentionInfo attention) {
                // Rows of the system account open nothing; onFindHim has the same guard.
                if (AppCredentials.SYSTEM_UID == attention.getUid()) {
                    return;
                }
                ActivityLauncher.startUserInfoActivity(activity, attention.getUid());
            }

            @Override
            public void onSend(AttentionInfo attention) {

            }

            @Override
            public void onFindHim(AttentionInfo attention) {
                if (AppCredentials.SYSTEM_UID == attention.getUid()) {
                    return;
                }
                // Only a user with room info has a room to join, and that room is entered by the
                // uid held in the room info.
                if (null != attention.getUserInRoom()) {
                    AVRoomActivity.start(activity, attention.getUserInRoom().getUid());
                }
            }

            @Override
            public void onCancel(final AttentionInfo attention) {
                String CancelText = "确定取消关注？";
                // The uid is passed as a string to the IM friend check, and a friend gets the
                // longer warning text.
                if (IMFriendModel.get().isMyFriend(attention.getUid() + "")) {
                    CancelText = "取消关注将不再是好友关系，确定取消关注？";
                }

                getDialogManager().showOkCancelDialog(CancelText, true, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onOk() {
                        // The confirm dialog closes before the progress dialog opens; on success
                        // removeAttention closes the progress dialog.
                        getDialogManager().dismissDialog();
                        getDialogManager().showProgressDialog(AttentionListActivity.this, "请稍后...");
                        // Success removes the row; on failure the progress dialog closes and the
                        // error is shown.
                        PraiseModel.get().praise(attention.getUid(), false)
                                .subscribe(present-> removeAttention(attention.getUid()), e -> {
                                    getDialogManager().dismissDialog();
                                    toast(e.getMessage());
                                });
                    }

                    @Override
                    public void onCancel() {
                        getDialogManager().dismissDialog();
                    }
                });
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; showLoadError steps it back, so a
                // failed page is retried on the next load-more.
                page = page + 1;
                loadAttentionList();
            }
        }, recyclerView);
    }

    private void initViews() {
        activity = this;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    private void initData() {
        // The adapter is created in setListeners, which must run first, or the list gets a null
        // adapter.
        recyclerView.setAdapter(adapter);
        showLoading();
        loadAttentionList();
    }

    private void loadAttentionList() {
        // The lambdas read the page field when each callback runs, not when the request starts.
        AttentionModel.get().getAttentionList(AuthModel.get().getCurrentUid(), page, 20)
                .doOnError(error-> showLoadError(error.getMessage(), page))
                .subscribe(present-> showAttentionList(present, page));
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            page = 1;
            loadAttentionList();
        }
    };

    /**
     * Example: a first page of 13 rows replaces the list and disables load-more, because fewer
     * than 20 rows means no further page. A later non-empty page is appended, an empty later page
     * ends load-more, and an empty first page shows the no-data view.
     */
    public void showAttentionList(List<AttentionInfo> attentionList, int page) {
        this.page = page;
        if (!CollectionUtils.isEmpty(attentionList)) {
            if (this.page == 1) {
                hideStatus();
                swipeRefreshLayout.setRefreshing(false);
                this.attentionList.clear();
                adapter.setNewData(attentionList);
                if (attentionList.size() < 20) {
                    adapter.setEnableLoadMore(false);
                }
            } else {
                adapter.loadMoreComplete();
                adapter.addData(attentionList);
            }
        } else {
            if (this.page == 1) {
                showNoData(getString(com.minevo.doudou.R.string.no_attention_text));
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    /**
     * On page 1 the refresh spinner stops and the network error view appears. On a later page such
     * as 3, page drops back to 2, so the next load-more asks for 3 again.
     */
    public void showLoadError(String error, int page) {
        this.page = page;
        if (page == 1) {
            swipeRefreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            this.page = page - 1;
            adapter.loadMoreFail();
            toast(error);
        }
    }


    @Override
    public View.OnClickListener getLoadListener() {
        // The retry view restarts from page 1 behind the loading view.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                showLoading();
                loadAttentionList();
            }
        };
    }

    /**
     * Removes the first row with the given uid, then shows a toast and closes the progress dialog.
     * The loop breaks right after the removal, so it stops walking the list it has just changed.
     */
    public void removeAttention(long uid) {
        List<AttentionInfo> data = adapter.getData();
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        for (AttentionInfo ai : data) {
            if (ai.getUid() == uid) {
                int position = data.indexOf(ai);
                adapter.remove(position);
                break;
            }
        }
        toast("取消关注成功");
        getDialogManager().dismissDialog();
    }

}
