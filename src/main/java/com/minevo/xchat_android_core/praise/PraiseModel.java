/*
 * Wraps two server calls, follow-or-unfollow and is-followed, as cold Singles built on the
 * Retrofit interface Api. Each call sends its request through RxHelper's transformers for
 * unwrapping and threading. The side effects then post an EventBus event before the subscriber's
 * own callback runs. Nothing is sent and no event is posted until the Single is subscribed, and
 * each subscription sends a new request and posts a new event.
 */
package com.minevo.xchat_android_core.praise;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.praise.event.IsLikedEvent;
import com.minevo.xchat_android_core.praise.event.PraiseEvent;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Single;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Following ("关注") another user. Besides emitting its result, each call posts an event for the
 * views that only listen: {@link PraiseEvent} after a follow or unfollow (with the error text when
 * it failed) and {@link IsLikedEvent} after asking whether a user is followed.
 */
public class PraiseModel extends BaseModel {

    /** fans/like type: follow. */
    private static final int TYPE_LIKE = 1;
    /** fans/like type: unfollow. */
    private static final int TYPE_CANCEL = 2;

    /**
     * Built once by ApiFactory from the Api interface below, when the singleton is constructed.
     */
    private final Api api = ApiFactory.create(Api.class);

    /**
     * Holder idiom: the instance is built on the first get(), and the JVM initialises a class only
     * once.
     */
    private static final class Helper {
        private static final PraiseModel INSTANCE = new PraiseModel();
    }

    public static PraiseModel get() {
        return Helper.INSTANCE;
    }

    private PraiseModel() {
    }

    /**
     * The current user follows (praise true) or unfollows likedUid; emits the server's message.
     */
    public Single<String> praise(long likedUid, boolean praise) {
        // Sender and ticket come from AuthModel at call time, and both uids are sent as strings.
        // The success event carries a null error. The error event carries
        // RxHelper.getErrorMessage(e), so listeners tell the two apart by null. doOnSuccess and
        // doOnError run before the subscriber's callbacks.
        return api.praise(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(likedUid),
                praise ? TYPE_LIKE : TYPE_CANCEL, AuthModel.get().getTicket())
                .compose(RxHelper.handleIgnoreData())
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(s -> EventBus.getDefault().post(new PraiseEvent(likedUid, praise, null)))
                .doOnError(e -> EventBus.getDefault().post(
                        new PraiseEvent(likedUid, praise, RxHelper.getErrorMessage(e))));
    }

    /** Whether uid follows isLikeUid. */
    public Single<Boolean> isPraised(long uid, long isLikeUid) {
        // Unlike praise, this asks about any pair of users, not only the current one, and sends no
        // ticket. The ServiceResult<Boolean> is unwrapped to the Boolean that the event carries.
        return api.isPraised(String.valueOf(uid), String.valueOf(isLikeUid))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(liked -> EventBus.getDefault().post(new IsLikedEvent(isLikeUid, liked)));
    }

    /**
     * Package-private Retrofit interface. Its annotations decide the path, the form or query
     * encoding and the parameter names the server receives.
     */
    interface Api {
        /**
         * 关注/取消关注，type 1 关注 2 取消
         */
        @FormUrlEncoded
        @POST("fans/like")
        Single<ServiceResult<Boolean>> praise(@Field("uid") String uid,
                                              @Field("likedUid") String likedUid,
                                              @Field("type") int type,
                                              @Field("ticket") String ticket);

        /**
         * 是否已关注
         */
        @GET("fans/islike")
        Single<ServiceResult<Boolean>> isPraised(@Query("uid") String uid,
                                                 @Query("isLikeUid") String isLikeUid);
    }
}
