/*
 * Requests an SMS verification code from the server and turns the reply into a user-facing string
 * or an error. sendCode sends the phone, the current uid and the code type through a Retrofit
 * interface. It maps a successful result to a fixed confirmation message and any other result to
 * an error. The work runs on the IO scheduler, and results arrive on the Android main thread.
 */
package com.minevo.xchat_android_core.code;

import android.text.TextUtils;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class CodeModel extends BaseModel implements ICodeModel {

    /**
     * Retrofit implementation that ApiFactory builds once per instance.
     */
    private final Api api;

    public CodeModel() {
        api = ApiFactory.create(Api.class);
    }

    public static ICodeModel get() {
        return CodeModel.Helper.INSTANCE;
    }

    /**
     * 请求短信验证码
     *
     * @param phone 手机号
     * @param type  发送验证类型
     *              {@link  CodeType}
     *              1：注册
     *              2：登录登录
     *              3：重置密码
     *              4：绑定手机号
     *              5：绑定支付宝
     *              6：重置支付密码
     * @return data 如果failed，是错误消息 ; 如果success，data是“验证码已发送到您的手机，请注意查收”
     */
    @Override
    public Single<String> sendCode(String phone, final int type) {
        // The uid is read when sendCode is called. A null or unsuccessful result becomes a
        // Throwable, so subscribers see a failure in onError rather than as a data value.
        return api.code(phone, AuthModel.get().getCurrentUid(), type)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result != null && result.isSuccess()) {
                            return Single.just("验证码已发送到您的手机，请注意查收");
                        } else {
                            // Fallback text, used when result is null or its message is empty.
                            String message = "网络错误";
                            if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                                message = result.getMessage();
                            }
                            Throwable throwable = new Throwable(message);
                            return Single.error(throwable);
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private interface Api {

        @POST("sms/getCode")
        Single<ServiceResult<String>> code(@Query("mobile") String phone, @Query("uid") long uid,
                                      @Query("type") int type);
    }

    private static final class Helper {
        public static final ICodeModel INSTANCE = new CodeModel();
    }

}
