/*
 * Wraps one remote request whose url and type come from the caller, and hands back only its
 * payload as a Single. The current user's uid is added to every call. The response's success flag
 * decides between emitting the data and failing with the server's message. The request runs on the
 * IO scheduler, and results arrive on the Android main thread.
 */
package com.minevo.doudou.ui.im;

import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.msg.sys.ApproveMsgInfo;
import com.minevo.xchat_android_core.msg.sys.ErbanSysMsgModel;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class ApproveMsgRepository {

    private ErbanSysMsgModel.Api api;

    public ApproveMsgRepository() {
        // One Api instance is created per repository and reused for every fetch.
        api = ApiFactory.create(ErbanSysMsgModel.Api.class);
    }

    public Single<ApproveMsgInfo> fetchApproveMsg(String url, int type, Map<String, String> data) {
        // The uid is read when fetchApproveMsg is called, not when the Single is subscribed.
        String uid = String.valueOf(UserUtils.getUserUid());
        return api.requestUrl(url, type, uid, data)
                .flatMap(new Function<ServiceResult<ApproveMsgInfo>, SingleSource<ApproveMsgInfo>>() {
                    @Override
                    public SingleSource<ApproveMsgInfo> apply(ServiceResult<ApproveMsgInfo> infoResult) throws Exception {
                        // Subscribers see either the bare ApproveMsgInfo or an error carrying the
                        // server's message; a successful result with null data makes Single.just
                        // throw.
                        if (infoResult.isSuccess()) {
                            return Single.just(infoResult.getData());
                        } else {
                            return Single.error(new Throwable(infoResult.getMessage()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
