package com.minevo.xchat_android_core.interceptor;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * <p> 不携带公共参数的接口，使用此拦截器处理 </p>
 *
 */
public final class NoParamsInterceptor implements Interceptor {

    /** 不携带公共参数的header, key:value 形式*/
    public static final String NO_PARAMS_HEADER = "_NO_PARAMS_HEADER_:1";

    /** 不携带公共参数的header, header的key*/
    private static final String NO_PARAMS_HEADER_KEY = "_NO_PARAMS_HEADER_";


    /**
     * Okhttp接口，拦截修改request
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Only the URL, method and body of the original request are carried over; its headers
        // are dropped.
        Request request = chain.request();
        if (request.headers().get(NO_PARAMS_HEADER_KEY) != null) {
            // 重建url
            HttpUrl.Builder headerBuilder = new HttpUrl.Builder();
            // The rebuilt URL keeps scheme, host, port, encoded path and query.
            headerBuilder.scheme(request.url().scheme());
            headerBuilder.host(request.url().host());
            headerBuilder.port(request.url().port());
            headerBuilder.encodedPath(request.url().encodedPath());
            headerBuilder.encodedQuery(request.url().encodedQuery());
            // 重建request
            Request.Builder builder = new Request.Builder().method(request.method(), request.body());
            // A fresh request builder is used so that the marker header is not copied into the
            // outgoing request.
            builder.url(headerBuilder.build());
            return chain.proceed(builder.build());
        } else {
            return chain.proceed(request);
        }
    }


}
