/*
 * Bundles a 100 MB disk cache in a "net" subfolder of the app cache directory with a
 * CacheInterceptor, both created per instance for RetrofitClient to install.
 */
package com.minevo.xchat_android_library.net.client;

import android.content.Context;

import com.minevo.xchat_android_library.net.cache.CacheInterceptor;
import com.minevo.xchat_android_library.net.util.StorageUtils;

import java.io.File;

import okhttp3.Cache;

final class NetCache {
    
    private Cache cache;
    private CacheInterceptor cacheInterceptor;
    
    NetCache(Context context) {
        File cacheFile = new File(StorageUtils.getCacheDirectory(context), "net");
        // 100 * 1024 * 1024 = 104,857,600 bytes.
        int networkMaxSize = 100 * 1024 * 1024;
        cache = new Cache(cacheFile, networkMaxSize);
        cacheInterceptor = new CacheInterceptor(context);
    }
    
    public Cache getCache() {
        return cache;
    }
    
    public CacheInterceptor getCacheInterceptor() {
        return cacheInterceptor;
    }
}
