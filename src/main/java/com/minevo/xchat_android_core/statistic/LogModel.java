/*
 * Routes statistic logs to three places: JSON strings written to local files, uploads to Aliyun
 * Log Service, and a statistics request to the app server. An Aliyun upload needs a temporary
 * token. sendAliyunLog reuses the cached mAliyunLogToken or first fetches one from Api, and
 * asyncUploadAliyunLog caches it and clears it when an upload fails, which forces a new fetch next
 * time. The constructor starts a public-IP lookup whose reply reaches IPHandler, which fills
 * sourceIP. Until then uploads tag entries with "no ip". File work goes to LogFile and is wrapped
 * in Singles on the io scheduler.
 */
package com.minevo.xchat_android_core.statistic;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.a_2;
import com.aliyun.sls.android.sdk.b_2;
import com.aliyun.sls.android.sdk.e.i.e;
import com.aliyun.sls.android.sdk.i.d;
import com.orhanobut.logger.Logger;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.statistic.protocol.LogProtocol.CommonKey;
import com.minevo.xchat_android_library.net.api.ApiFactory;
import com.minevo.xchat_android_library.utils.AppInfoUtils;
import com.minevo.xchat_android_library.utils.DeviceUtils;
import com.minevo.xchat_android_library.utils.NetworkUtils2;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

class LogModel {

    private static final String SERVICE_ERROR = "服务器异常";

    /**
     * 获取阿里云日志 token 的接口
     */
    interface Api {
        @retrofit2.http.GET("aliyun/log/gettoken")
        Single<ServiceResult<AliyunLogToken>> getAliyunToken();
    }

    /**
     * Cached upload token: set by each upload, cleared by the failure callback, and read by
     * sendAliyunLog to decide whether a token fetch is needed.
     */
    private AliyunLogToken mAliyunLogToken;

    private final String endpoint;
    private final String project;
    private final String logStore;
    /**
     * Written by IPHandler on the constructing thread's looper; while it is null or empty, uploads
     * use "no ip".
     */
    private String sourceIP;

    LogModel() {
        endpoint = "https://cn-qingdao.log.aliyuncs.com";
        project = "example-log";
        logStore = "example-log";
        // The Handler binds to the current thread's Looper, so LogModel must be built on a thread
        // that has one, or the Handler constructor throws.
        IPHandler ipHandler = new IPHandler(this);
        d.a().a("https://api.ipify.org?format=text", ipHandler);
    }

    /**
     * Fills the given wrapper in place, without copying it, so the caller's wrapper loses its
     * topic entry and gains the device fields.
     */
    private void asyncUploadAliyunLog(@NonNull final AliyunLogToken mAliyunLogToken, @NonNull final LogWrapper wrapper) {
        this.mAliyunLogToken = mAliyunLogToken;
        final String akId = mAliyunLogToken.getAccessKeyId();
        final String akSecret = mAliyunLogToken.getAccessKeySecret();
        String securityToken = mAliyunLogToken.getSecurityToken();
        e credentialProvider = new e(akId, akSecret, securityToken);
        a_2 clientConfiguration = new a_2();
        clientConfiguration.a(15 * 1000);
        clientConfiguration.d(15 * 1000);
        clientConfiguration.b(5);
        clientConfiguration.c(2);
        b_2 logClient = new b_2(endpoint, credentialProvider, clientConfiguration);
        // A topic entry must be present, since toString is called on it to build the log group.
        com.aliyun.sls.android.sdk.f.b_2 logGroup = new com.aliyun.sls.android.sdk.f.b_2(wrapper.GetContent().get(CommonKey.KEY_TOPIC.getName()).toString(),
                TextUtils.isEmpty(sourceIP) ? "no ip" : sourceIP);
        // Removed only after the log group has taken the value, so the topic is no longer among
        // the entry's content fields.
        wrapper.GetContent().remove(CommonKey.KEY_TOPIC.getName());
        // Device and app context are added to each entry, and the IP falls back to "no ip" in the
        // same way as the group's source.
        wrapper.PutContent(CommonKey.KEY_APP_VERSION.getName(), AppInfoUtils.getVersionName(BasicConfig.INSTANCE.getAppContext()));
        wrapper.PutContent(CommonKey.KEY_OS.getName(), "android");
        wrapper.PutContent(CommonKey.KEY_OS_VERSION.getName(), Build.VERSION.RELEASE);
        wrapper.PutContent(CommonKey.KEY_DEVICE_ID.getName(), DeviceUtils.getDeviceId(BasicConfig.INSTANCE.getAppContext()));
        wrapper.PutContent(CommonKey.KEY_PHONE_MODEL.getName(), NetworkUtils2.getPhoneModel());
        wrapper.PutContent(CommonKey.KEY_IP.getName(), !TextUtils.isEmpty(sourceIP) ? sourceIP : "no ip");
        logGroup.a(wrapper);
        try {
            // The upload runs asynchronously. Failures are printed and drop the cached token, and
            // a success whose result code is not 200 is not logged at all.
            logClient.a(new com.aliyun.sls.android.sdk.g.a_2(project, logStore, logGroup), new com.aliyun.sls.android.sdk.e.j.a_2<com.aliyun.sls.android.sdk.g.a_2, com.aliyun.sls.android.sdk.h.a_2>() {
                @Override
                public void onFailure(com.aliyun.sls.android.sdk.g.a_2 request, LogException exception) {
                    Logger.i("发送阿里云日志失败:" + exception);
                    LogModel.this.mAliyunLogToken = null;
                    exception.printStackTrace();
                }

                @Override
                public void onSuccess(com.aliyun.sls.android.sdk.g.a_2 request, com.aliyun.sls.android.sdk.h.a_2 result) {
                    if (result.a() == 200) {
                        Logger.i("发送阿里云日志成功:" + result);
                    }
                }
            });
        } catch (LogException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronous send wrapped in a Single: it emits true once the send call returns, or emits the
     * exception that was thrown.
     */
    private Single<Boolean> uploadAliyunLog(@NonNull final AliyunLogToken mAliyunLogToken, @NonNull final LogWrapper logWrapper, String sourceIP) {
        return Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            final String akId = mAliyunLogToken.getAccessKeyId();
            final String akSecret = mAliyunLogToken.getAccessKeySecret();
            final String securityToken = mAliyunLogToken.getSecurityToken();
            e credentialProvider = new e(akId, akSecret, securityToken);
            a_2 clientConfiguration = new a_2();
            clientConfiguration.a(15 * 1000);
            clientConfiguration.d(15 * 1000);
            clientConfiguration.b(5);
            clientConfiguration.c(2);
            com.aliyun.sls.android.sdk.d.a();
            b_2 logClient = new b_2(endpoint, akId, akSecret, project);
            com.aliyun.sls.android.sdk.f.b_2 logGroup = new com.aliyun.sls.android.sdk.f.b_2("enban_log", TextUtils.isEmpty(sourceIP) ? "no ip" : sourceIP);
            logGroup.a(logWrapper);
            try {
                logClient.a(logGroup, "example-log");
                emitter.onSuccess(true);
            } catch (Exception exception) {
                emitter.onError(exception);
            }
        });
    }

