/*
 * Three server calls on the Retrofit interface Api, each returned as a cold Single. Every call
 * takes the current uid from AuthModel at call time, goes through an RxHelper transformer that
 * unwraps the ServiceResult, and then through handleSchedulers. getStockRecommend is the only call
 * sent without the user's ticket. Nothing is requested until a Single is subscribed, and each
 * subscription sends the request again.
 */
package com.minevo.xchat_android_core.recommend;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Recommendation cards: the cards in the user's backpack, the free recommendation places of an
 * hour, and using a card to put the user's room on the recommended list for an hour.
 */
public class RecommendModel extends BaseModel {

    /**
     * Built once by ApiFactory from the Api interface below, when the singleton is constructed.
     */
    private final Api api = ApiFactory.create(Api.class);

    /**
     * Holder idiom: the instance is built on the first get(), and the JVM initialises a class only
     * once.
     */
    private static final class Helper {
        private static final RecommendModel INSTANCE = new RecommendModel();
    }

    public static RecommendModel get() {
        return Helper.INSTANCE;
    }

    private RecommendModel() {
    }

    /** One page of the current user's cards of the type (the list tabs: usable, used, expired). */
    public Single<List<RecommendCard>> backpackRecommend(int type, int page, int pageSize) {
        // type, page and pageSize are sent as given, with no range checks. handleBeanData turns
        // ServiceResult<List<RecommendCard>> into the list itself, as the return type shows.
        return api.backpackRecommend(AuthModel.get().getCurrentUid(), type, page, pageSize,
                AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /** How many recommendation places are left for the hour starting at time (ms). */
    public Single<Integer> getStockRecommend(long time) {
        // time is sent under the query name startTime. The ServiceResult<Integer> is unwrapped to
        // the count, and no ticket is included.
        return api.getStockRecommend(AuthModel.get().getCurrentUid(), time)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Uses a card valid from validStartTime to validEndTime for the hour starting at time; emits
     * the server's message.
     */
    public Single<String> applyRecommend(long validStartTime, long validEndTime, long time) {
        // The card's validity pair identifies which card to use, and time goes out as startTime.
        // handleIgnoreData turns ServiceResult<String> into a String, the message the Javadoc
        // names.
        return api.applyRecommend(AuthModel.get().getCurrentUid(), validStartTime, validEndTime, time,
                AuthModel.get().getTicket())
                .compose(RxHelper.handleIgnoreData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Package-private Retrofit interface. Its annotations fix the path, the encoding (query or
     * form) and the parameter names the server receives.
     */
    interface Api {
        /**
         * 背包中的推荐卡
         */
        @GET("recommend/backpack")
        Single<ServiceResult<List<RecommendCard>>> backpackRecommend(@Query("uid") long uid,
                                                                     @Query("type") int type,
                                                                     @Query("page") int page,
                                                                     @Query("pageSize") int pageSize,
                                                                     @Query("ticket") String ticket);

        /**
         * 某时段剩余推荐位
         */
        @GET("recommend/stock")
        Single<ServiceResult<Integer>> getStockRecommend(@Query("uid") long uid,
                                                         @Query("startTime") long time);

        /**
         * 使用推荐卡
         */
        @FormUrlEncoded
        @POST("recommend/apply")
        Single<ServiceResult<String>> applyRecommend(@Field("uid") long uid,
                                                     @Field("validStartTime") long validStartTime,
                                                     @Field("validEndTime") long validEndTime,
                                                     @Field("startTime") long time,
                                                     @Field("ticket") String ticket);
    }
}
