/*
 * Resolves a name inside the app's files folder, preferring external storage, and makes sure the
 * folder that will hold the file exists.
 */
package com.minevo.xchat_android_library.utils.file;

import android.content.Context;

import java.io.File;

public class FileHelper {

    /**
     * A file of the given name in the app's own files folder (external when available, else
     * internal); its folder is created when missing.
     */
    public static File getFile(Context context, String name) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, name);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // Also creates subfolders named in the path, so "logs/a.txt" gets its logs folder.
            parent.mkdirs();
        }
        return file;
    }
}
