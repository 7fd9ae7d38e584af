/*
 * Fetches the client init configuration from the /client/init endpoint, caches it through
 * DemoCache and hands single values to other models and to AppCredentials. The singleton's
 * constructor registers a connectivity receiver that retries init while no request is running, and
 * the first successful response unregisters it. The success and requesting flags gate init: unless
 * alivePolling is true, at most one fetch succeeds, and a second request is never started while
 * one is running. getCacheInitInfo and getLocalSplashVo read the cache back and use the stored
 * saving time to judge freshness, while the splash image is downloaded to a local file in the
 * background.
 */
package com.minevo.xchat_android_core.initial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.minevo.xchat_android_core.DemoCache;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.certification.BoradBindPhoneCertificationModel;
import com.minevo.xchat_android_core.certification.BoradCertificationModel;
import com.minevo.xchat_android_core.certification.CertificationModel;
import com.minevo.xchat_android_core.initial.bean.InitInfo;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.xchat_android_core.utils.CurrentTimeUtils;
import com.minevo.xchat_android_core.utils.SharedPreferenceUtils;
import com.minevo.xchat_android_core.withdraw.WithdrawModel;
import com.minevo.xchat_android_library.net.api.ApiFactory;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.xchat_android_library.utils.NetworkUtils;

import base.app.config.AppCredentials;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.Future;

import retrofit2.http.GET;

/**
 * 管理初始化任务
 */
public class InitialModel extends BaseModel implements IInitialModel {
    private static final String TAG = "InitialModel";
    /**
     * 缓存本地的控制字段保存的时间为24小时,单位是毫秒
     */
    private static final long TIME_EXPIRED = 24 * 60 * 60 * 1000L;
    /**
     * Volatile, so that the double-checked locking in get() gives other threads a fully
     * constructed instance.
     */
    private static volatile IInitialModel model;

    private final Api api = ApiFactory.create(Api.class);
    private String publicChatHallUid;
    /**
     * Set after the first response that reaches doOnSuccess and never cleared, so later
     * init(false) calls are refused.
     */
    private boolean success;
    /**
     * True from the moment init accepts a call until doFinally runs on success, error or disposal.
     */
    private boolean requesting;
    private BroadcastReceiver receiver;

