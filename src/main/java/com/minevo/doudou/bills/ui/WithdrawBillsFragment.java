/*
 * Shows the signed-in user's withdrawal bills as a paged list, 50 rows per request, grouped under
 * sticky date headers. onFindViews binds the views, initiate builds the adapter and decoration and
 * runs the first load, and each loadData result goes to showBills or onLoadFailed. The shared page
 * counter decides whether a result replaces the list or appends to it. A DateEvent of type 0, a
 * swipe refresh or a retry click each resets page to 1 and reloads. startTime is the date sent
 * with every request and starts as the current time.
 */
package com.minevo.doudou.bills.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.bills.adapter.WithdrawBillsAdapter;
import com.minevo.doudou.databinding.RefreshListBinding4;
import com.minevo.doudou.event.DateEvent;
import com.minevo.doudou.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.minevo.doudou.ui.widget.decoration.GroupHeaderCallback;
import com.minevo.doudou.ui.widget.decoration.GroupHeaderDecoration;
import com.minevo.doudou.ui.widget.util.DensityUtil;
import com.minevo.xchat_android_core.bills.BillModel;
import com.minevo.xchat_android_core.bills.bean.BillItemEntity;
import com.minevo.xchat_android_core.bills.bean.IncomeInfo;
import com.minevo.xchat_android_core.bills.bean.IncomeListInfo;
import com.minevo.xchat_android_library.annotation.ScreenId;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenId(R.layout.fragment_xrexylerview)
public class WithdrawBillsFragment extends BaseBindingFragment<RefreshListBinding4> {

    /**
     * Its data list is the same billItems object this fragment fills, so the group callbacks and
     * the adapter read the same rows.
     */
    private WithdrawBillsAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private Context context;
    private List<BillItemEntity> billItems = new ArrayList<>();
    /**
     * Page number for the next request, starting at 1; a value of 1 means a result replaces the
     * list instead of being appended.
     */
    protected int page = 1;
    /**
     * Time in milliseconds sent with each request and shown as a yyyy-MM-dd date.
     */
    protected long startTime;
    private TextView dateText;

    public WithdrawBillsFragment() {
        startTime = System.currentTimeMillis();
    }

    @SuppressLint("CheckResult")
    private void loadData() {
        // Requests page `page` with 50 rows for startTime; bindToLifecycle ties the request to
        // this fragment's lifecycle.
        BillModel.get().getWithdrawBills(page, 50, startTime).compose(bindToLifecycle())
                .subscribe((response, throwable) -> {
                    // An error goes to onLoadFailed, a successful response goes to showBills, and
                    // an unsuccessful response also goes to onLoadFailed.
                    if (throwable != null) {
                        onLoadFailed();
                        return;
                    }
                    if (response != null && response.isSuccess()) {
                        showBills(response.getData());
                    } else if (response != null) {
                        onLoadFailed();
                    }
                });
    }

    public void onLoadFailed() {
        refreshLayout.setRefreshing(false);
        // A failed first page replaces the list with the network error state. A failed later page
        // decrements page so the next load-more asks for the same page again.
        if (page == 1) {
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts over from the first page, with the loading state shown until the response
                // arrives.
                page = 1;
                showLoading();
                loadData();
            }
        };
    }

    @Override
    public void initiate() {
        // dateText is assigned in onFindViews, so that method has to run before this one.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = simpleDateFormat.format(new Date(startTime));
        dateText.setText(time);
        adapter = new WithdrawBillsAdapter(billItems);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Page is bumped before loading; a failed load-more rolls it back in onLoadFailed.
                page++;
                loadData();
            }
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager noBugLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(context);
        recyclerView.setLayoutManager(noBugLinearLayoutManager);
        recyclerView.setAdapter(adapter);

        //分组
        GroupHeaderDecoration.Builder builder = GroupHeaderDecoration.Builder.init(new GroupHeaderCallback() {
            @Override
            public String getGroupName(int position) {
                // Out-of-range positions get null, which gives that row no group.
                if (billItems.size() <= position || position < 0) {
                    return null;
                }
                // Rows are grouped by the raw time key they came under in the response.
                return billItems.get(position).time;
            }

            @Override
            public View getGroupView(int position) {
                if (billItems.size() <= position || position < 0) {
                    return null;
                }
                View view = getLayoutInflater().inflate(R.layout.item_group, null, false);
                TextView tv = view.findViewById(R.id.tv);
                // The time key is read as a number of milliseconds and shown as yyyy-MM-dd.
                tv.setText(DateUtils.format(AccountUtils.toLong(billItems.get(position).time), "yyyy-MM-dd"));
                return view;
            }
        });
        // Headers are 50dp tall, stay pinned while scrolling and have a white background.
        builder.setGroupHeight(DensityUtil.dip2px(getActivity(), 50));
        builder.setSticky(true);
        builder.setGroupBackground(getResources().getColor(R.color.white));
        GroupHeaderDecoration groupDecoration = builder.build();
        recyclerView.addItemDecoration(groupDecoration);

        showLoading();
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getContext();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateInfoEvent(DateEvent dateEvent) {
        // Only type 0 events change the date; any other type is ignored.
        if (dateEvent != null && dateEvent.type == 0) {
            startTime = dateEvent.time;
            page = 1;
            showLoading();
            loadData();
        }
    }

    @Override
    public void onFindViews() {
        recyclerView = mBinding.recyclerView;
        refreshLayout = mBinding.swipeRefresh;
        dateText = mBinding.timeText;
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is limited to onStart through onStop, so a date picked while the fragment
        // is stopped is not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void showBills(IncomeListInfo incomeListInfo) {
        // Ends the pull-to-refresh spinner for both first-page and later-page results; a null info
        // changes nothing else.
        refreshLayout.setRefreshing(false);
        if (incomeListInfo != null) {
            if (page == 1) {
                hideStatus();
                // On the first page the old rows are dropped before the new ones are added, so a
                // refresh or a new date never mixes in old results.
                billItems.clear();
                adapter.setNewData(billItems);
            } else {
                adapter.loadMoreComplete();
            }
            List<Map<String, List<IncomeInfo>>> billList = incomeListInfo.getBillList();
            if (!billList.isEmpty()) {
                // The date label is hidden once rows exist and stays visible when the list is
                // empty.
                dateText.setVisibility(View.GONE);
                // Not used after it is set.
                int oldPosition = billItems.size();
                List<BillItemEntity> billItemEntities = new ArrayList<>();
                // Flattens each map of time key to bill list into one row per bill, tagged with
                // its key. Keys with an empty or null list add no rows.
                for (int i = 0; i < billList.size(); i++) {
                    Map<String, List<IncomeInfo>> map = billList.get(i);
                    Set<String> times = map.keySet();
                    for (String time : times) {
                        List<IncomeInfo> incomeInfos = map.get(time);
                        if (CollectionUtils.isEmpty(incomeInfos)) {
                            continue;
                        }
                        for (IncomeInfo incomeInfo : incomeInfos) {
                            BillItemEntity item = new BillItemEntity(2);
                            item.mWithdrawInfo = incomeInfo;
                            item.time = time;
                            billItemEntities.add(item);
                        }
                    }
                }
                // A short first page means there is nothing more to load. For example, 30 rows on
                // page 1 turns load-more off, while 50 rows leaves it on.
                if (billItemEntities.size() < 50 && page == 1) {
                    adapter.setEnableLoadMore(false);
                }
                adapter.addData(billItemEntities);
            } else if (page == 1) {
                // An empty first page shows the no-data message. An empty later page ends
                // load-more.
                showNoData(getResources().getString(R.string.bill_no_data_text));
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }
}
