package com.minevo.xchat_android_core.bills;

import com.google.gson.Gson;
import com.google.gson.k;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.bills.bean.BillType;
import com.minevo.xchat_android_core.bills.bean.DiamondRedBillItem;
import com.minevo.xchat_android_core.bills.bean.GiftRedBillItem;
import com.minevo.xchat_android_core.bills.bean.GiveGoldBillItem;
import com.minevo.xchat_android_core.bills.bean.NobleBillListInfo;
import com.minevo.xchat_android_core.bills.bean.SendRedBillItem;
import com.minevo.xchat_android_core.bills.result.ChargeResult;
import com.minevo.xchat_android_core.bills.result.ExpendResult;
import com.minevo.xchat_android_core.bills.result.IncomedResult;
import com.minevo.xchat_android_core.bills.result.RedBagResult;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.network.api.ApiFactory;

import io.reactivex.b0.h;
import io.reactivex.u;

import java.util.List;

import retrofit2.q.e;
import retrofit2.q.q;

/**
 * Bill queries for the signed-in user. Every call returns a deferred result; nothing is sent until
 * it is subscribed to.
 */
public class BillModel extends BaseModel implements IBillModel {

    /**
     * A single Api proxy is built when the model is created and shared by all calls.
     */
    private final Api api = ApiFactory.create(Api.class);

    /**
     * Lazy holder: INSTANCE is built on first call and is the same for every caller.
     */
    public static BillModel get() {
        return Helper.INSTANCE;
    }

    interface Api {
        /**
         * One endpoint serves several bill kinds, chosen by the type value from BillType. All
         * query values are sent as strings.
         */
        @e("/billrecord/get")
        u<ServiceResult<k>> getBillRecord(@q("uid") String uid, @q("pageNo") String page,
                @q("pageSize") String num, @q("date") String date, @q("type") String type);

        @e("/packetrecord/get")
        u<RedBagResult> getPacketRecord(@q("uid") String uid, @q("pageNo") String page,
                @q("pageSize") String num, @q("date") String date);

        @e("/packetrecord/deposit")
        u<RedBagResult> getWithdrawRedBills(@q("uid") String uid, @q("pageNo") String page,
                @q("pageSize") String num, @q("date") String date);

        /**
         * This path has no leading slash, unlike the others, so it resolves against the base URL
         * differently.
         */
        @e("noble/record/get")
        u<ServiceResult<NobleBillListInfo>> loadNobleBillRecords(@q("uid") long uid,
                @q("date") long date, @q("pageNo") int pageNum);

        /**
         * These red-envelope endpoints take no uid. The createTime string is sent as given.
         */
        @e("/red-envelope/bill/out")
        u<ServiceResult<List<SendRedBillItem>>> getSendRdPackageRecord(@q("pageNo") int page,
                @q("pageSize") int size, @q("createTime") String createTime);


        @e("/red-envelope/bill/income/gift")
        u<ServiceResult<List<GiftRedBillItem>>> getGiftRedPackageRecord(@q("pageNo") int page,
                @q("pageSize") int size, @q("createTime") String createTime);

        @e("/red-envelope/bill/income/diamond")
        u<ServiceResult<List<DiamondRedBillItem>>> getDiamondRedPackageRecord(@q("pageNo") int page,
                @q("pageSize") int size, @q("createTime") String createTime);
        
        /**
         * Paged by lastId and createTime rather than by page number.
         */
        @e("/user/gold/give/history")
        u<ServiceResult<List<GiveGoldBillItem>>> getGiveGoldHistory(@q("pageSize") int size,
                @q("createTime") String createTime,@q("lastId") String lastId);
    }

    @Override
    public u<List<GiveGoldBillItem>> getGiveGoldHistory(int pageSize, String createTime, String lastId) {
        return api.getGiveGoldHistory(pageSize, createTime,lastId)
                .a(RxHelper.<List<GiveGoldBillItem>>handleSchedulers())
                .a(RxHelper.<List<GiveGoldBillItem>>handleBeanData());
    }

