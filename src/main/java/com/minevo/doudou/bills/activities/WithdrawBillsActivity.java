/*
 * Hosts a two-page pager of withdraw bills, with a tab indicator, a button that resets to today
 * and a date picker. Each page keeps its own chosen date in timeMap, keyed by page index. Picking
 * a date or tapping today updates the visible page's entry and posts a DateEvent with that time
 * and page index on the default EventBus for any subscriber. currentPage follows the pager through
 * onPageSelected, and tab clicks move the pager. init runs findViews before initData and
 * bindListeners, because both of those use the looked-up views.
 */
package com.minevo.doudou.bills.activities;

import android.util.SparseLongArray;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.bills.adapter.BillsPagerAdapter;
import com.minevo.doudou.databinding.TitleIndicatorBinding2;
import com.minevo.doudou.event.DateEvent;
import com.minevo.doudou.home.adapter.TabIndicatorAdapter;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;
import com.minevo.doudou.ui.widget.magicindicator.ViewPagerHelper;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.minevo.xchat_android_core.home.bean.TabInfo;
import com.minevo.xchat_android_library.annotation.ScreenId;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@ScreenId(R.layout.activity_withdraw_bills)
public class WithdrawBillsActivity extends BaseBindingActivity<TitleIndicatorBinding2> implements View.OnClickListener, OnDateSetListener, TabIndicatorAdapter.OnTabClickListener {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private ImageView todaySelectView;
    private ImageView dateSelectorView;

    private TimePickerDialog.Builder datePicker;
    /**
     * Holds the most recently chosen time and starts at the current time. Unlike timeMap, it is
     * shared by both pages.
     */
    private long selectedTime = System.currentTimeMillis();
    /**
     * Holds the index of the visible page. It starts at 0 and is updated in onPageSelected.
     */
    private int currentPage;
    /**
     * Stores each page's chosen time by page index 0 and 1. The 2 is only the starting capacity.
     */
    private SparseLongArray timeMap = new SparseLongArray(2);

    @Override
    protected void init() {
        findViews();
        initData();
        bindListeners();
    }

    private void initData() {
        initTitleBar(getString(R.string.bill_withdraw));
        viewPager.setAdapter(new BillsPagerAdapter(getSupportFragmentManager()));

        initTabs();
        // Both pages begin with the same starting time.
        timeMap.put(0, selectedTime);
        timeMap.put(1, selectedTime);
        refreshBills();

        // Only the builder is kept. onClick builds a new dialog from it on each tap, and
        // setCallBack routes the chosen time to onDateSet.
        TimePickerDialog.Builder builder = new TimePickerDialog.Builder();
        builder.setType(Type.YEAR_MONTH_DAY);
        builder.a("日期选择");
        builder.a(getResources().getColor(R.color.appColor));
        builder.b(getResources().getColor(R.color.timetimepicker_default_text_color));
        builder.c(getResources().getColor(R.color.black));
        builder.setCallBack(this);
        datePicker = builder;
    }

    private void refreshBills() {

    }
    private void bindListeners() {
        dateSelectorView.setOnClickListener(this);
        todaySelectView.setOnClickListener(this);
    }

    private void initTabs() {
        String[] stringArray = getResources().getStringArray(R.array.bill_withdraw_titles);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);

        List<TabInfo> tabs = new ArrayList<>(2);
        // One TabInfo is added per title in the resource array, using its position as the tab id.
        // The 2 passed to ArrayList is just the starting capacity.
        for(int i=0; i<stringArray.length; i++) {
            tabs.add(new TabInfo(i, stringArray[i]));
        }

        TabIndicatorAdapter mTabIndicatorAdapter = new TabIndicatorAdapter(this, tabs, 0);
        mTabIndicatorAdapter.setOnTabClickListener(this);
        commonNavigator.setAdapter(mTabIndicatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator in step with pager swipes. onTabClick handles the other
        // direction, from tab to pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracking the page here makes later date changes go to the visible page's slot in
                // timeMap and its DateEvent.
                currentPage = position;
                refreshBills();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void findViews() {
        magicIndicator = findViewById(R.id.magic_indicator2);
        viewPager = findViewById(R.id.vPager);
        todaySelectView = findViewById(R.id.iv_today_select);
        dateSelectorView = findViewById(R.id.tv_selector_date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_today_select:
                selectedTime = System.currentTimeMillis();
                // Only the visible page's date is reset. The other page keeps its entry in
                // timeMap.
                timeMap.put(currentPage, selectedTime);
                refreshBills();
                EventBus.getDefault().post(new DateEvent(selectedTime, currentPage));
                break;
            case R.id.tv_selector_date:
                // A fresh dialog is built and shown under the tag "year_month_day" each time.
                datePicker.build().show(getSupportFragmentManager(), "year_month_day");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The picked milliseconds follow the same steps as the today button: store them, record
        // them for the current page, then post the event.
        selectedTime = millseconds;
        timeMap.put(currentPage, selectedTime);
        refreshBills();
        EventBus.getDefault().post(new DateEvent(selectedTime, currentPage));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback and the reference stops the builder from calling back into a
        // destroyed activity.
        if(datePicker != null) {
            datePicker.setCallBack(null);
            datePicker = null;
        }
    }

    @Override
    public void onTabClick(int position) {
        // Moving the pager triggers onPageSelected, which then updates currentPage.
        viewPager.setCurrentItem(position);
    }


}