    private InitialModel() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Holds whether a network is available, and the request below only runs when it
                // is.
                boolean noConnectivity = NetworkUtils.isNetworkAvailable(context);
                if (!requesting) {//不在请求中才进行请求
                    if (noConnectivity) {//有网才进行请求
                        // Polling is forced with true, so a retry still happens after an earlier
                        // failed attempt.
                        init(true).subscribe();
                    }
                }
            }
        };
        // If registration throws, the model still constructs and init is only triggered by
        // callers.
        try {
            // 网络变化监听
            BasicConfig.INSTANCE.getAppContext().registerReceiver(receiver, filter);
        } catch (Exception e) {
            // 注册失败时忽略
        }
    }

    public static IInitialModel get() {
        if (model == null) {
            synchronized (InitialModel.class) {
                if (model == null) {
                    model = new InitialModel();
                }
            }
        }

        return model;
    }

    /**
     * 请求初始信息,如果请求成功会缓存初始数据，
     */
    @Override
    public Single<ServiceResult<InitInfo>> init(boolean alivePolling) {
        // Example: alivePolling false with success true is refused, alivePolling true with
        // requesting true is refused, and alivePolling true with requesting false starts a
        // request.
        if ((alivePolling || !success) && !requesting) {
            requesting = true;
        } else {//已经请求成功了或在请求了
            // The refusal is an error Single, so callers that subscribe without an error handler
            // get no result.
            return Single.error(new Exception("已经请求成功了或在请求了!"));
        }

        // doOnSuccess sits after observeOn, so the flag, unregistering and cache writes run on the
        // main thread.
        return api.init()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> requesting = false)
                .doOnSuccess(r -> {
                    // Set for any emitted response, whether or not the server reported success in
                    // it.
                    success = true;
                    if (receiver != null) {
                        BasicConfig.INSTANCE.getAppContext().unregisterReceiver(receiver);
                        receiver = null;
                    }
                    if (r != null) {
                        // Server timestamp feeds CurrentTimeUtils before the data is cached.
                        CurrentTimeUtils.initTime(r.getTimestamp());
                        cacheInitData(r.getData());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取缓存的初始化信息,如果缓存已经失效，会重新请求数据，并替换缓存
     */
    @Override
    public InitInfo getCacheInitInfo() {
        // Example: data saved 11 minutes ago gives 660000 > 600000, so a refresh is fired and the
        // current cached copy is still returned right away without waiting.
        if (System.currentTimeMillis() - DemoCache.readInitInfoSavingTime() > 10 * 60 * 1000) {
            init(true)
                    .subscribe();
        }
        InitInfo cacheInitInfo = DemoCache.readInitInfo();
        // Callers always get an object, empty when nothing is cached.
        return cacheInitInfo != null ? cacheInitInfo : new InitInfo();
    }

    /**
     * 获取公共聊天室的uid
     */
    @Override
    public String getPublicChatHallUid() {
        // Null until a response with a non-empty publicChatRoomUid is cached in this process.
        return publicChatHallUid;
    }

    /**
     * 获取本地缓存的开屏页信息
     */
    @Override
    public SplashComponent getLocalSplashVo() {
        // Uses the same saving time as getCacheInitInfo, but with the 24-hour TIME_EXPIRED window.
        long lastSaveTime = DemoCache.readInitInfoSavingTime();
        //已经超过24小时
        if (System.currentTimeMillis() - lastSaveTime > TIME_EXPIRED) {
            return null;
        }

        SplashComponent vo = DemoCache.readSplashInfo();
        if (vo == null) {
            return null;
        }

        // Path saved by downloadSplashPicture, or empty after a failed download.
        String localFilePath = DemoCache.readSplashPicture();
        if (TextUtils.isEmpty(localFilePath)) {
            return null;
        }

        File file = new File(localFilePath);
        // A missing file starts a download and returns null this time, so a later call can return
        // the splash.
        if (!file.exists()) {
            //文件不存在，需要缓存
            downloadSplashPicture(vo.getPict());
            return null;
        }
        return vo;
    }

    /**
     * 获取初始化信息
     */
    @Override
    public Single<InitInfo> loadInitInfo() {
        // Ignores the success and requesting flags and does not cache, so it never affects init.
        return api.init()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<ServiceResult<InitInfo>, SingleSource<InitInfo>>() {
                    @Override
                    public SingleSource<InitInfo> apply(ServiceResult<InitInfo> result) throws Exception {
                        // A server failure becomes an error carrying the server message instead of
                        // a null payload.
                        if (result.isSuccess()) {
                            return Single.just(result.getData());
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 缓存初始化信息等
     */
    private void cacheInitData(InitInfo data) {
        if (data == null) {
            return;
        }
        DemoCache.saveInitInfo(data);
        // Saving time is the local clock at caching, used by both freshness checks.
        DemoCache.saveInitInfoSavingTime(System.currentTimeMillis());
        if (data.getSplashVo() != null) {
            DemoCache.saveSplashInfo(data.getSplashVo());
            downloadSplashPicture(data.getSplashVo().getPict());
        }
        //税费
        if (data.getTax() != null) {
            WithdrawModel.get().setTaxInfo(data.getTax());
        }
        // Zero, empty or non-positive values are skipped here and below, so an absent field keeps
        // the earlier value.
        if (data.getExchangeGoldRate() != 0) {
            SharedPreferenceUtils.setExchangeGoldRate(data.getExchangeGoldRate());
        }

        if (data.getExchangeRate() != 0){
            SharedPreferenceUtils.setExchangeRate(data.getExchangeRate());
        }

        // The room id is only pushed when the uid is non-empty.
        if (!TextUtils.isEmpty(data.getPublicChatRoomUid())) {
            publicChatHallUid = data.getPublicChatRoomUid();
            PublicChatHallDataManager.get().setPublicChatHallId(data.getPublicChatRoomId());
            PublicChatHallDataManager.get().setPublicChatHallUid(data.getPublicChatRoomUid());
        }

        if (data.getSystemMessageUid() != 0) {
            AppCredentials.systemMessageUid = data.getSystemMessageUid();
        }

        if (data.getSecretaryUid() != 0) {
            AppCredentials.secretaryUid = data.getSecretaryUid();
        }

        if (data.getCertificationType() > 0) {
            CertificationModel.get().setCertificationType(data.getCertificationType());
        }

        if (data.getBroadCertified() > 0) {
            BoradCertificationModel.get().setCertificationType(data.getBroadCertified());
        }

        if (data.getBroadBindPhone() > 0) {
            BoradBindPhoneCertificationModel.get().setCertificationType(data.getBroadBindPhone());
        }
    }

    /**
     * 下载并缓存开屏图片
     */
    private void downloadSplashPicture(String url) {
        // Splash with no picture address downloads nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String oldFilePath = DemoCache.readSplashPicture();
        // Skips the download only when the stored path equals the url and that file exists.
        if (url.equals(oldFilePath) && new File(oldFilePath).exists()) {
            //新的url和老的相同,并且文件存在，不需要再缓存了
            return;
        }

        Single.create((SingleOnSubscribe<Object>) e -> {
            // Integer.MIN_VALUE is Glide's original-size value, and future.get() blocks, which is
            // why this runs on the io scheduler.
            Future<File> future = Glide.with(BasicConfig.INSTANCE.getAppContext())
                    .asFile()
                    .load(url)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
            try {
                File file = future.get();
                // A null file leaves the previously stored path unchanged.
                if (file != null) {
                    DemoCache.saveSplashPicture(file.getAbsolutePath());
                }
                e.onSuccess(true);
            } catch (Exception ex) {
                // Clearing the path makes getLocalSplashVo return null until a download succeeds.
                DemoCache.saveSplashPicture("");
                e.onError(ex);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Retrofit interface created once through ApiFactory for the api field.
     */
    private interface Api {
        @GET("/client/init")
        Single<ServiceResult<InitInfo>> init();
    }
}
