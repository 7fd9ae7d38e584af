/*
 * Joins a name onto the cache folder chosen by StorageUtils.getCacheDirectory; any subfolders in
 * the name are not created.
 */
package com.minevo.xchat_android_library.utils.file;

import android.content.Context;

import com.minevo.xchat_android_library.net.util.StorageUtils;

import java.io.File;

public class CacheFileFactory {

    /**
     * A file of the given name in the app's cache folder (external when mounted, else internal).
     * The file itself is not created.
     */
    public static File getCacheFile(Context context, String name) {
        return new File(StorageUtils.getCacheDirectory(context), name);
    }
}
