/*
 * Adds a signature and shared values as headers to each outgoing request, then passes it on down
 * the OkHttp chain. For GET it signs the query parameters; for POST it signs the query parameters
 * plus form fields or a URL-encoded text body (multipart bodies add nothing). A fresh timestamp
 * joins the signed map, any "ticket" entry is removed, and APIEncryptUtil turns the map into the
 * signature. The URL and body are left as they were.
 */
package com.minevo.xchat_android_core.interceptor;

import android.text.TextUtils;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.utils.APIEncryptUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;

import okio.Buffer;

/**
 * <p> ok的拦截器， 该拦截器用于添加公用参数，然后还有参数的签名部分 </p>
 */
public class ParamsInterceptor implements Interceptor {

    /** 公用参数*/
    private Map<String, String> mHttpParams;

    public ParamsInterceptor(Map<String,String> httpParams) {
        mHttpParams = httpParams;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // With no shared values the request goes on unsigned and without ticket, uid or timestamp
        // headers, even when a user is logged in.
        if (mHttpParams == null || mHttpParams.isEmpty()) {
            return chain.proceed(request.newBuilder().build());
        }
        // 签名部分
        Map<String, String> map = new HashMap<>();
        // GET 请求的签名
        if ("GET".equals(request.method())) {
            // Duplicate names keep only the last value, since each put overwrites the previous
            // one.
            for (int i = 0; i < request.url().querySize(); i++) {
                map.put(request.url().queryParameterName(i), request.url().queryParameterValue(i));
            }
        } else if ("POST".equals(request.method())) {
            for (int i = 0; i < request.url().querySize(); i++) {
                map.put(request.url().queryParameterName(i), request.url().queryParameterValue(i));
            }
            if(request.body() != null) {
                if (request.body() instanceof FormBody) {
                    FormBody formBody = (FormBody) request.body();
                    for (int i = 0; i < formBody.size(); i++) {
                        // A form field with the same name as a query parameter overwrites it in
                        // the signed map.
                        map.put(formBody.name(i), formBody.value(i));
                    }
                }else if (!(request.body() instanceof MultipartBody)) {
                    //这里对其他类型的post请求体进行处理，读出内容后解析为参数
                    try {
                        // The body is copied into a buffer; if reading or parsing fails, the error
                        // is printed and signing uses only the parameters gathered so far.
                        Buffer buffer = new Buffer();
                        request.body().writeTo(buffer);
                        String content = buffer.readString(Charset.forName("UTF-8"));
                        Map<String, String> body = APIEncryptUtil.urlEncodeToMap(content);
                        map.putAll(body);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

        // 参数签名
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        String timestamp =  String.valueOf(System.currentTimeMillis());
        // The same timestamp string is sent below as the pub_timestamp header, so the signed value
        // and the sent value match.
        map.put("pub_timestamp", timestamp);
        map.remove("ticket");

        // If signing throws, sign stays empty and the pub_sign header is left out.
        String sign = "";
        try {
            sign = APIEncryptUtil.paramsToSign(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 重建参数
        Headers.Builder urlBuilder = request.headers().newBuilder();
        if (!TextUtils.isEmpty(ticket)) {
            urlBuilder.add("pub_ticket", ticket);
        }
        // A uid of 0 is treated as no logged-in user, so no pub_uid header is sent.
        if (uid != 0) {
            urlBuilder.add("pub_uid", String.valueOf(uid));
        }
        if (!TextUtils.isEmpty(sign)) {
            urlBuilder.add("pub_sign", sign);
        }
        urlBuilder.add("pub_timestamp", timestamp);

        // 添加公用参数
        for (Map.Entry<String, String> entry : mHttpParams.entrySet()) {
            // Entries with empty or null values are skipped; add appends, so a key already in the
            // headers ends up with two values.
            if (!TextUtils.isEmpty(entry.getValue())) {
                urlBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        // 重建request
        Request.Builder builder = request.newBuilder();
        builder.headers(urlBuilder.build());
        return  chain.proceed(builder.build());
    }
}
