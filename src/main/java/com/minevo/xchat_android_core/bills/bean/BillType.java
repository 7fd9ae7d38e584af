/*
 * Integer codes sent as the type parameter of the shared bill-record request; BillModel picks one
 * code per method.
 */
package com.minevo.xchat_android_core.bills.bean;

public class BillType {
    /**消费记录*/
    public static final int  GIFT_EXPEND_RECORDS = 1;

    /**礼物收益*/
    public static final int  GIFT_INCOME_RECORDS = 2;

    /**聊天收益*/
    public static final int  CHAT_RECORDS = 3;

    /**充值记录*/
    public static final int  CHARGE_RECORDS = 4;

    /**提现收益*/
    public static final int  WITHDRAW_RECORDS = 5;


}
