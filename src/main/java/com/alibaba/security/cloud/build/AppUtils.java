/*
 * Static helpers and process-wide state for the verification. beginSession must run before
 * getAppInfo can fill in the app name and version, because both read the static context it stores.
 * endSession removes the realidentity folder that ImagePathUtils.syncImagePath copies images into.
 * isTooFrequent and beginSession share lastStartTime under the class lock. toQueryMap and buildUrl
 * together turn a RequestPart's fields into a query string.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared state and helpers of the verification: the application context, the verify token of the
 * running verification, JSON and URL helpers and the app and device description.
 */
public class AppUtils {

    private static final String TAG = "RPSDK";

    /** Application context, set at init. */
    public static Context context;

    /** Verify token of the running verification. */
    public static String verifyToken;

    /** Key of the host app at the verification server; none unless the host sets one. */
    public static String appKey;

    /**
     * Elapsed-realtime ms of the last start. 0 means none yet, which isTooFrequent treats as not
     * too frequent.
     */
    private static long lastStartTime;

    /**
     * Same as new StringBuilder(text), except that a null text appends the four characters "null"
     * instead of throwing.
     */
    public static StringBuilder newBuilder(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        return builder;
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    /** True when the last start was less than interval ms ago; each call counts as a start. */
    public static synchronized boolean isTooFrequent(long interval) {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
        // gap can't go negative when the user changes the time.
        long now = SystemClock.elapsedRealtime();
        // Example: with interval 1000, a call at 5000 after one at 4500 gives 500 < 1000, so true.
        // The time is stored either way, so a burst of calls keeps returning true until a full
        // 1000 ms gap passes.
        boolean tooFrequent = lastStartTime != 0 && now - lastStartTime < interval;
        lastStartTime = now;
        return tooFrequent;
    }

    /** A verification starts: remembers the context and the start time. */
    public static synchronized void beginSession(Context ctx) {
        // Only the first non-null context is kept, and only as its application context, so no
        // activity is held. Later sessions keep that first one.
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext();
        }
        // Marks the start, so an isTooFrequent call right after counts this session.
        lastStartTime = SystemClock.elapsedRealtime();
    }

    /** A verification ended: deletes the images it left in the files dir. */
    public static void endSession(Context ctx) {
        if (ctx == null) {
            return;
        }
        // Same folder name that syncImagePath writes copies into, so this removes every copy from
        // the session.
        deleteTree(new File(ctx.getFilesDir(), "realidentity"));
    }

    /**
     * Depth-first: children are deleted before their parent, because File.delete fails on a
     * non-empty directory. listFiles is null for a plain file or a missing path, so both go
     * straight to the single delete, whose result is ignored.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /** Logs an error when the app carries no native library of that name. */
    public static void checkNativeLibrary(Context ctx, String libraryName) {
        ApplicationInfo info = ctx.getApplicationInfo();
        // A null ApplicationInfo or nativeLibraryDir counts as missing. libraryName must be the
        // exact file name inside that directory.
        String dir = info == null ? null : info.nativeLibraryDir;
        if (dir == null || !new File(dir, libraryName).exists()) {
            Log.e(TAG, "native library missing: " + libraryName);
        }
    }

    public static AppInfo getAppInfo() {
        AppInfo info = new AppInfo();
        // Without a context from beginSession, appName and appVersion stay null and only the SDK
        // fields are set.
        if (context != null) {
            info.appName = context.getPackageName();
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                info.appVersion = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // A package that can't be found leaves appVersion null; the rest is still
                // returned.
                e.printStackTrace();
            }
        }
        info.sdkName = SdkVersion.name;
        info.sdkVersion = SdkVersion.version;
        info.sdkBuild = SdkVersion.build;
        return info;
    }

    public static Map<String, Object> getDeviceInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("brand", Build.BRAND);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("osName", "Android");
        info.put("osVersion", Build.VERSION.RELEASE);
        // sdkInt goes in as an Integer, unlike the string-valued entries.
        info.put("sdkInt", Build.VERSION.SDK_INT);
        return info;
    }

    /**
     * The device security token for the web page. The app carries no security component that could
     * produce one, so the map has no "wuaToken".
     */
    public static HashMap collectWuaToken() {
        return new HashMap<String, Object>();
    }

    /** Name of the storage bucket an upload token writes to. */
    public static String getTokenName(UploadToken token) {
        return token == null ? null : token.bucket;
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static JSONObject toJsonObject(Map map) {
        return new JSONObject(map);
    }

    public static Object parseJson(String json, Class cls) {
        return JSON.parseObject(json, cls);
    }

    /** The non-static, non-null fields of the part by name. */
    public static HashMap<String, Object> toQueryMap(RequestPart part) throws IllegalAccessException {
        HashMap<String, Object> query = new HashMap<>();
        // Walks from the runtime class up to, but not including, Object. Fields declared in a
        // RequestPart subclass and in its superclasses all end up in the map.
        for (Class<?> cls = part.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                // Static constants and compiler-added fields, such as an outer-instance reference,
                // are left out.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                // setAccessible lets private and protected fields be read; without it, field.get
                // throws IllegalAccessException.
                field.setAccessible(true);
                Object value = field.get(part);
                // A subclass field is seen first, so it wins over a superclass field of the same
                // name. Null fields are left out rather than sent as "null".
                if (value != null && !query.containsKey(field.getName())) {
                    query.put(field.getName(), value);
                }
            }
        }
        return query;
    }

    /** Appends the query to the url ("?" or "&"), URL-encoding names and values when asked. */
    public static String buildUrl(String url, Map<String, Object> query, boolean encode) {
        if (url == null) {
            return null;
        }
        if (query == null || query.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        // A '?' already in the url means it has a query, so the first pair joins with '&'. For
        // example, "a?x=1" with {y=2} gives "a?x=1&y=2", while "a" gives "a?y=2".
        char separator = url.indexOf('?') >= 0 ? '&' : '?';
        // Pairs follow the map's iteration order, which for a HashMap is not fixed.
        for (Map.Entry<String, Object> entry : query.entrySet()) {
            builder.append(separator);
            separator = '&';
            builder.append(encode ? urlEncode(entry.getKey()) : entry.getKey());
            builder.append('=');
            // String.valueOf turns a null value into the text "null" rather than skipping the
            // pair.
            String value = String.valueOf(entry.getValue());
            builder.append(encode ? urlEncode(value) : value);
        }
        return builder.toString();
    }

    private static String urlEncode(String text) {
        try {
            // URLEncoder does form encoding, so a space becomes '+' rather than %20.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
