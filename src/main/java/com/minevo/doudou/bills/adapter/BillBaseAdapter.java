/*
 * Base for the bill list adapters, where type 1 rows show a date header and type 2 rows are handed
 * to the subclass through convertDetail. This constructor registers the header layout, and each
 * subclass registers its own type 2 layout in its own constructor.
 */
package com.minevo.doudou.bills.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.xchat_android_core.bills.bean.BillItemEntity;
import com.minevo.xchat_android_library.utils.DateUtils;

import java.util.List;

public abstract class BillBaseAdapter extends BaseMultiItemQuickAdapter<BillItemEntity, BaseViewHolder> {

    public BillBaseAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(1, R.layout.list_income_gift_title); // 日期 类型
    }

    @Override
    protected void convert(BaseViewHolder helper, BillItemEntity item) {
        // Null entries are skipped, so nothing gets bound to the row.
        if (item == null) return;
        int itemType = item.getItemType();
        switch (itemType) {
            case 1:
                // time must be a string of digits, or Long.parseLong throws NumberFormatException;
                // rows of any type other than 1 or 2 get nothing bound.
                helper.setText(R.id.tv_date, DateUtils.formatDate(Long.parseLong(item.time), "yyyy-MM-dd"));
                break;
            case 2:
                convertDetail(helper, item);
                break;
        }
    }

    public abstract void convertDetail(BaseViewHolder helper, BillItemEntity item);
}
