/*
 * Base screen for paged bill lists filtered to one selected day. init finds the views, then
 * initData builds the date picker and a sticky day-header decoration, then bindListeners hooks up
 * the date button, the jump-to-today button, pull-to-refresh and a scroll listener. Each trigger
 * sets page and selectedTime and calls the subclass's loadData. Subclasses fill billItems and
 * their adapter, and report failures through onGetDataError, which rolls page back. The
 * group-header callbacks read billItems by position, so it is expected to match the adapter's
 * rows.
 */
package com.minevo.doudou.bills.activities;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.tiantian.seekdreams.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.bills.adapter.BillBaseAdapter;
import com.minevo.doudou.ui.widget.decoration.GroupHeaderCallback;
import com.minevo.doudou.ui.widget.decoration.GroupHeaderDecoration;
import com.minevo.doudou.ui.widget.util.DensityUtil;
import com.minevo.xchat_android_core.bills.bean.BillItemEntity;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @ClassName: BillBaseActivity
 * @Description: 账单基类
 */
public abstract class BillBaseActivity<T extends ViewDataBinding> extends BaseBindingActivity<T> implements OnDateSetListener, View.OnClickListener {
    protected BillBaseActivity activity;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    /**
     * 1-based number of the page to request; every fresh load resets it to 1, and subclasses'
     * load-more listeners raise it.
     */
    protected int page = 1;
    private ImageView goTodayView;
    /**
     * True while the jump-to-today button is slid off-screen; it stops the scroll listener from
     * restarting the same animation on every scroll event.
     */
    private boolean fabHidden;
    public TextView timeView;
    protected BillBaseAdapter adapter;
    protected TimePickerDialog.Builder datePicker;
    /**
     * Day whose bills are requested, in epoch milliseconds; it starts at now and changes through
     * the picker or the today button.
     */
    protected long selectedTime = System.currentTimeMillis();
    /**
     * Rows shown by the list; subclasses give this same list to their adapter, and the
     * group-header callbacks read it by position.
     */
    protected List<BillItemEntity> billItems = new ArrayList<>();

