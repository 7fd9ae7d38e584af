/*
 * Fetches FindInfo for the current uid from the advTopList endpoint and unwraps the server's
 * ServiceResult envelope. The single instance builds its Retrofit Api once, in the private
 * constructor. A result that is not a success becomes an error carrying the server's message. The
 * request runs on the io scheduler and its result is delivered on the main thread.
 */
package com.minevo.xchat_android_core.find;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class FindModel implements IFindModel {

    private Api api;

    private FindModel() {
        api = ApiFactory.create(Api.class);
    }

    private static final class InstanceHolder {
        public static final IFindModel instance = new FindModel();
    }

    public static IFindModel get() {
        return InstanceHolder.instance;
    }

    @Override
    public Single<FindInfo> loadFindData() {
        // The uid is read when loadFindData is called, not when the returned Single is subscribed.
        long currentUid = AuthModel.get().getCurrentUid();
        return api.loadFindData(currentUid)
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just(result.getData());
                    } else {
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxHelper.handleException());
    }

    private interface Api {
        @GET("/advertise/advTopList")
        Single<ServiceResult<FindInfo>> loadFindData(@Query("uid") long uid);
    }
}