    /**
     * Emits whether LogFile removed a surplus file; the work runs on io only once subscribed.
     */
    Single<Boolean> deleteLogFiles() {
        return Single.create((SingleOnSubscribe<Boolean>) (emitter) -> {
            boolean flag = LogFile.deleteLogFiles();
            emitter.onSuccess(flag);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * 本地记录日志缓存
     *
     * @param wrapper log日志
     */
    void logToLocalFile(LogWrapper wrapper) {
        // Null or empty wrappers are dropped, so nothing is written for them.
        if (null == wrapper || wrapper.GetContent().size() < 1) {
            return;
        }
        logToLocalFile(JSON.toJSONString(wrapper));
    }

    void sendAliyunLog(final LogWrapper wrapper) {
        // A cached token is used directly. It is dropped only when an upload fails, so an expired
        // token costs one failed entry before the next call fetches a new token.
        if (null != mAliyunLogToken) {
            asyncUploadAliyunLog(mAliyunLogToken, wrapper);
        } else {
            Api api = ApiFactory.create(Api.class);
            // The token is fetched on io and the upload starts on the main thread, and only a
            // non-null token leads to an upload. Two sends made before a token is cached each
            // request their own token.
            api.getAliyunToken().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map((Function<ServiceResult<AliyunLogToken>, AliyunLogToken>) ServiceResult::getData)
                    .filter((Predicate<AliyunLogToken>) aliyunLogToken -> aliyunLogToken != null)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(aliyunLogToken -> {
                asyncUploadAliyunLog(aliyunLogToken, wrapper);
            });
        }
    }

    /**
     * 请求网络来传递统计
     *
     * @param params 存放请求的参数
     */
    Single<Object> sendStatisticToService(Map<String, String> params) {
        // Null or empty params fail at once with an error Single, and no request is made.
        if (params == null || params.size() == 0) {
            return Single.error(new Throwable("params == null"));
        }
        return AvRoomModel.get()
                .getmRoomService()
                .sendStatisticToService(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap((io.reactivex.functions.Function<ServiceResult<Object>, SingleSource<?
                        extends Object>>) result -> {
                    // A success with null data emits the fixed success text instead, since a
                    // Single cannot emit null. A null result or a failed result becomes an error
                    // carrying the server message or SERVICE_ERROR.
                    if (result != null && result.isSuccess()) {
                        return Single.create((SingleOnSubscribe<Object>) emitter -> {
                            emitter.onSuccess(result.getData() == null ? "成功" : result.getData());
                        });
                    } else {
                        return Single.error(new Throwable(result == null ? SERVICE_ERROR : result.getMessage()));
                    }
                });
    }

    /**
     * Fire-and-forget: the sorted array is discarded and the emitter never signals, so this Single
     * never completes.
     */
    void sortLogFileByLastModified() {
        Single.create((SingleOnSubscribe<Object>) (emitter) -> {
            LogFile.sortLogFileByLastModified();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    /**
     * Emits the value LogFile.zipLogFiles returns after trimming, computed on io once subscribed.
     */
    Single<String> zipLogFiles() {
        return Single.create((SingleOnSubscribe<String>) (emitter) -> {
            String s = LogFile.zipLogFiles();
            emitter.onSuccess(s);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Fire-and-forget write on io: an IOException is only printed, and the caller gets no result.
     */
    void logToLocalFile(final String content) {
        Single.create((SingleOnSubscribe<Object>) (emitter) -> {
            try {
                LogFile.writeLog(content);
                Logger.d("写入日志成功:" + content);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    /**
     * Holds LogModel weakly, so a pending reply does not keep it reachable; once it has been
     * collected, the message is ignored.
     */
    private static class IPHandler extends Handler {

        private WeakReference<LogModel> mWeakReference;

        private IPHandler(LogModel logModel) {
            mWeakReference = new WeakReference<>(logModel);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with this what code are handled, and their obj string becomes
            // sourceIP; other messages are ignored.
            if (msg.what == 1530101) {
                LogModel logModel = mWeakReference.get();
                if (null != logModel) {
                    logModel.sourceIP = (String) msg.obj;
                }
            }
        }
    }
}
