package com.minevo.xchat_android_library.net.cache;

import android.content.Context;

import com.minevo.xchat_android_library.net.util.LogUtils;
import com.minevo.xchat_android_library.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * des:统一为request加上Cache-Control设置
 */


public class CacheInterceptor implements Interceptor {

    private Context context;

    public CacheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Connectivity is checked here and again after proceed, so a change during the call
        // decides which branch rewrites the response.
        if (!NetworkUtils.isNetworkConnected(context)) {
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.cacheControl(CacheControl.FORCE_CACHE);
            request = requestBuilder.build();
            LogUtils.logDebug("没有网络,强制获取缓存!");
        }
        Response response = chain.proceed(request);
        if (NetworkUtils.isNetworkConnected(context)) {
            // 有网络的时候读接口上的@Headers里的配置，你可以在这里进行统一的设置
            String cacheControl = request.cacheControl().toString();
            Response.Builder responseBuilder = response.newBuilder();
            responseBuilder.header("Cache-Control", cacheControl);
            responseBuilder.removeHeader("Pragma");
            return responseBuilder.build();
        } else {
            Response.Builder responseBuilder = response.newBuilder();
            // max-stale=2419200 seconds equals 28 days (2419200 / 86400).
            responseBuilder.header("Cache-Control", "public, only-if-cached, max-stale=2419200");
            responseBuilder.removeHeader("Pragma");
            return responseBuilder.build();
        }
    }
}
