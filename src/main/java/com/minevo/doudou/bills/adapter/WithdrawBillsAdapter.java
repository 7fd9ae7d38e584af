/*
 * Binds withdrawal records: each detail row reads mWithdrawInfo and shows the record time, the
 * diamond change labelled either as a withdrawal or as a rejected-withdrawal refund, and the money
 * change in yuan.
 */
package com.minevo.doudou.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.xchat_android_core.bills.bean.BillItemEntity;
import com.minevo.xchat_android_core.bills.bean.IncomeInfo;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.DateUtils;

import java.util.List;

public class WithdrawBillsAdapter extends BillBaseAdapter {

    public WithdrawBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_withdraw_bills_item);
    }

    @Override
    public void convertDetail(BaseViewHolder helper, BillItemEntity item) {
        IncomeInfo info = item.mWithdrawInfo;
        if (info == null) {
            return;
        }
        helper.setText(R.id.tv_date, DateUtils.formatDateTime(info.getRecordTime()))
                .setText(R.id.tv_diamondNum, (info.getDiamondNum() < 0 ? "提现" : "提现驳回退还") + AccountUtils.formatNumber(info.getDiamondNum(), "0.0") + "水晶")
                .setText(R.id.tv_money, (info.getMoney() < 0 ? "" : "+") + AccountUtils.formatNumber(info.getMoney(), "0.00") + "元");
    }
}
