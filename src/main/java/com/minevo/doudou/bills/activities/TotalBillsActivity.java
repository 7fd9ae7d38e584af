/*
 * Acts as a menu of ten bill rows, each of which opens its own bill detail screen. onCreate sets
 * the layout, looks up the rows, then attaches this activity as the click listener of every row.
 * onClick picks the screen to start from the clicked view's id. The order in onCreate matters: the
 * rows can only be found after the layout is set, and listeners can only be attached after the
 * rows are found.
 */
package com.minevo.doudou.bills.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.bills.widget.BillItemView;

public class TotalBillsActivity extends BaseActivity implements View.OnClickListener {
    private BillItemView incomeView;
    private BillItemView expendView;
    private BillItemView chatView;
    private BillItemView chargeView;
    private BillItemView withdrawView;
    private BillItemView redView;
    private BillItemView giveGoldView;
    private BillItemView diamondRedView;
    private BillItemView giftRedView;
    private BillItemView sendRedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews. Otherwise findViewById returns null and
        // bindClickListeners would throw a NullPointerException.
        setContentView(R.layout.activity_total_bills);
        initTitleBar(getString(R.string.bill_title));
        initViews();
        initData();
        bindClickListeners();
    }

    private void initViews() {
        // Each field is looked up by an id that onClick also switches on, so the ids in both
        // places must stay the same.
        incomeView = findViewById(R.id.bill_item_income);
        expendView = findViewById(R.id.bill_item_expend);
        chatView = findViewById(R.id.bill_item_chat);
        chargeView = findViewById(R.id.bill_item_charge);
        withdrawView = findViewById(R.id.bill_item_withdraw);
        redView = findViewById(R.id.bill_item_red);
        giveGoldView = findViewById(R.id.bill_item_give_gold);
        diamondRedView = findViewById(R.id.bill_item_diamond_red_package);
        giftRedView = findViewById(R.id.bill_item_gift_red_package);
        sendRedView = findViewById(R.id.bill_item_send_red_package);
    }

    private void initData() {
    }

    /**
     * All ten rows share this activity as their listener, so onClick tells them apart only by view
     * id.
     */
    private void bindClickListeners() {
        incomeView.setOnClickListener(this);
        expendView.setOnClickListener(this);
        chatView.setOnClickListener(this);
        chargeView.setOnClickListener(this);
        withdrawView.setOnClickListener(this);
        redView.setOnClickListener(this);
        giveGoldView.setOnClickListener(this);
        diamondRedView.setOnClickListener(this);
        giftRedView.setOnClickListener(this);
        sendRedView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case opens the screen for one row id. An id not listed falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.bill_item_income:
                startActivity(new Intent(this, BillGiftInComeActivity.class));
                break;
            case R.id.bill_item_expend:
                startActivity(new Intent(this, BillGiftExpendActivity.class));
                break;
            case R.id.bill_item_chat:
                startActivity(new Intent(this, ChatBillsActivity.class));
                break;
            case R.id.bill_item_charge:
                startActivity(new Intent(this, ChargeBillsActivity.class));
                break;
            case R.id.bill_item_withdraw:
                startActivity(new Intent(this, WithdrawBillsActivity.class));
                break;
            case R.id.bill_item_red:
                startActivity(new Intent(this, RedBagBillsActivity.class));
                break;
            case R.id.bill_item_give_gold:
                startActivity(new Intent(this, GiveGoldBillActivity.class));
                break;
            case R.id.bill_item_diamond_red_package:
                startActivity(new Intent(this, DiamondRedBillActivity.class));
                break;
            case R.id.bill_item_gift_red_package:
                startActivity(new Intent(this, GiftRedBillActivity.class));
                break;
            case R.id.bill_item_send_red_package:
                startActivity(new Intent(this, SendRedBillActivity.class));
                break;
            default:
                break;
        }
    }
}
