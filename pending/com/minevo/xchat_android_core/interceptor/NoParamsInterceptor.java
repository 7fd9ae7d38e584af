package com.minevo.xchat_android_core.interceptor;

import java.io.IOException;

import okhttp3.a0;
import okhttp3.c0;
import okhttp3.u;
import okhttp3.v;

/**
 * <p> 不携带公共参数的接口，使用此拦截器处理 </p>
 *
 */
public final class NoParamsInterceptor implements v {

    /** 不携带公共参数的header, key:value 形式*/
    public static final String NO_PARAMS_HEADER = "_NO_PARAMS_HEADER_:1";

    /** 不携带公共参数的header, header的key*/
    private static final String NO_PARAMS_HEADER_KEY = "_NO_PARAMS_HEADER_";


    /**
     * Okhttp接口，拦截修改request
     */
    @Override
    public c0 intercept(a_2 chain) throws IOException {
        // Only the URL of the original request is carried over; its method, headers and body are
        // all dropped.
        a0 request = chain.D();
        if (request.c().a(NO_PARAMS_HEADER_KEY) != null) {
            // 重建url
            u.a_2 headerBuilder = new u.a_2();
            // The rebuilt URL keeps only scheme, host and encoded path, so any existing query
            // parameters are discarded.
            headerBuilder.e(request.h().o());
            headerBuilder.c(request.h().g());
            headerBuilder.a(request.h().c());
            // 重建request
            a0.a_2 builder = new a0.a_2();
            // A fresh request builder is used so that the marker header is not copied into the
            // outgoing request.
            builder.a(headerBuilder.a());
            return chain.a(builder.a());
        } else {
            return chain.a(request);
        }
    }


}
