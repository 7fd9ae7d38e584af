/*
 * Copies an image into the private realidentity folder that AppUtils.endSession deletes, so each
 * copy lives only until the session ends.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePathUtils {

    /**
     * Copies the image (a file path or a content/file URI) into the app's files dir under
     * "realidentity/" and returns the copy's path, or null when it cannot be read.
     */
    public static String syncImagePath(String source, Context context) {
        if (source == null || context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "realidentity");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Names follow photo_<ms>.jpg from the current time, so a later copy in the same
        // millisecond replaces the earlier one.
        File target = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        Uri uri = source.contains("://") ? Uri.parse(source) : Uri.fromFile(new File(source));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null for some providers; that counts as unreadable.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy deletes the partial file, so no truncated image is left in the folder.
            target.delete();
            return null;
        } finally {
            // Both streams close on every path, including the early null return.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
