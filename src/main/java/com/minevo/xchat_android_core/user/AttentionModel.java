/*
 * Fetches two paged user lists from the server: the users a given uid follows, and that uid's
 * followers. Each call builds a Retrofit request through the Api interface, runs it on the IO
 * scheduler and delivers the result on the Android main thread. The following list unwraps its
 * result itself, turning a non-success response into an error that carries the server message. The
 * follower list passes its response through RxHelper.handleBeanData instead. A shared instance is
 * exposed through get().
 */
package com.minevo.xchat_android_core.user;

import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.result.AttentionListResult;
import com.minevo.xchat_android_core.bean.response.result.FansListResult;
import com.minevo.xchat_android_core.user.bean.AttentionInfo;
import com.minevo.xchat_android_core.user.bean.FansListInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class AttentionModel extends BaseModel implements IAttentionModel {

    private static final String TAG = "AttentionModel";

    /**
     * Holder idiom: class initialization creates INSTANCE once, on the first call to get(),
     * without explicit locking.
     */
    private static final class Helper {
        public static final AttentionModel INSTANCE = new AttentionModel();
    }

    public static AttentionModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Retrofit proxy built when the model is constructed; all requests go through it.
     */
    private final Api api = ApiFactory.create(Api.class);

    /**
     * The two endpoints take their paging parameters in different orders: pageSize before pageNo
     * for the following list, pageNo before pageSize for the fans list. Both are filled
     * positionally, so each call must stay matched to its own signature.
     */
    interface Api {
        /**
         * 我关注的列表
         */
        @GET("/fans/following")
        Single<AttentionListResult> getAllFans(@Query("uid") String uid,
                                               @Query("pageSize") String pageSize, @Query("pageNo") String page);

        /**
         * 关注我的列表
         */
        @GET("/fans/fanslist")
        Single<FansListResult> getFansList(@Query("uid") String uid, @Query("pageNo") String pageNum, @Query("pageSize") String pageSize);
    }
    @Override
    public Single<List<AttentionInfo>> getAttentionList(long uid, int pageNo, int pageSize) {
        // For example, uid 42, page 1 and size 20 send uid=42, pageSize=20 and pageNo=1. Because
        // the thread switch comes before flatMap, the success check runs on the main thread.
        return api.getAllFans(String.valueOf(uid), String.valueOf(pageSize), String.valueOf(pageNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<AttentionListResult, SingleSource<? extends List<AttentionInfo>>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just(result.getData());
                    } else {
                        // On a failed response, the error message is the server's message and
                        // getData() is not read.
                        return Single.error(new Throwable(result.getMessage()));
                    }
                });
    }

    @Override
    public Single<FansListInfo> getFansList(long uid, int pageNo, int pageSize) {

        // handleBeanData is composed before subscribeOn and observeOn, so the whole chain,
        // including that step, is subscribed on IO and delivered on the main thread.
        return api.getFansList(String.valueOf(uid), String.valueOf(pageNo), String.valueOf(pageSize))
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
