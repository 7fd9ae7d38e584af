/*
 * Returns the last segment of a path, treating both forward slashes and backslashes as separators.
 */
package com.minevo.xchat_android_library.utils.file;

public class FileUtil {

    /** The last part of a path ("a/b/c.jpg" gives "c.jpg"); "" for null. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        // A trailing separator gives an empty name; for example, "a/b/" gives "".
        return slash < 0 ? path : path.substring(slash + 1);
    }
}