    /**
     * 设置到title中
     *
     * @param time
     */
    protected void setDateText(long time) {
        // SimpleDateFormat uses the default locale and time zone, so the title shows the
        // device-local day of the given time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String format = sdf.format(new Date(time));
        timeView.setText(format);
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // Retry handler for the error state: it restarts from page 1 and shows the loading state
        // before requesting again.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                showLoading();
                loadData();
            }
        };
    }

    protected void findViews() {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swipe_refresh);
        goTodayView = (ImageView) findView(com.minevo.doudou.R.id.iv_go_today);
        timeView = findViewById(com.minevo.doudou.R.id.tv_time);
    }

    @Override
    protected void init() {
        // Assigned first because initData passes it to the picker builder and subclasses pass it
        // to their layout managers.
        activity = this;
        // Views must be found before initData, which attaches the header decoration to
        // recyclerView, and before bindListeners.
        findViews();
        initData();
        bindListeners();
    }

    protected void initData() {
        // The title starts at today, which matches the initial selectedTime.
        setDateText(System.currentTimeMillis());
        TimePickerDialog.Builder timePickerBuilder = new TimePickerDialog.Builder();
        timePickerBuilder.setType(Type.YEAR_MONTH_DAY);//设置日期格式
        timePickerBuilder.a("日期选择");
        timePickerBuilder.a(getResources().getColor(com.minevo.doudou.R.color.appColor));
        timePickerBuilder.b(getResources().getColor(com.minevo.doudou.R.color.timetimepicker_default_text_color));
        timePickerBuilder.c(getResources().getColor(com.minevo.doudou.R.color.black));
        // The picker reports its choice to onDateSet; only the builder is kept, so each click on
        // the date button builds a fresh dialog.
        timePickerBuilder.setCallBack(activity);
        datePicker = timePickerBuilder;
        GroupHeaderDecoration.Builder headerView = GroupHeaderDecoration.Builder
                .create(new GroupHeaderCallback() {
                    @Override
                    public String getGroupName(int position) {
                        // Positions outside billItems, including any position while the list is
                        // empty, yield no group name.
                        if (billItems.size() > position && position >= 0) {
                            return billItems.get(position).time;
                        } else {
                            return null;
                        }
                    }

                    @Override
                    public View getGroupView(int position) {
                        if (billItems.size() > position && position >= 0) {
                            // 获取一个自定义的组名的View
                            View view = getLayoutInflater()
                                    .inflate(com.minevo.doudou.R.layout.item_group, null,
                                            false);
                            TextView textView = view.findViewById(com.minevo.doudou.R.id.tv);
                            // The row's time string is parsed by AccountUtils.toDate and shown as
                            // yyyy-MM-dd; a new header view is inflated on every call.
                            textView.setText(DateUtils.formatDate(AccountUtils.toDate(billItems.get(position).time), "yyyy-MM-dd"));
                            return view;
                        } else {
                            return null;
                        }
                    }

                });
        // 50 dp converted to pixels for the current screen density.
        headerView.setHeaderHeight(DensityUtil.dp2px(this, 50.0));// 设置头的高度
        headerView.setSticky(true);// 设置头是否悬浮
        headerView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        GroupHeaderDecoration headerViewDecoration = headerView.build();
        recyclerView.addItemDecoration(headerViewDecoration);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.minevo.doudou.R.id.iv_date:
                // Builds a new dialog from the stored builder each time it is shown.
                datePicker.build().show(getSupportFragmentManager(), "year_month_day");
                break;
            case com.minevo.doudou.R.id.iv_go_today:
                // Jumping to today is a full reload: page resets, the title updates, and the
                // loading state covers the list until loadData answers.
                page = 1;
                selectedTime = System.currentTimeMillis();
                setDateText(selectedTime);
                showLoading();
                loadData();
                break;
        }
    }

    /**
     * 数据加载
     */
    protected abstract void loadData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the picker's reference to this activity so the builder no longer holds it after
        // destruction.
        if (datePicker != null) {
            datePicker.setCallBack(null);
            datePicker = null;
        }

    }

    /**
     * 数据错误
     *
     * @param error
     */
    public void onGetDataError(String error) {
        Log.d("onGetDataError", error);
        // A failed first page replaces the list with the network-error state. A failed later page
        // undoes the increment made before the request, so the next load-more asks for the same
        // page again. Example: page 3 fails, page drops to 2, and the next load-more raises it
        // back to 3.
        if (page == 1) {
            showNetworkErr();
        } else {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showNetworkErr() {
        // Also stops the pull-to-refresh spinner, since a refresh that fails on page 1 ends here.
        refreshLayout.setRefreshing(false);
        super.showNetworkErr();
    }

    protected void bindListeners() {
        findView(com.minevo.doudou.R.id.iv_date).setOnClickListener(this);
        findView(com.minevo.doudou.R.id.iv_go_today).setOnClickListener(this);
        goTodayView.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 without showLoading, so the spinner is the only
                // progress sign; selectedTime is kept.
                page = 1;
                loadData();
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down (dy > 0) slides the button 300 px down over 200 ms, and scrolling
                // up brings it back. The flag makes each change of direction animate only once.
                if (dy > 0 && !fabHidden) {
                    fabHidden = true;
                    ObjectAnimator.ofFloat(goTodayView, "translationY", 0, 300).setDuration(200).start();
                } else if (dy < 0 && fabHidden) {
                    fabHidden = false;
                    ObjectAnimator.ofFloat(goTodayView, "translationY", 300, 0).setDuration(200).start();
                }
            }
        });
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
        // The picked day becomes the filter, and the list restarts from page 1.
        selectedTime = millseconds;
        setDateText(selectedTime);
        page = 1;
        showLoading();
        loadData();
    }
}
