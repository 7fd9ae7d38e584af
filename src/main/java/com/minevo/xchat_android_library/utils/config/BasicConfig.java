/*
 * Holds process-wide settings in a single enum instance that the Application fills in at start and
 * other code reads. setAppContext must run first: it stores the application context and derives
 * the debuggable flag, and getChannel, getAppLogDir, ToastUtil and PreferenceStore all depend on
 * that context. The channel and the log folder are worked out lazily on first read unless they
 * were set explicitly. getLocalVersionName is static and uses none of this state.
 */
package com.minevo.xchat_android_library.utils.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.minevo.xchat_android_library.net.util.StorageUtils;

import java.io.File;

/**
 * App-wide settings that the Application fills in at start: the application context, whether the
 * build is debuggable, the channel, the review ("check") mode and the log directory.
 */
public enum BasicConfig {
    /**
     * The only instance, created by the JVM when the enum is first used.
     */
    INSTANCE;

    /** Meta-data key of the channel in the manifest's application element. */
    private static final String CHANNEL_META_KEY = "CHANNEL";
    private static final String DEFAULT_CHANNEL = "official";
    private static final String LOG_DIR_NAME = "logs";

    private Context appContext;
    private boolean debuggable;
    private String channel;
    /** True while the app runs in review mode: some features are hidden. */
    private boolean check;
    private File logDir;

    /**
     * Keeps the application context and takes the debuggable flag from it.
     */
    public void setAppContext(Context context) {
        // Keeps the application context so that an Activity passed in is not held; a context that
        // has no application context is kept as given.
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ApplicationInfo info = appContext.getApplicationInfo();
        // Taken from the manifest flags, so a setDebuggable call made before setAppContext is
        // overwritten here.
        this.debuggable = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public Context getAppContext() {
        return appContext;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    /**
     * The channel set by setChannel, else the manifest's CHANNEL meta-data, else "official".
     */
    public String getChannel() {
        if (channel == null) {
            // Cached after the first read. A channel read before setAppContext therefore stays
            // "official" until setChannel replaces it.
            channel = readChannel();
        }
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    private String readChannel() {
        if (appContext != null) {
            try {
                ApplicationInfo info = appContext.getPackageManager()
                        .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                if (metaData != null && metaData.get(CHANNEL_META_KEY) != null) {
                    // String.valueOf is used because a numeric meta-data value is stored in the
                    // Bundle as a number rather than a String.
                    return String.valueOf(metaData.get(CHANNEL_META_KEY));
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return DEFAULT_CHANNEL;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * The folder of the app's log files, "logs" under the cache directory unless set; created
     * when missing.
     */
    public File getAppLogDir() {
        // Returns null when neither a folder nor an app context has been set.
        if (logDir == null && appContext != null) {
            logDir = new File(StorageUtils.getCacheDirectory(appContext), LOG_DIR_NAME);
        }
        if (logDir != null && !logDir.exists()) {
            // Checked on every call, so a folder deleted while the app runs is made again.
            logDir.mkdirs();
        }
        return logDir;
    }

    public void setAppLogDir(File logDir) {
        this.logDir = logDir;
    }

    /**
     * The versionName of the installed package, or "" when it cannot be read.
     */
    public static String getLocalVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package with no versionName gives "" rather than null.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
