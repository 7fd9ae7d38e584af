/*
 * Fetches the chat room's top message from the server through a lazily created singleton.
 * getTopMsg calls the Retrofit endpoint, uses RxHelper.handleBeanData to unwrap the ServiceResult
 * into its data bean, then applies RxHelper's schedulers. Nothing is requested until the returned
 * Single is subscribed.
 */
package com.minevo.doudou.public_chat_hall.model;

import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.public_chat_hall.bean.TopBroadInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Single;

import retrofit2.http.GET;

public class TopMsgModel extends BaseModel {

    private TopMsgApi api;

    interface TopMsgApi{
        @GET("/public/chatroom/getTopMsg")
        Single<ServiceResult<TopBroadInfo.DataBean>> getTopMsg();
    }

    private static volatile TopMsgModel instance = null;

    private TopMsgModel(){
        api = ApiFactory.create(TopMsgApi.class);
    }

    public static TopMsgModel get(){
        // This is double-checked locking. The volatile field makes a fully built instance visible
        // to other threads. The second null check inside the lock stops two threads that both saw
        // null from each creating an instance.
        if (instance == null) {
            synchronized (TopMsgModel.class) {
                if (instance == null) {
                    instance = new TopMsgModel();
                }
            }
        }
        return instance;
    }

    public Single<TopBroadInfo.DataBean> getTopMsg(){
        return api.getTopMsg()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }
}
