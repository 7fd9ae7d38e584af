/*
 * List row for a multi-type adapter: getItemType hands itemType back to pick the layout, and the
 * public fields hold either a date text or one of several record objects.
 */
package com.minevo.xchat_android_core.bills.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of a bill list: a date header (ITEM_DATE, time in epoch milliseconds as text) or a record (ITEM_NORMAL) holding one of the info fields.
 */
public class BillItemEntity implements MultiItemEntity {
    public static final int ITEM_DATE = 1;
    public static final int ITEM_NORMAL = 2;

    public int itemType;
    public String time;
    public ExpendInfo mChargeExpendInfo;
    public ExpendInfo mGiftExpendInfo;
    public IncomeInfo mGiftInComeInfo;
    public IncomeInfo mChatInComeInfo;
    public IncomeInfo mWithdrawInfo;
    public RedBagInfo mRedBagInfo;

    /**
     * Only the type is set here; callers fill time or the matching record field afterwards, and
     * every other field stays null.
     */
    public BillItemEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