    @Override
    public u<RedBagResult> getRedBagBills(int page, int size, long date) {
        // The uid always comes from AuthModel, so this returns only the current user's records.
        return api.getPacketRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(page), String.valueOf(size), String.valueOf(date))
                .b(io.reactivex.f0.a.b())
                .a(io.reactivex.android.b.a.a());
    }

    public u<NobleBillListInfo> loadNobleBillRecords(long uid, long date, int pageNum) {
        return loadNobleBillRecords(uid, date, pageNum);
    }

    @Override
    public u<NobleBillListInfo> loadNobleBillRecords(long date, int pageNum) {
        // The uid parameter is ignored here; the current user's uid is always sent.
        return api.loadNobleBillRecords(AuthModel.get().getCurrentUid(), date, pageNum)
                .b(io.reactivex.f0.a.b())
                .c(io.reactivex.f0.a.b())
                .a(RxHelper.<NobleBillListInfo>handleBeanData())
                .a(io.reactivex.android.b.a.a());
    }

    @Override
    public u<ChargeResult> getChargeBills(int page, int size, long date) {
        // The body is read untyped, written back to JSON and parsed again as ChargeResult. This
        // lets one endpoint feed several result classes. Fields that ChargeResult does not declare
        // are dropped, and missing fields keep their defaults.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(page), String.valueOf(size), String.valueOf(date),
                String.valueOf(BillType.CHARGE_RECORDS))
                .a((h) ((h<ServiceResult, u>) serviceResult -> {
                    // A fresh Gson is made per response; it holds no state between calls.
                    String json = new Gson().toJson(serviceResult);
                    return u.a(new Gson().fromJson(json, ChargeResult.class));
                }))
                .b(io.reactivex.f0.a.b())
                .a(io.reactivex.android.b.a.a());
    }

    @Override
    public u<ExpendResult> getGiftExpendBills(int page, int size, long date) {
        // Same round trip as getChargeBills, but with the gift-expense type and parsed into
        // ExpendResult.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(page), String.valueOf(size), String.valueOf(date),
                String.valueOf(BillType.GIFT_EXPEND_RECORDS))
                .a((h) ((h<ServiceResult, u>) serviceResult -> {
                    String json = new Gson().toJson(serviceResult);
                    return u.a(new Gson().fromJson(json, ExpendResult.class));
                }))
                .b(io.reactivex.f0.a.b())
                .a(io.reactivex.android.b.a.a());
    }

    @Override
    public u<IncomedResult> getGiftIncomeBills(int page, int size, long date) {
        // Gift income, chat, and withdrawal bills all parse into IncomedResult and differ only in
        // the type value.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(page), String.valueOf(size), String.valueOf(date),
                String.valueOf(BillType.GIFT_INCOME_RECORDS))
                .a((h) ((h<ServiceResult, u>) serviceResult -> {
                    String json = new Gson().toJson(serviceResult);
                    return u.a(new Gson().fromJson(json, IncomedResult.class));
                }))
                .b(io.reactivex.f0.a.b())
                .a(io.reactivex.android.b.a.a());
    }

    @Override
    public u<IncomedResult> getChatBills(int page, int size, long date) {
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(page), String.valueOf(size), String.valueOf(date),
                String.valueOf(BillType.CHAT_RECORDS))
                .a((h) ((h<ServiceResult, u>) serviceResult -> {
                    String json = new Gson().toJson(serviceResult);
                    return u.a(new Gson().fromJson(json, IncomedResult.class));
                }))
                .b(io.reactivex.f0.a.b())
                .a(io.reactivex.android.b.a.a());
    }

    @Override
    public u<IncomedResult> getWithdrawBills(int page, int size, long date) {
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(page), String.valueOf(size), String.valueOf(date),
                String.valueOf(BillType.WITHDRAW_RECORDS))
                .a((h) ((h<ServiceResult, u>) serviceResult -> {
                    String json = new Gson().toJson(serviceResult);
                    return u.a(new Gson().fromJson(json, IncomedResult.class));
                }))
                .b(io.reactivex.f0.a.b())
                .a(io.reactivex.android.b.a.a());
    }

    @Override
    public u<RedBagResult> getWithdrawRedBills(int page, int size, long date) {
        // Uses the separate deposit endpoint, not the type-based bill endpoint.
        return api.getWithdrawRedBills(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(page), String.valueOf(size), String.valueOf(date))
                .b(io.reactivex.f0.a.b())
                .a(io.reactivex.android.b.a.a());
    }

    @Override
    public u<List<SendRedBillItem>> getSendRdPackageRecord(int page, int size, String createTime) {
        return api.getSendRdPackageRecord(page, size, createTime)
                .a(RxHelper.<List<SendRedBillItem>>handleSchedulers())
                .a(RxHelper.<List<SendRedBillItem>>handleBeanData());
    }

    @Override
    public u<List<GiftRedBillItem>> getGiftRedPackageRecord(int page, int size, String createTime) {
        return api.getGiftRedPackageRecord(page, size, createTime)
                .a(RxHelper.<List<GiftRedBillItem>>handleSchedulers())
                .a(RxHelper.<List<GiftRedBillItem>>handleBeanData());
    }

    @Override
    public u<List<DiamondRedBillItem>> getDiamondRedPackageRecord(int page, int size, String createTime) {
        return api.getDiamondRedPackageRecord(page, size, createTime)
                .a(RxHelper.<List<DiamondRedBillItem>>handleSchedulers())
                .a(RxHelper.<List<DiamondRedBillItem>>handleBeanData());
    }

    private static final class Helper {
        public static final BillModel INSTANCE = new BillModel();
    }
}
