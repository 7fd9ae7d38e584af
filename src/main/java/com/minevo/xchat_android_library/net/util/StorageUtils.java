package com.minevo.xchat_android_library.net.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {
    
    /**
     * Returns application cache directory. <br>
     * Cache directory will be on SDCard in "/Android/data/[app_package_name]/cache"
     * (if external storage is mounted) or on internal memory
     * ("/data/data/[app_package_name]/cache").
     */
    public static String getCacheDirectory(Context context) {
        // The internal cache dir is the fallback when external storage is absent or not mounted.
        File appCacheDir = context.getCacheDir();
        File externalFileDirectory = context.getExternalCacheDir();
        String cacheDirPath = null;
        // getExternalCacheDir returns null when shared storage is unavailable, so the mounted
        // check alone would not be enough.
        if(externalFileDirectory == null){
            cacheDirPath = appCacheDir.getAbsolutePath();
        }else{
            // Even with a directory object, the external path is used only when the state is
            // MEDIA_MOUNTED; read-only mounts fall back to internal.
            if(isExternalStorageMounted()){
                cacheDirPath = externalFileDirectory.getAbsolutePath();
            }else{
                cacheDirPath =  appCacheDir.getAbsolutePath();
            }
        }
        return cacheDirPath;
    }
    
    /** Returns true if external storage is mounted */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    
}
