/*
 * Keeps one process-wide copy of the signed-in user's wallet in a volatile field and keeps it
 * current through network loads and local edits. The singleton is built by its holder class on the
 * first get(), and its constructor registers it on the default EventBus so that each LoginEvent
 * triggers a reload. Loads and exchanges replace the whole WalletInfo, while minusGold edits the
 * kept one in place. Each path then posts an event so that listening screens reread
 * getCurrentWalletInfo. Network results pass through RxHelper, which unwraps the ServiceResult
 * into its data and applies handleSchedulers.
 */
package com.minevo.xchat_android_core.pay;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.auth.event.LoginEvent;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.pay.bean.ChargeBean;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.minevo.xchat_android_core.pay.event.RecieveGiftBagMsgEvent;
import com.minevo.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The signed-in user's wallet: loads it from the server ({@code purse/query}), keeps it, takes
 * the gold of a gift or magic off it at once after a send, gives gold to another user, turns
 * diamonds into gold and lists the charge products.
 * Every change posts {@link UpdateWalletInfoEvent}; a backpack gift spent posts
 * {@link RecieveGiftBagMsgEvent}. The wallet is loaded at each login, so the screens that show the
 * gold (gift dialog, red packet dialog) have it.
 */
public class PayModel extends BaseModel {

    /**
     * Holder idiom: the JVM creates the single PayModel only when Helper is first initialised, on
     * the first call to get(). Class initialisation guarantees this happens once across threads.
     */
    private static final class Helper {
        private static final PayModel INSTANCE = new PayModel();
    }

    public static PayModel get() {
        return Helper.INSTANCE;
    }

    private final Api api = ApiFactory.create(Api.class);
    /**
     * The field is volatile so that a wallet stored on one thread, such as in a doOnSuccess
     * callback, is seen by reads on another. Readers copy it to a local first, so the null check
     * and the use see the same object.
     */
    private volatile WalletInfo walletInfo;

    private PayModel() {
        // Without this registration, onLoginEvent is never called and the wallet loads only when
        // some screen asks for it.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // Loads the new user's wallet, which posts GetWalletInfoEvent. setWalletInfo then stores
        // it again and posts UpdateWalletInfoEvent. A failure is only printed, and the kept wallet
        // stays as it was.
        getWalletInfo().subscribe(this::setWalletInfo, Throwable::printStackTrace);
    }

    /** The wallet as last loaded or updated; null before the first load. */
    public WalletInfo getCurrentWalletInfo() {
        return walletInfo;
    }

