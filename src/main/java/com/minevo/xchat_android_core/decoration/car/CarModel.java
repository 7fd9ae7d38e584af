/*
 * Singleton model for cars. Each public method calls one Retrofit endpoint with the current user's
 * uid, plus the ticket from AuthModel on writes, and composes RxHelper.handleSchedulers. getMyCars
 * and getStoreCars return the envelope untouched. buyThisCar and driveThisCar also hand back the
 * raw envelope, so callers check its code. sendCar unwraps the envelope in flatMap and maps codes
 * 2103 and 6202 to typed errors. All ids travel as strings in query parameters.
 */
package com.minevo.xchat_android_core.decoration.car;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.minevo.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Cars (the entrance effect shown when a user enters a room): the store, the user's garage,
 * buying or renewing, driving one, and giving one to another user. Buying and driving hand back
 * the raw result so the screens can tell code 2103 (balance too low) and 6202 (car taken off
 * sale) apart; giving turns those codes into typed errors, as the background model does.
 */
public class CarModel extends BaseModel {

    /** Server code: not enough gold. */
    public static final int CODE_BALANCE_NOT_ENOUGH = 2103;
    /** Server code: the car is no longer sold. */
    public static final int CODE_PULLED_OFF_SHELVES = 6202;

    /**
     * Built once together with the singleton, so every call shares one API proxy.
     */
    private final Api api = ApiFactory.create(Api.class);

    /**
     * Holder class: INSTANCE is created on the first get call, and JVM class loading makes that
     * creation happen once even across threads.
     */
    private static final class Helper {
        private static final CarModel INSTANCE = new CarModel();
    }

    public static CarModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Private, so get is the only way to obtain the model.
     */
    private CarModel() {
    }

    /** The cars of the current user's garage. */
    public Single<ServiceResult<List<CarInfo>>> getMyCars() {
        // The uid is read when the call is made, so a call after switching accounts uses the new
        // uid.
        return api.getMyCars(String.valueOf(AuthModel.get().getCurrentUid()))
                .compose(RxHelper.handleSchedulers());
    }

    /** One page of the car store, as seen by the user (bought cars marked). */
    public Single<ServiceResult<List<CarInfo>>> getStoreCars(long uid, String page, String pageSize) {
        // Unlike the other calls, the uid comes from the caller, so the store can be loaded as any
        // uid sees it; page and pageSize pass through as strings such as "1" and "20".
        return api.getStoreCars(String.valueOf(uid), page, pageSize)
                .compose(RxHelper.handleSchedulers());
    }

    /** Buys the car for the current user, or renews it when already owned. */
    public Single<ServiceResult<String>> buyThisCar(int carId) {
        // No flatMap here, so codes 2103 and 6202 arrive inside the envelope for the caller to
        // check.
        return api.buyCar(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(carId),
                AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers());
    }

    /** Makes the car the one shown when the current user enters a room. */
    public Single<ServiceResult<String>> driveThisCar(int carId) {
        // Same shape as buyThisCar: uid and ticket are read at call time, and the envelope comes
        // back unchanged.
        return api.useCar(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(carId),
                AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Gives the car to targetUid, paid by the current user. Emits a fixed success text; 2103
     * fails with {@link BalanceNotEnoughExeption}, 6202 with
     * {@link HeadwearPulledOffShelvesException}, anything else with the server's message.
     */
    public Single<String> sendCar(String targetUid, String carId) {
        // Argument order differs: the endpoint takes uid, carId, targetUid and ticket, while this
        // method takes targetUid first.
        return api.sendCar(String.valueOf(AuthModel.get().getCurrentUid()), carId, targetUid,
                AuthModel.get().getTicket())
                .flatMap(result -> {
                    // Checked first, so code 200 wins whatever message the server sent with it.
                    if (result.isSuccess()) {
                        return Single.just("赠送成功.");
                    } else if (result.getCode() == CODE_BALANCE_NOT_ENOUGH) {
                        // The explicit type argument keeps every branch a Single<String>, so the
                        // lambda has one return type.
                        return Single.<String>error(new BalanceNotEnoughExeption(result.getMessage()));
                    } else if (result.getCode() == CODE_PULLED_OFF_SHELVES) {
                        // Code 6202 uses the head wear exception type, so callers catch that type
                        // for cars as well.
                        return Single.<String>error(new HeadwearPulledOffShelvesException(result.getMessage()));
                    } else {
                        // Any other code, for example 500, fails with a plain Throwable carrying
                        // the server's message, which may be null.
                        return Single.<String>error(new Throwable(result.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Package-private Retrofit interface; every parameter is sent as a query parameter, even on
     * the POST calls.
     */
    interface Api {
        /**
         * 座驾商店列表
         */
        @GET("car/list")
        Single<ServiceResult<List<CarInfo>>> getStoreCars(@Query("uid") String uid,
                                                          @Query("page") String page,
                                                          @Query("pageSize") String pageSize);

        /**
         * 我的车库
         */
        @GET("car/listByUser")
        Single<ServiceResult<List<CarInfo>>> getMyCars(@Query("uid") String uid);

        /**
         * 购买/续费座驾
         */
        @POST("car/buy")
        Single<ServiceResult<String>> buyCar(@Query("uid") String uid,
                                             @Query("carId") String carId,
                                             @Query("ticket") String ticket);

        /**
         * 使用座驾
         */
        @POST("car/doUse")
        Single<ServiceResult<String>> useCar(@Query("uid") String uid,
                                             @Query("carId") String carId,
                                             @Query("ticket") String ticket);

        /**
         * 赠送座驾
         */
        @POST("car/donate")
        Single<ServiceResult<String>> sendCar(@Query("uid") String uid,
                                              @Query("carId") String carId,
                                              @Query("targetUid") String targetUid,
                                              @Query("ticket") String ticket);
    }
}
