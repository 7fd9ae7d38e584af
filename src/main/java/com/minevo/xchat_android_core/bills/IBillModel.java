/*
 * Defines the bill queries that BillModel implements, each returning an RxJava Single that emits
 * one page of records or an error. The first seven methods page by page number, size and a long
 * date. The red-envelope methods take a createTime string instead of a date. Give-gold history
 * pages by pageSize plus a lastId cursor.
 */
package com.minevo.xchat_android_core.bills;

import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.bills.bean.DiamondRedBillItem;
import com.minevo.xchat_android_core.bills.bean.GiftRedBillItem;
import com.minevo.xchat_android_core.bills.bean.GiveGoldBillItem;
import com.minevo.xchat_android_core.bills.bean.NobleBillListInfo;
import com.minevo.xchat_android_core.bills.bean.SendRedBillItem;
import com.minevo.xchat_android_core.bills.result.ChargeResult;
import com.minevo.xchat_android_core.bills.result.ExpendResult;
import com.minevo.xchat_android_core.bills.result.IncomedResult;
import com.minevo.xchat_android_core.bills.result.RedBagResult;

import io.reactivex.Single;

import java.util.List;

public interface IBillModel extends IModel {
    /**
     * page and size become request parameters; the kind of record fetched is fixed by the method,
     * not by any argument.
     */
    Single<ChargeResult> getChargeBills(int page, int size, long date);

    Single<ExpendResult> getGiftExpendBills(int page, int size, long date);

    Single<IncomedResult> getGiftIncomeBills(int page, int size, long date);

    Single<IncomedResult> getChatBills(int page, int size, long date);

    Single<IncomedResult> getWithdrawBills(int page, int size, long date);

    Single<RedBagResult> getWithdrawRedBills(int page, int size, long date);

    Single<RedBagResult> getRedBagBills(int page, int size, long date);

    /**加载贵族账单记录*/
    Single<NobleBillListInfo> loadNobleBillRecords(long date,int pageNum);

    /**获取发送的红包*/
    Single<List<SendRedBillItem>> getSendRdPackageRecord(int page, int size, String createTime);

    /**获取收到的礼物红包*/
    Single<List<GiftRedBillItem>> getGiftRedPackageRecord(int page, int size, String createTime);
    /**获取收到的钻石红包*/
    Single<List<DiamondRedBillItem>> getDiamondRedPackageRecord(int page, int size, String createTime);
    
    /**
     * Takes no page number: the next page is chosen by lastId together with createTime.
     */
    Single<List<GiveGoldBillItem>> getGiveGoldHistory(int pageSize, String createTime,String lastId);
}
