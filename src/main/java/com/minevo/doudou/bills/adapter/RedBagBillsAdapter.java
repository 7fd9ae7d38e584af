/*
 * Binds red packet records onto the recharge row layout: each detail row reads mRedBagInfo and
 * reuses tv_gold for the packet type text, tv_money for the amount and tv_charge_time for the
 * creation time.
 */
package com.minevo.doudou.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.xchat_android_core.bills.bean.BillItemEntity;
import com.minevo.xchat_android_core.bills.bean.RedBagInfo;
import com.minevo.xchat_android_library.utils.DateUtils;

import java.util.List;

public class RedBagBillsAdapter extends BillBaseAdapter {
    public RedBagBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_charge_bills_item);  //布局类型
    }

    @Override
    public void convertDetail(BaseViewHolder helper, BillItemEntity item) {
        RedBagInfo info = item.mRedBagInfo;
        if (info == null) return;
        helper.setText(R.id.tv_gold, info.getTypeStr())                                                    //红包类型
                .setText(R.id.tv_money, "+" + info.getPacketNum() + "元")                                   //红包金额
                .setText(R.id.tv_charge_time, DateUtils.formatDateTime(info.getCreateTime()));    //红包时间
    }
}
