/*
 * Wraps three broadcast endpoints for the dating feature: templates by sex, the current top
 * message, and sending a paid top broadcast. The two reads return Single and pass through
 * RxHelper.handleBeanData, which per the return types turns the ServiceResult wrapper into its
 * payload type. The send call returns an Observable whose result is checked by hand. All three end
 * with RxHelper.handleSchedulers, and the send call takes the uid and ticket from AuthModel at
 * call time.
 */
package com.minevo.xchat_android_core.dating;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.dating.bean.BroadCastMessage;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/*
* 交友model
* */

public class DatingModel extends BaseModel {
    /**
     * Stays null until the first get(); volatile plus the second check inside the lock keep two
     * threads from each building an instance.
     */
    private static volatile DatingModel instance = null;
    private Api api;

    private DatingModel() {
        api = ApiFactory.create(Api.class);
    }

    public static DatingModel get() {
        if (instance == null) {
            synchronized (DatingModel.class) {
                if (instance == null) {
                    instance = new DatingModel();
                }
            }
        }
        return instance;
    }

    /**
     * 获取广播信息模版
     */
    public Single<List<String>> getBroadcastTemplates(int sex) {
        return api.getBroadcastTemplates(sex)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 获取置顶广播消息
     */
    public Single<BroadCastMessage> getTopMessage() {
        return api.getTopMessage()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 发送置顶广播
     */
    public Observable<String> sendTopBroadcast(String text, String amount) {
        // Amount and text are sent as query strings unchanged, with no parsing or range check
        // here.
        return api.sendTopBroadcast(String.valueOf(AuthModel.get().getCurrentUid()), AuthModel.get().getTicket(), text, amount)
                .flatMap(new Function<ServiceResult, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(ServiceResult responseServiceResult) throws Exception {
                        if (responseServiceResult.isSuccess()) {
                            // Success emits an empty string, so subscribers learn only that the
                            // call worked.
                            return Observable.just("");
                        } else {
                            // A failure carries the server message as the error message and the
                            // numeric code as the message of its cause; for example, code 500
                            // gives getCause().getMessage() equal to "500".
                            return Observable.error(new Throwable(responseServiceResult.getMessage(),new Throwable(String.valueOf(responseServiceResult.getCode()))));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }


    interface Api {
        /**
         * 获取广播信息模版
         */
        @GET("/public/chatroom/model")
        Single<ServiceResult<List<String>>> getBroadcastTemplates(@Query("sex") int sex);
        /**
         * 广播消息
         */
        @GET("/public/chatroom/getTopMsg")
        Single<ServiceResult<BroadCastMessage>> getTopMessage();

        /**
         * 发送置顶广播
         */
        @POST("/public/chatroom/sendTopMsg")
        Observable<ServiceResult> sendTopBroadcast(@Query("uid") String uid, @Query("ticket") String ticket, @Query("text") String text, @Query("amount") String amount);
    }


}
