/*
 * Lists the current user's fans in a RecyclerView, fetched 20 per page through
 * AttentionModel.getFansList. initiate creates the adapter once and starts the first load, and the
 * adapter's load-more callback increments page before each further request. Responses go to
 * showFansList, which unwraps FansListInfo.getFansList into FansItem rows, or to showLoadError;
 * both rewrite the shared page field. With swipe disabled, onReloadData restarts from page 1.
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
import com.minevo.doudou.public_chat_hall.item.FansItem;
import com.minevo.doudou.public_chat_hall.adapter.PublicChatHallFansViewAdapter;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.user.AttentionModel;
import com.minevo.xchat_android_core.user.bean.FansInfo;
import com.minevo.xchat_android_core.user.bean.FansListInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝列表
 */

public class FansListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PublicChatHallFansViewAdapter adapter;
    /**
     * 1-based page number used by every request and adjusted by the load callbacks.
     */
    private int page = 1;
    /**
     * Given to the adapter at construction and cleared when a first page arrives.
     */
    private List<FansItem> fansList = new ArrayList<>();

    public static FansListFragment newInstance() {
        return new FansListFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    public void onFindViews() {
        recyclerView = (RecyclerView) mView.findViewById(com.tiantian.seekdreams.R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(com.tiantian.seekdreams.R.id.swipe_refresh);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onSetListener() {
        // Turns off the pull gesture; the refresh indicator is only ever cleared by the load
        // callbacks.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext();
    }

    @Override
    public void initiate() {
        // Only the first initiate creates the adapter and loads. Later calls rebind listeners and
        // the same adapter to recyclerView.
        if (adapter == null) {
            adapter = new PublicChatHallFansViewAdapter(fansList);
            showLoading();
            loadFansList();
        }
        // A tap on a row's child view toggles its cb_friend checkbox without changing
        // FansItem.isSelected.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            Log.e("PCHFansListFragment", "onSetListener: on item click in fans fragment---container");
            CheckBox checkBox = (CheckBox)view.findViewById(R.id.cb_friend);
            checkBox.setChecked(!checkBox.isChecked());
        });
        adapter.setOnLoadMoreListener(() -> {
            // Advances before loading so the request asks for the next page; showLoadError steps
            // back if that page fails.
            page++;
            loadFansList();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // Resetting to 1 makes the next result replace the adapter data rather than append.
        page = 1;
        showLoading();
        loadFansList();
    }

    private void loadFansList() {
        // Asks for 20 fans of the current uid; each callback passes along the page field as it
        // stands when the callback runs.
        AttentionModel.get().getFansList(AuthModel.get().getCurrentUid(), page, 20)
                .subscribe(new SingleObserver<FansListInfo>() {
                    @Override
                    public void onSuccess(FansListInfo fansListInfo) {
                        showFansList(fansListInfo, page);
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

    public void showLoadError(String error, int page) {
        // Example: a failure on page 4 leaves page at 3, so load-more retries page 4. On page 1
        // the network error view replaces the toast.
        this.page = page > 1 ? page - 1 : page;
        if (page == 1) {
            swipeRefreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            adapter.loadMoreFail();
            toast(error);
        }
    }

    public void showFansList(FansListInfo fansListInfo, int page) {
        this.page = page;

        // Only the list inside FansListInfo is checked; a null or empty list counts as no more
        // data.
        if (!CollectionUtils.isEmpty(fansListInfo.getFansList())) {
            List<FansItem> fansItems = new ArrayList<>();
            for (FansInfo info : fansListInfo.getFansList()) {
                FansItem item = new FansItem();
                item.setFansInfo(info);
                fansItems.add(item);
            }
            // First page: hide the status view, stop refreshing, clear the backing list, then set
            // the new items.
            if (this.page == 1) {
                hideStatus();
                swipeRefreshLayout.setRefreshing(false);
                fansList.clear();
                adapter.setNewData(fansItems);


                // Fewer than 20 rows on page 1 disables load-more; for example, 7 fans means no
                // second request.
                if (fansItems.size() < 20) {
                    adapter.setEnableLoadMore(false);
                }
                // Also settles any pending load-more state after page 1 replaces the data.
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreComplete();
                adapter.addData(fansItems);
            }
        } else {
            if (this.page == 1) {
                swipeRefreshLayout.setRefreshing(false);
                showNoData(getString(R.string.no_fan_text));
            } else {
                // An empty later page tells the adapter that loading has ended.
                adapter.loadMoreEnd(true);
            }
        }
    }

}
