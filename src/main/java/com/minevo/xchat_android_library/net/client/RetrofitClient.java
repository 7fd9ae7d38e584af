/*
 * Assembles one OkHttpClient and Retrofit instance from Builder settings. The constructor adds
 * user interceptors, default timeouts, the cache interceptor and disk cache, optional body
 * logging, a direct-connection proxy selector and optional SSL settings. It then wires Gson
 * conversion and RxJava2 call adapters onto the base URL. All of this runs once in the
 * constructor, so getRetrofit reflects settings only as they were at build time.
 */
package com.minevo.xchat_android_library.net.client;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.minevo.xchat_android_library.net.ssl.SslHelper;
import com.minevo.xchat_android_library.net.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 设置建造者<br>
 */
public final class RetrofitClient {

    /**
     * Collects settings for one client. build() must run before getClient(), which otherwise
     * returns null. Timeouts and cache have no setters, so they stay 0 and null and the
     * constructor substitutes defaults.
     */
    public static final class Builder {
        private Context context;
        private RetrofitClient client;
        private String baseUrl;
        private List<Interceptor> interceptors;
        private int connectTimeout;
        private int readTimeout;
        private int writeTimeout;
        private Cache cache;
        private SslHelper.SslConfig sslConfig;
        private HostnameVerifier hostnameVerifier;
        
        /**
         * Sets the process-wide LogUtils flag. It must be called before build() for the body
         * logger to be added, and it also switches every other LogUtils call.
         */
        public Builder setDebug(boolean debug) {
            LogUtils.enabled = debug;
            return this;
        }
        
        public RetrofitClient getClient() {
            return this.client;
        }
        
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }
        
        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }
        
        /**
         * Interceptors keep insertion order and are installed as application interceptors in that
         * same order.
         */
        public Builder addInterceptor(Interceptor interceptor) {
            if (this.interceptors == null) {
                this.interceptors = new ArrayList<>();
            }
            this.interceptors.add(interceptor);
            return this;
        }

        /**
         * Each call replaces any certificate configuration set earlier.
         */
        public Builder setCertificates(InputStream... certificates){
            sslConfig = SslHelper.createSslConfig(null, null, certificates);
            return this;
        }

        public Builder setHostnameVerifier(HostnameVerifier hostnameVerifier){
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        /**
         * Returns nothing; the result is held on the builder and read through getClient(). Calling
         * it again replaces the earlier client.
         */
        public void build() {
            this.client = new RetrofitClient(
                    this.context,
                    this.baseUrl,
                    this.cache,
                    this.connectTimeout,
                    this.readTimeout,
                    this.writeTimeout,
                    this.interceptors,
                    sslConfig,
                    hostnameVerifier);
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // 全局属性
    ///////////////////////////////////////////////////////////////////////////
    private Retrofit retrofit;
    private OkHttpClient.Builder clientBuilder;
    private OkHttpClient client;
    private NetCache cacheHolder;
    
    RetrofitClient(Context context,
                   String baseUrl,
                   Cache cache,
                   int connectTimeout,
                   int readTimeout,
                   int writeTimeout,
                   List<Interceptor> interceptors,
                   SslHelper.SslConfig sslConfig,
                   HostnameVerifier hostnameVerifier) {

        // 设置缓存
        cacheHolder = new NetCache(context);

        // 设置默认的okhttp的构造者
        clientBuilder = new OkHttpClient.Builder();
        // 设置拦截器
        if (interceptors != null) {
            for(Interceptor interceptor : interceptors){
                clientBuilder.addInterceptor(interceptor);
            }
        }
        // Non-positive values fall back to defaults, so the builder's 0 gives 60000 ms connect,
        // 60000 ms read and 30000 ms write.
        connectTimeout = connectTimeout > 0 ? connectTimeout : 60000;
        readTimeout = readTimeout > 0 ? readTimeout : 60000;
        writeTimeout = writeTimeout > 0 ? writeTimeout : 30 * 1000;
        // 超时时间
        clientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        // 缓存处理
        clientBuilder.addNetworkInterceptor(cacheHolder.getCacheInterceptor());
        // A supplied cache wins; otherwise the NetCache disk cache is used.
        clientBuilder.cache(cache == null ? cacheHolder.getCache() : cache);
        // The pool keeps at most 10 idle connections, each evicted after 2 seconds idle.
        clientBuilder.connectionPool(new ConnectionPool(10, 2, TimeUnit.SECONDS));

        // Read at construction, so setDebug must come before build(). The logger is added after
        // the user interceptors and logs full request and response bodies.
        if(LogUtils.enabled){
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    LogUtils.logDebug("OKHttp-------%s", message);
                }
            });
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            clientBuilder.addInterceptor(interceptor);
        }

        String s = "release";
        // release 构建不走系统代理, 直接连接
        if(Objects.equals("release", s)){
            clientBuilder.proxySelector(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    // Returning NO_PROXY for every URI makes every connection direct.
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                @Override
                public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                }
            });
        }
        // Without certificates the platform's default TLS setup is kept.
        if(sslConfig != null){
            clientBuilder.sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager);
        }
        if(hostnameVerifier != null){
            clientBuilder.hostnameVerifier(hostnameVerifier);
        }
        client = clientBuilder.build();
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Dates are read and written in this pattern; serializeNulls writes null fields explicitly
        // into JSON bodies.
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(client);
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // A base URL must have been set, because Retrofit rejects null here.
        builder.baseUrl(baseUrl);
        retrofit = builder.build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
