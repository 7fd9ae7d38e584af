/*
 * Binds recharge records: each detail row reads mChargeExpendInfo and shows the gold bought, the
 * display amount string and the recharge time, below the date headers drawn by BillBaseAdapter.
 */
package com.minevo.doudou.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.xchat_android_core.bills.bean.BillItemEntity;
import com.minevo.xchat_android_core.bills.bean.ExpendInfo;
import com.minevo.xchat_android_library.utils.DateUtils;

import java.util.List;

public class ChargeBillsAdapter extends BillBaseAdapter {
    public ChargeBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_charge_bills_item);
    }

    @Override
    public void convertDetail(BaseViewHolder helper, BillItemEntity item) {
        ExpendInfo info = item.mChargeExpendInfo;
        // Rows without recharge info are left unbound.
        if (info == null) return;
        // E.g. goldNum 60 shows "充值60灵石".
        helper.setText(R.id.tv_gold, "充值" + info.getGoldNum() + "灵石")         //充值STR
                .setText(R.id.tv_money, info.getShowStr())                              //用户显示的充值金额
                .setText(R.id.tv_charge_time, DateUtils.formatDateTime(info.getRecordTime()));    //充值时间
    }
}
