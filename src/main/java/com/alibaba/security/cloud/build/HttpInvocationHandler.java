/*
 * Dynamic-proxy handler that turns a call carrying an ApiRoute and a BaseTask into an asynchronous
 * HTTP request. The route's bindings are scanned for annotations: HttpApi gives the path and
 * method, ExportedType marks the value sent as URL query, and TypeMarker marks the value sent as
 * JSON body. The URL joins the base URL, the path and the query, and the headers come from
 * HeaderBuilder. The call is enqueued on the shared client with a ResponseCallback bound to the
 * uploader and the task. On every path that does not throw, invoke returns null, and results reach
 * the task only through that callback.
 */
package com.alibaba.security.cloud.build;

import android.util.Log;

import com.alibaba.security.realidentity.ALRealIdentityEnv;
import com.alibaba.security.realidentity.RealIdentityManager;
import com.alibaba.security.realidentity.request.annotation.ExportedType;
import com.alibaba.security.realidentity.request.annotation.HttpApi;
import com.alibaba.security.realidentity.request.annotation.TypeMarker;
import com.minevo.doudou.application.XChatApplication;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class HttpInvocationHandler implements InvocationHandler {

    private static final String TAG = "RetrofitInvokeHandler";

    /**
     * Must be an OssUploader when non-null, because both the constructor and invoke cast it.
     */
    public UploadClient service;

    /**
     * Set only by the constructor, with any trailing slashes removed.
     */
    public String baseUrl;

    public HttpInvocationHandler(UploadClient uploadClient) {
        this.service = uploadClient;

        // The base URL is set only with a service present; the DAILY and PRE environments use the
        // staging gateway. The app's server setting (backend.url), when given, names the server instead
        // (without its closing slash, as the paths begin with one).
        if (service != null) {
            OssUploader ossUploader = (OssUploader) service;
            boolean isPreEnv = RealIdentityManager.env == ALRealIdentityEnv.DAILY || RealIdentityManager.env == ALRealIdentityEnv.PRE ? true : false;
            baseUrl = System.getProperty(XChatApplication.BACKEND_URL_KEY, isPreEnv ? "http://staging-gateway.example" : "https://green.cn-hangzhou.aliyuncs.com").replaceAll("/+$", "");
        }
    }

    @Override
    public Object invoke(Object o, Method method, Object[] objects) {
        if (o == null) {
            return null;
        }

        if (method == null) {
            return null;
        }

        // Arguments must be, in order, an ApiRoute and a BaseTask; a call of any other shape is
        // ignored with a null result.
        if (objects == null || objects.length < 2) {
            return null;
        }

        if (!(objects[0] instanceof ApiRoute) || !(objects[1] instanceof BaseTask)) {
            return null;
        }

        ApiRoute apiRoute = (ApiRoute) objects[0];
        ParamBinding[] bindings = apiRoute.interceptors;
        BaseTask task = (BaseTask) objects[1];
        // responseClass is required as well, because it is copied onto the task before sending.
        if (bindings == null || apiRoute.responseClass == null) {
            Log.e(TAG, "RetrofitInvokeHandler httpRequest or  httpResponse is null");
            return null;
        }

        RequestPart body = null;
        RequestPart queryPath = null;
        //http url
        com.alibaba.security.realidentity.http.model.Method m = com.alibaba.security.realidentity.http.model.Method.POST;
        String urlPath = "";
        // Later bindings win: a second HttpApi overrides path and method, and a later query or
        // body binding replaces an earlier one. An element with ExportedType is never checked for
        // TypeMarker.
        for (ParamBinding binding : bindings) {
            HttpApi api = binding.element.getAnnotation(HttpApi.class);
            if (api != null) {
                urlPath = api.name();
                m = api.method();
            }

            ExportedType requestType = binding.element.getAnnotation(ExportedType.class);
            if (requestType != null) {
                queryPath = binding.value;
                continue;
            }

            TypeMarker responseType = binding.element.getAnnotation(TypeMarker.class);
            if (responseType != null) {
                body = binding.value;
                continue;
            }
        }
        // With the base URL's trailing slash removed and the path starting with one, exactly one
        // slash separates them.
        String url = baseUrl + urlPath;
        String httpMethod = m.name();
        //body
        String b = null;
        if (body != null) {
            try {
                b = AppUtils.toJson(body);
                StringBuilder builder = new StringBuilder();
                builder.append("RequestAnalyzer buildRequest body json:");
                builder.append(b);
            } catch (RuntimeException e) {
                e.printStackTrace();
                throw new IllegalStateException("url == null");
            }
        }

        HashMap<String, Object> query = null;
        try {
            HashMap<String, Object> urlQuery = new HashMap<String, Object>();
            // Without a query binding, an empty map goes to buildUrl, and query stays null for the
            // headers.
            if (queryPath != null) {
                urlQuery = AppUtils.toQueryMap(queryPath);
                query = urlQuery;
            }
            url = AppUtils.buildUrl(url, urlQuery, true);
            if (url == null) {
                throw new NullPointerException("url == null");
            }
            // Silently replace web socket URLs with HTTP URLs.
            if (url.regionMatches(true, 0, "ws:", 0, 3)) {
                url = "http:" + url.substring(3);
            } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
                url = "https:" + url.substring(4);
            }
        } catch (IllegalAccessException e) {
            // A reflection failure while building the query map leaves url null, which the check
            // below turns into an IllegalStateException.
            e.printStackTrace();
            query = null;
            url = null;
        }
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        String queryLocal = AppUtils.toJson(query);
        // Set before enqueuing, so it is in place before any response can arrive.
        task.responseClass = apiRoute.responseClass;

        // Without a service nothing is sent, though the task's response class has already been
        // changed.
        if (service != null) {
            OssUploader ossUploader = (OssUploader) service;
            Request.Builder request = new Request.Builder();
            request.url(url);
            StringBuilder builder = new StringBuilder();
            builder.append("body:");
            builder.append(b);
            builder.append(" query:");
            builder.append(AppUtils.toJson(query));
            // Keys are cast to String and values converted with String.valueOf, so a null value
            // becomes the text "null".
            Map map = HeaderBuilder.buildHeaders(AppUtils.appKey, urlPath, httpMethod, b, query);
            if (map != null) {
                for (Object obj: map.entrySet()) {
                    Map.Entry entry = (Map.Entry) obj;
                    request.addHeader((String)entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            // b is null when there is no body binding, and it is still wrapped in a
            // JsonRequestBody.
            Request httpRequest = request.method(httpMethod, new JsonRequestBody(b)).build();
            ResponseCallback callback = new ResponseCallback(ossUploader, task);
            // enqueue runs the call on OkHttp's dispatcher threads, so invoke returns before the
            // response comes back.
            HttpClientHolder.getClient().newCall(httpRequest).enqueue(callback);
        }
        return null;
    }
}