    /**
     * Replaces the kept wallet without posting any event, unlike setWalletInfo.
     */
    public void setCurrentWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
    }

    /** Takes a wallet the server pushed and tells the screens. */
    public void setWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
        EventBus.getDefault().post(new UpdateWalletInfoEvent());
    }

    /** Loads the user's wallet, keeps it and tells the screens. */
    public Single<WalletInfo> getWalletInfo(long uid) {
        // The ticket is read when this method is called, not at subscription. A Single built
        // earlier therefore keeps the ticket of that moment.
        return api.getWalletInfo(String.valueOf(uid), AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .doOnSuccess(info -> {
                    // doOnSuccess sits upstream of the subscriber, so the field is already set
                    // when any subscriber receives the value.
                    walletInfo = info;
                    EventBus.getDefault().post(new GetWalletInfoEvent());
                })
                .compose(RxHelper.handleSchedulers());
    }

    /** Loads the signed-in user's wallet. */
    public Single<WalletInfo> getWalletInfo() {
        return getWalletInfo(AuthModel.get().getCurrentUid());
    }

    /** The kept wallet when there is one, else loads it. */
    public Single<WalletInfo> getMyLocalWalletInfo() {
        WalletInfo info = walletInfo;
        // Serves the kept wallet without a network call and without an event. Only when none is
        // kept does it load, which posts GetWalletInfoEvent.
        return info != null ? Single.just(info) : getWalletInfo();
    }

    /** The charge products offered on the given pay channel. */
    public Single<List<ChargeBean>> getChargeList(int channelType) {
        return api.getChargeList(channelType)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Turns diamonds into gold (checked with the encrypted payment password), keeps the new wallet
     * and tells the screens.
     */
    public Single<WalletInfo> exchangeGold(int diamondNum, String payPassword) {
        // setWalletInfo runs only on success, so a rejected exchange leaves the kept wallet and
        // the screens unchanged.
        return api.exchangeGold(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(diamondNum),
                payPassword, AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .doOnSuccess(this::setWalletInfo)
                .compose(RxHelper.handleSchedulers());
    }

    /** Takes the gold just spent off the kept wallet (the server has already done it). */
    public void minusGold(double gold) {
        WalletInfo info = walletInfo;
        if (info == null) {
            return;
        }
        // The result is clamped at 0. For example, 50 gold kept minus 80 spent gives 0, not -30.
        info.setGoldNum(Math.max(0, info.getGoldNum() - gold));
        EventBus.getDefault().post(new UpdateWalletInfoEvent());
    }

    /** Tells the screens that count of the backpack gift was spent. */
    public void changeGiftBagMsg(int giftId, int count) {
        // Nothing is kept here; the event alone carries the gift id and count to its listeners.
        EventBus.getDefault().post(new RecieveGiftBagMsgEvent(giftId, count));
    }

    /** Binds the phone (with its SMS code) to the account. */
    public Single<ServiceResult<String>> bindPhone(String uid, String phone, String code, String ticket) {
        // The raw ServiceResult is passed on without handleBeanData, so the caller must check its
        // code. The uid and ticket also come from the caller, not from AuthModel.
        return api.bindPhone(uid, phone, code, ticket)
                .compose(RxHelper.handleSchedulers());
    }

    /** Checks the SMS code sent to the phone. */
    public Single<String> verifyCode(String phone, String code) {
        return api.verifyCode(String.valueOf(AuthModel.get().getCurrentUid()), phone, code, AuthModel.get().getTicket())
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    /** Gives gold to another user (checked with the payment password), then reloads the wallet. */
    public Single<String> giveGold(long targetUid, String gold, String payPassword) {
        // The uid is captured once, so the reload after success targets the account that gave the
        // gold.
        long uid = AuthModel.get().getCurrentUid();
        return api.giveGold(String.valueOf(uid), String.valueOf(targetUid), gold, payPassword, AuthModel.get().getTicket())
                .compose(RxHelper.handleStringData())
                .doOnSuccess(s -> getWalletInfo(uid).subscribe((info, e) -> {
                }))
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * The paths are relative and resolve against the Retrofit base url. The POST calls send form
     * fields, while the GET calls send query parameters.
     */
    interface Api {
        @GET("purse/query")
        Single<ServiceResult<WalletInfo>> getWalletInfo(@Query("uid") String uid, @Query("ticket") String ticket);

        @GET("chargeprod/list")
        Single<ServiceResult<List<ChargeBean>>> getChargeList(@Query("channelType") int channelType);

        @FormUrlEncoded
        @POST("purse/exchangeGold")
        Single<ServiceResult<WalletInfo>> exchangeGold(@Field("uid") String uid, @Field("diamondNum") String diamondNum,
                                                       @Field("paymentPwd") String paymentPwd, @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("withDraw/phone")
        Single<ServiceResult<String>> bindPhone(@Field("uid") String uid, @Field("phone") String phone,
                                                @Field("code") String code, @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("sms/verify")
        Single<ServiceResult<String>> verifyCode(@Field("uid") String uid, @Field("phone") String phone,
                                                 @Field("code") String code, @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("user/gold/give")
        Single<ServiceResult<String>> giveGold(@Field("uid") String uid, @Field("targetUid") String targetUid,
                                               @Field("goldNum") String goldNum, @Field("payPwd") String payPwd,
                                               @Field("ticket") String ticket);
    }
}
