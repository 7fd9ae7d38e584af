/*
 * Fetches the signed-in user's bill and red-envelope records over HTTP and returns them as RxJava
 * Singles. Each public method builds a request on the Api interface, and most read the current uid
 * from AuthModel. The result is then either unwrapped through RxHelper transformers or re-parsed
 * from a loosely typed response into a concrete result class with Gson. Requests run on the IO
 * scheduler, and results reach subscribers on the Android main thread. One shared instance is
 * reached through get().
 */
package com.minevo.xchat_android_core.bills;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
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
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class BillModel extends BaseModel implements IBillModel {

    /**
     * One proxy, built when the model is constructed; every public method sends its request
     * through it.
     */
    private final Api api = ApiFactory.create(Api.class);

    public static BillModel get() {
        // Helper holds the single instance, so the JVM creates the BillModel only once, the first
        // time this method touches Helper.
        return Helper.INSTANCE;
    }

    /**
     * Endpoint declarations turned into calls by ApiFactory. Query values are sent exactly as
     * passed, so the String-typed parameters receive numbers that the calling methods have already
     * formatted with String.valueOf.
     */
    interface Api {
        /**
         * Shared by five public methods that differ only in the BillType code sent as type. The
         * body stays a raw JsonElement because each type is later parsed into a different result
         * class.
         */
        @GET("/billrecord/get")
        Single<ServiceResult<JsonElement>> getBillRecord(@Query("uid") String uid, @Query("pageNo") String page,
                @Query("pageSize") String num, @Query("date") String date, @Query("type") String type);

        @GET("/packetrecord/get")
        Single<RedBagResult> getPacketRecord(@Query("uid") String uid, @Query("pageNo") String page,
                @Query("pageSize") String num, @Query("date") String date);

        @GET("/packetrecord/deposit")
        Single<RedBagResult> getWithdrawRedBills(@Query("uid") String uid, @Query("pageNo") String page,
                @Query("pageSize") String num, @Query("date") String date);

        /**
         * Unlike the other paths, this one has no leading slash, so Retrofit resolves it relative
         * to the base URL's path instead of from the host root.
         */
        @GET("noble/record/get")
        Single<ServiceResult<NobleBillListInfo>> loadNobleBillRecords(@Query("uid") long uid,
                @Query("date") long date, @Query("pageNo") int pageNum);

        /**
         * The three red-envelope endpoints send no uid; they page with pageNo and pageSize plus a
         * createTime filter.
         */
        @GET("/red-envelope/bill/out")
        Single<ServiceResult<List<SendRedBillItem>>> getSendRdPackageRecord(@Query("pageNo") int page,
                @Query("pageSize") int size, @Query("createTime") String createTime);


        @GET("/red-envelope/bill/income/gift")
        Single<ServiceResult<List<GiftRedBillItem>>> getGiftRedPackageRecord(@Query("pageNo") int page,
                @Query("pageSize") int size, @Query("createTime") String createTime);

        @GET("/red-envelope/bill/income/diamond")
        Single<ServiceResult<List<DiamondRedBillItem>>> getDiamondRedPackageRecord(@Query("pageNo") int page,
                @Query("pageSize") int size, @Query("createTime") String createTime);
        
        /**
         * Pages with a lastId cursor plus pageSize instead of a page number.
         */
        @GET("/user/gold/give/history")
        Single<ServiceResult<List<GiveGoldBillItem>>> getGiveGoldHistory(@Query("pageSize") int size,
                @Query("createTime") String createTime,@Query("lastId") String lastId);
    }

    @Override
    public Single<List<GiveGoldBillItem>> getGiveGoldHistory(int pageSize, String createTime, String lastId) {
        // The RxHelper transformers take the place of the inline subscribeOn/observeOn used by
        // other methods, and the second one reduces the ServiceResult to its list payload, as the
        // return type shows.
        return api.getGiveGoldHistory(pageSize, createTime,lastId)
                .compose(RxHelper.<ServiceResult<List<GiveGoldBillItem>>>handleSchedulers())
                .compose(RxHelper.<List<GiveGoldBillItem>>handleBeanData());
    }

    @Override
    public Single<RedBagResult> getRedBagBills(int page, int size, long date) {
        // The RedBagResult is passed on whole, without unwrapping. Numbers are sent as decimal
        // text, so page 2 with size 20 goes out as "2" and "20".
        return api.getPacketRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(page), String.valueOf(size), String.valueOf(date))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Single<NobleBillListInfo> loadNobleBillRecords(long uid, long date, int pageNum) {
        // Delegates to the two-argument overload, which takes the uid from AuthModel.
        return loadNobleBillRecords(date, pageNum);
    }

    @Override
    public Single<NobleBillListInfo> loadNobleBillRecords(long date, int pageNum) {
        // handleBeanData is composed before observeOn, so its work runs before the switch to the
        // main thread. unsubscribeOn(io) moves disposal of a pending call onto the IO scheduler as
        // well.
        return api.loadNobleBillRecords(AuthModel.get().getCurrentUid(), date, pageNum)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(RxHelper.<NobleBillListInfo>handleBeanData())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ChargeResult> getChargeBills(int page, int size, long date) {
        // Sends BillType.CHARGE_RECORDS, which String.valueOf turns into "4".
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(page), String.valueOf(size), String.valueOf(date),
                String.valueOf(BillType.CHARGE_RECORDS))
                .flatMap((Function) ((Function<ServiceResult, Single>) serviceResult -> {
                    // Round-trips through JSON: the whole ServiceResult, including its JsonElement
                    // payload, is serialised and then parsed again as ChargeResult, mapping the
                    // generic body onto that class's fields. A parse exception thrown here reaches
                    // the subscriber as onError. This step runs before observeOn, so it stays off
                    // the main thread.
                    String json = new Gson().toJson(serviceResult);
                    return Single.just(new Gson().fromJson(json, ChargeResult.class));
                }))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ExpendResult> getGiftExpendBills(int page, int size, long date) {
        // Same pipeline as getChargeBills, with type "1" (GIFT_EXPEND_RECORDS) and ExpendResult as
        // the target class.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(page), String.valueOf(size), String.valueOf(date),
                String.valueOf(BillType.GIFT_EXPEND_RECORDS))
                .flatMap((Function) ((Function<ServiceResult, Single>) serviceResult -> {
                    String json = new Gson().toJson(serviceResult);
                    return Single.just(new Gson().fromJson(json, ExpendResult.class));
                }))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Single<IncomedResult> getGiftIncomeBills(int page, int size, long date) {
        // Type "2" (GIFT_INCOME_RECORDS); IncomedResult is also the target class for the chat and
        // withdraw bills below.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(page), String.valueOf(size), String.valueOf(date),
                String.valueOf(BillType.GIFT_INCOME_RECORDS))
                .flatMap((Function) ((Function<ServiceResult, Single>) serviceResult -> {
                    String json = new Gson().toJson(serviceResult);
                    return Single.just(new Gson().fromJson(json, IncomedResult.class));
                }))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Single<IncomedResult> getChatBills(int page, int size, long date) {
        // Type "3" (CHAT_RECORDS), parsed into IncomedResult.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(page), String.valueOf(size), String.valueOf(date),
                String.valueOf(BillType.CHAT_RECORDS))
                .flatMap((Function) ((Function<ServiceResult, Single>) serviceResult -> {
                    String json = new Gson().toJson(serviceResult);
                    return Single.just(new Gson().fromJson(json, IncomedResult.class));
                }))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Single<IncomedResult> getWithdrawBills(int page, int size, long date) {
        // Type "5" (WITHDRAW_RECORDS), parsed into IncomedResult.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(page), String.valueOf(size), String.valueOf(date),
                String.valueOf(BillType.WITHDRAW_RECORDS))
                .flatMap((Function) ((Function<ServiceResult, Single>) serviceResult -> {
                    String json = new Gson().toJson(serviceResult);
                    return Single.just(new Gson().fromJson(json, IncomedResult.class));
                }))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Single<RedBagResult> getWithdrawRedBills(int page, int size, long date) {
        // Same shape as getRedBagBills but against the deposit endpoint; the RedBagResult is
        // passed on unwrapped.
        return api.getWithdrawRedBills(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(page), String.valueOf(size), String.valueOf(date))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<SendRedBillItem>> getSendRdPackageRecord(int page, int size, String createTime) {
        // page and size go out as ints; the same transformer pair as getGiveGoldHistory reduces
        // the response to the bare list.
        return api.getSendRdPackageRecord(page, size, createTime)
                .compose(RxHelper.<ServiceResult<List<SendRedBillItem>>>handleSchedulers())
                .compose(RxHelper.<List<SendRedBillItem>>handleBeanData());
    }

    @Override
    public Single<List<GiftRedBillItem>> getGiftRedPackageRecord(int page, int size, String createTime) {
        return api.getGiftRedPackageRecord(page, size, createTime)
                .compose(RxHelper.<ServiceResult<List<GiftRedBillItem>>>handleSchedulers())
                .compose(RxHelper.<List<GiftRedBillItem>>handleBeanData());
    }

    @Override
    public Single<List<DiamondRedBillItem>> getDiamondRedPackageRecord(int page, int size, String createTime) {
        return api.getDiamondRedPackageRecord(page, size, createTime)
                .compose(RxHelper.<ServiceResult<List<DiamondRedBillItem>>>handleSchedulers())
                .compose(RxHelper.<List<DiamondRedBillItem>>handleBeanData());
    }

    /**
     * Holder class: the instance is built when Helper is first initialised, not when BillModel
     * itself is loaded.
     */
    private static final class Helper {
        public static final BillModel INSTANCE = new BillModel();
    }
}
