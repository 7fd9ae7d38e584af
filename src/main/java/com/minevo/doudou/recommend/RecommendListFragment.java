/*
 * One list of recommendation cards, filtered by the type argument 1 to 4. onCreateView binds the
 * views and builds the adapter plus a ListLoadHelper that drives refresh and paging; each refresh
 * or load-more calls RecommendModel.backpackRecommend for one 20-card page and feeds the result
 * back to the helper. The page number lives in page and is reset by refresh, which also runs on
 * every resume. Connectivity callbacks switch the adapter's empty view between a no-network hint
 * and a no-data hint.
 */
package com.minevo.doudou.recommend;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.common.widget.StatusLayout;
import com.minevo.doudou.image.ListLoadHelper;
import com.minevo.doudou.state.StateViews;
import com.minevo.doudou.reciever.ConnectiveChangedReceiver;
import com.minevo.xchat_android_core.recommend.RecommendCard;
import com.minevo.xchat_android_core.recommend.RecommendModel;

public class RecommendListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.statusLayout)
    StatusLayout statusLayout;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    Unbinder unbinder;

    /**
     * Read from the arguments in onCreate; 1 selects RecommendNotUseAdapter and item clicks, any
     * other value RecommendAdapter.
     */
    int type;
    int page = 1;

    private BaseQuickAdapter<RecommendCard, ? extends BaseViewHolder> adapter;
    private ListLoadHelper<RecommendCard> pager;


    private void initAdapter() {
        if (type == 1) {
            adapter = new RecommendNotUseAdapter();
        } else {
            adapter = new RecommendAdapter();
        }

        ListLoadHelper.Builder<RecommendCard> builder = new ListLoadHelper.Builder<>();
        builder.setRecyclerView(recyclerView);
        builder.setAdapter(adapter);
        builder.setRefreshLayout(swipeRefresh);
        // Page size 20 matches the size passed to backpackRecommend in loadData.
        builder.setPageSize(20);
        builder.setLayoutManager(new LinearLayoutManager(mContext));
        builder.setDataStatus(this);
        pager = builder.build();
        // The empty view starts as the no-network hint until a connectivity callback replaces it.
        View hintView = StateViews.createHintViewNoIcon(getContext(), "没有网络");
        adapter.setEmptyView(hintView);

        swipeRefresh.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);

        // Only unused cards open UseRecommendCardActivity, with the tapped card taken from the
        // lambda's own adapter parameter.
        if (type == 1) {
            adapter.setOnItemClickListener((adapter, view, position) -> {
                UseRecommendCardActivity.start(getActivity(), (RecommendCard) adapter.getItem(position));
            });
        }
    }

    @SuppressLint("CheckResult")
    private void loadData(boolean refresh) {
        // A failure only tells the pager the load finished; on success the list goes to updateData
        // with the same refresh flag.
        RecommendModel.get().backpackRecommend(type, page, 20)
                .doOnError(throwable -> {
                    pager.onLoadFinished(refresh);
                })
                .subscribe(cardList -> pager.updateData(cardList, refresh));

    }

    public static RecommendListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        RecommendListFragment fragment = new RecommendListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to type 1 when the key is missing; getArguments must not be null, so instances
        // should come from newInstance.
        type = getArguments().getInt("type", 1);
        ConnectiveChangedReceiver.getInstance().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_list, container, false);
        // Views must be bound before initAdapter, which reads recyclerView and swipeRefresh; the
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initAdapter();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ConnectiveChangedReceiver.getInstance().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: after a refresh requests page 1, two load-more calls request pages 2 and then
        // 3.
        page++;
        loadData(false);
    }

    @Override
    public void onReloadData() {
        // Reloads with the refresh flag but leaves page as it is.
        loadData(true);
        showLoading();
    }

    @Override
    public void change2NoConnection() {
        super.change2NoConnection();
        // The receiver is registered in onCreate, before onCreateView builds the adapter, so these
        // callbacks can arrive while adapter is still null.
        if (adapter != null) {
            View hintView = StateViews.createHintViewNoIcon(getContext(), "没有网络");
            adapter.setEmptyView(hintView);
        }
    }

    @Override
    public void connectiveMobileData() {
        connectiveWifi();
    }

    @Override
    public void connectiveWifi() {
        if (adapter != null) {
            View hintView = StateViews.createHintViewNoIcon(getContext(), "暂无数据");
            adapter.setEmptyView(hintView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the list from page 1.
        onRefresh();
    }

    @Override
    public void initiate() {

    }

    @Override
    public int getRootLayoutId() {
        // onCreateView inflates fragment_recommend_list itself; this returns 0.
        return 0;
    }
}
