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

import io.reactivex.u;

import java.util.List;

/**
 * Page-based queries take a 'date' value that is sent as its decimal string.
 */
public interface IBillModel extends IModel {
    u<ChargeResult> getChargeBills(int page, int size, long date);

    u<ExpendResult> getGiftExpendBills(int page, int size, long date);

    u<IncomedResult> getGiftIncomeBills(int page, int size, long date);

    u<IncomedResult> getChatBills(int page, int size, long date);

    u<IncomedResult> getWithdrawBills(int page, int size, long date);

    u<RedBagResult> getWithdrawRedBills(int page, int size, long date);

    /**
     * Red-bag records come from their own endpoint and are not selected by BillType.
     */
    u<RedBagResult> getRedBagBills(int page, int size, long date);

    /**加载贵族账单记录*/
    u<NobleBillListInfo> loadNobleBillRecords(long date,int pageNum);

    /**获取发送的红包*/
    u<List<SendRedBillItem>> getSendRdPackageRecord(int page, int size, String createTime);

    /**获取收到的礼物红包*/
    u<List<GiftRedBillItem>> getGiftRedPackageRecord(int page, int size, String createTime);
    /**获取收到的钻石红包*/
    u<List<DiamondRedBillItem>> getDiamondRedPackageRecord(int page, int size, String createTime);
    
    /**
     * Not page-numbered: the next page is asked for with the createTime and lastId of the last
     * item seen.
     */
    u<List<GiveGoldBillItem>> getGiveGoldHistory(int pageSize, String createTime,String lastId);
}
