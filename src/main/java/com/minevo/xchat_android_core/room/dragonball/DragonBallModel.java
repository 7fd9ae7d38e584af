/*
 * Singleton that asks the server to generate or clear a bar for a room through two POST endpoints
 * and returns each result as an RxJava Single. Every call sends the current user's uid from
 * AuthModel. The no-argument overloads take the id of the current room from AvRoomDataManager; the
 * others take a room uid from the caller. Scheduling comes from RxHelper.handleSchedulers, and
 * ServiceResult is unwrapped by RxHelper helpers, except in the no-argument clear, which unwraps
 * the result itself.
 */
package com.minevo.xchat_android_core.room.dragonball;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.DragonBarInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class DragonBallModel extends BaseModel implements IDragonBallModel {

    private Api api;

    /**
     * Holder-class idiom: the instance is built when DragonBallModelHelper is first loaded on the
     * first get call, and JVM class initialisation makes that thread-safe.
     */
    public static IDragonBallModel get() {
        return DragonBallModel.DragonBallModelHelper.instance;
    }

    private static class DragonBallModelHelper {
        private static DragonBallModel instance = new DragonBallModel();
    }

    private DragonBallModel() {
        // The proxy is created once here, so every request made through the singleton shares it.
        api = ApiFactory.create(Api.class);
    }

    /**
     * Both endpoints send their arguments as URL query values even though they are POST requests.
     */
    private interface Api {
        /**
         * 生成能量条
         *
         * @param roomUid 房间的uid
         */
        @POST("dragonBall/gen")
        Single<ServiceResult<DragonBarInfo>> getDragonBar(@Query("uid") String uid,
                                                     @Query("roomUid") String roomUid);


        /**
         * 清除能量条
         *
         * @param roomUid 房间的的uid
         */
        @POST("dragonBall/clear")
        Single<ServiceResult<String>> clearDragonBar(@Query("uid") String uid,
                                                @Query("roomUid") String roomUid);
    }

    /**
     * 获取能量条
     */
    @Override
    public Single<DragonBarInfo> getDragonBar() {
        // Precondition: a current room must exist, because mCurrentRoomInfo is dereferenced when
        // this method is called, not when the Single is subscribed.
        return api.getDragonBar(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()))
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<DragonBarInfo>handleBeanData());
    }

    /**
     * 获取能量条
     */
    @Override
    public Single<DragonBarInfo> getDragonBar(String roomUid) {
        return api.getDragonBar(String.valueOf(AuthModel.get().getCurrentUid()), roomUid)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<DragonBarInfo>handleBeanData());
    }

    /**
     * 清除能量条
     */
    @Override
    public Single<String> clearDragonBar() {
        // Unlike the overload below, this one maps the ServiceResult inline. Success becomes a
        // fixed message string and failure becomes an error carrying the server message.
        // Scheduling is applied after the flatMap.
        return api.clearDragonBar(String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()))
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        // On success the server's data field is ignored and only the fixed text is
                        // emitted.
                        if (result.isSuccess()) {
                            return Single.just("清除能量瓶成功。");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 清除能量条
     */
    @Override
    public Single<String> clearDragonBar(String roomUid) {
        // Unwrapping is delegated to RxHelper.handleStringData, so the emitted value is whatever
        // that helper yields, not the fixed text of the no-argument overload.
        return api.clearDragonBar(String.valueOf(AuthModel.get().getCurrentUid()), roomUid)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.<String>handleStringData());
    }
}
