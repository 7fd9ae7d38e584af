/*
 * Shows the current user's attention list in a RecyclerView, loaded from AttentionModel 20 entries
 * per page. initiate builds the adapter once and starts the first load, and the adapter's
 * load-more callback advances page and loads again. Each response goes to showAttentionList on
 * success or to showLoadError on failure, and both rewrite the shared page field from the value
 * passed in. With the swipe gesture disabled, onReloadData is the path back to page 1.
 */
package com.minevo.doudou.public_chat_hall.fragment;

import android.os.Bundle;
import android.util.Log;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.public_chat_hall.item.AttentionItem;
import com.minevo.doudou.public_chat_hall.adapter.PublicChatHallAttentionListAdapter;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.user.AttentionModel;
import com.minevo.xchat_android_core.user.bean.AttentionInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表
 */

public class AttentionListFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private PublicChatHallAttentionListAdapter adapter;
    /**
     * Handed to the adapter when it is built; a page-1 result clears it before setNewData is
     * called.
     */
    private List<AttentionItem> attentionList = new ArrayList<>();
    /**
     * 1-based page sent with each request; load-more increments it and showLoadError rolls a
     * failed later page back by one.
     */
    private int page = 1;

    public static AttentionListFragment newInstance() {
        return new AttentionListFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_public_chat_hall_attention;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFindViews() {
        recyclerView = (RecyclerView) mView.findViewById(com.tiantian.seekdreams.R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(com.tiantian.seekdreams.R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onSetListener() {
        // Disables the pull gesture, so the setRefreshing(false) calls elsewhere only ever clear
        // the indicator.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void initiate() {
        // The adapter and the first load happen once. A later initiate reattaches listeners and
        // the existing adapter without reloading.
        if (adapter == null) {
            adapter = new PublicChatHallAttentionListAdapter(attentionList);
            showLoading();
            loadAttentionList();
        }
        // Tapping a child view flips that row's cb_friend checkbox; the AttentionItem's isSelected
        // field is not updated here.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            Log.e("PCHAttentionFragment", "onSetListener: on item click in attention fragment---container");
            CheckBox checkBox = view.findViewById(R.id.cb_friend);
            checkBox.setChecked(!checkBox.isChecked());
        });
        adapter.setOnLoadMoreListener(() -> {
            // Advances the page before loading; showLoadError steps back from a failed later page.
            page++;
            loadAttentionList();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // Going back to page 1 makes showAttentionList replace the list instead of appending to
        // it.
        page = 1;
        showLoading();
        loadAttentionList();
    }

    public void showLoadError(String error, int page) {
        // Example: a failed page 3 sets page to 2, so the next load-more requests page 3 again. A
        // failed page 1 keeps page at 1 and shows the network error view instead of a toast.
        this.page = page > 1 ? page - 1 : page;
        if (page == 1) {
            swipeRefreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            adapter.loadMoreFail();
            toast(error);
        }
    }

    private void loadAttentionList() {
        // Requests 20 entries for the current uid. The callbacks read the page field when they run
        // and pass that value on.
        AttentionModel.get()
                .getAttentionList(AuthModel.get().getCurrentUid(), page, 20)
                .subscribe(new SingleObserver<List<AttentionInfo>>() {
                    @Override
                    public void onSuccess(List<AttentionInfo> attentionInfos) {
                        showAttentionList(attentionInfos, page);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoadError(e.getMessage(), page);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }
                });
    }

    public void showAttentionList(List<AttentionInfo> attentionInfos, int page) {
        this.page = page;

        // A null or empty result ends the list: page 1 shows the no-attention view, and later
        // pages mark loading as ended.
        if (!CollectionUtils.isEmpty(attentionInfos)) {
            List<AttentionItem> attentionItems = new ArrayList<>();
            for (AttentionInfo info : attentionInfos) {
                AttentionItem item = new AttentionItem();
                item.setAttentionInfo(info);
                attentionItems.add(item);
            }
            // Page 1 clears the status view and replaces the adapter data. Later pages first
            // complete the pending load-more, then append.
            if (this.page == 1) {
                hideStatus();
                swipeRefreshLayout.setRefreshing(false);

                attentionList.clear();
                adapter.setNewData(attentionItems);


                // A short first page turns off load-more; for example, 12 results means page 2 is
                // never requested.
                if (attentionInfos.size() < 20) {
                    adapter.setEnableLoadMore(false);
                }
            } else {
                adapter.loadMoreComplete();
                adapter.addData(attentionItems);
            }
        } else {
            if (this.page == 1) {
                swipeRefreshLayout.setRefreshing(false);
                showNoData(getString(R.string.no_attention_text));
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }
}
