/*
 * Keeps one Retrofit instance and a cache of the service proxies made from it. Either init stores
 * the Retrofit and empties the cache, so services created afterwards come from the new client.
 * create looks a service class up in the cache and asks Retrofit for a proxy only on a miss; it
 * throws until init has run.
 */
package com.minevo.xchat_android_library.net.api;

import android.content.Context;

import com.minevo.xchat_android_library.net.client.RetrofitClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import retrofit2.Retrofit;

/**
 * Creates the Retrofit services of the app's API. init must run first (the Application does it,
 * with the server address); each service class is created once and then reused.
 */
public final class ApiFactory {

    /**
     * volatile so that a Retrofit set by init on one thread is seen by create on another.
     */
    private static volatile Retrofit retrofit;
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private ApiFactory() {
    }

    /**
     * Builds the shared client through RetrofitClient. baseUrl must end with "/".
     */
    public static void init(Context context, String baseUrl, boolean debug, Interceptor... interceptors) {
        RetrofitClient.Builder builder = new RetrofitClient.Builder()
                .setDebug(debug)
                .setContext(context)
                .setBaseUrl(baseUrl);
        // A null varargs array is accepted and means no extra interceptors.
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        builder.build();
        init(builder.getClient().getRetrofit());
    }

    /**
     * Uses the given Retrofit for every service created from now on.
     */
    public static void init(Retrofit client) {
        retrofit = client;
        // Cached proxies belong to the previous Retrofit; dropping them makes later create calls
        // use the new one.
        services.clear();
    }

    public static boolean isInitialized() {
        return retrofit != null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> service) {
        // Read once into a local so the null check and the create call use the same instance, even
        // if init runs meanwhile.
        Retrofit r = retrofit;
        if (r == null) {
            throw new IllegalStateException("ApiFactory.init must be called before create");
        }
        Object api = services.get(service);
        if (api == null) {
            api = r.create(service);
            services.put(service, api);
        }
        return (T) api;
    }

    /**
     * Same as create.
     */
    public static <T> T createApi(Class<T> service) {
        return create(service);
    }
}
