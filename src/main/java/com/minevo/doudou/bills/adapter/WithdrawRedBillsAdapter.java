/*
 * Binds red packet withdrawal rows: each detail row reads mRedBagInfo and shows the packet amount
 * as a withdrawal in 灵石 plus the creation time.
 */
package com.minevo.doudou.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.xchat_android_core.bills.bean.BillItemEntity;
import com.minevo.xchat_android_core.bills.bean.RedBagInfo;
import com.minevo.xchat_android_library.utils.DateUtils;

public class WithdrawRedBillsAdapter extends BillBaseAdapter {

    @Override
    public void convertDetail(BaseViewHolder helper, BillItemEntity item) {
        RedBagInfo info = item.mRedBagInfo;
        if (info == null) { return; }

        helper.setText(R.id.tv_diamondNum, "提现" + info.getPacketNum() + "灵石")
                .setText(R.id.tv_date, DateUtils.formatDateTime(info.getCreateTime()));
    }

    /**
     * Protected, so only subclasses or classes in this package can create it; the super call
     * passes a null list.
     */
    protected WithdrawRedBillsAdapter() {
        super(null);
    }
}
