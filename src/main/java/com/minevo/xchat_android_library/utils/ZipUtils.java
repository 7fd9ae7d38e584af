/*
 * Builds a zip archive from a file or a folder tree. zip opens the output stream and picks the
 * top-level entries, and the recursive addEntry writes one entry per file or folder, named by its
 * path relative to the source. On any IOException the partial archive is deleted and null is
 * returned.
 */
package com.minevo.xchat_android_library.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Zips a file or a folder (its contents, with their paths below it) into zipPath.
     *
     * @return zipPath, or null when the source is missing or writing failed
     */
    public static String zip(String srcPath, String zipPath) {
        File src = new File(srcPath);
        if (!src.exists()) {
            return null;
        }
        File zipFile = new File(zipPath);
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            if (src.isDirectory()) {
                File[] children = src.listFiles();
                if (children != null) {
                    for (File child : children) {
                        // Skips the archive itself when it is being written inside the folder
                        // being zipped, so the stream never reads its own output.
                        if (!child.getAbsolutePath().equals(zipFile.getAbsolutePath())) {
                            addEntry(out, child, child.getName());
                        }
                    }
                }
            } else {
                // A single file is stored under its bare name, with no folder prefix.
                addEntry(out, src, src.getName());
            }
            // The stream is closed, which writes the central directory, before this value reaches
            // the caller. If closing throws, the catch below runs and the result is null.
            return zipFile.getAbsolutePath();
        } catch (IOException e) {
            // Removes the incomplete archive so a failed call does not leave a half-written zip at
            // zipPath.
            zipFile.delete();
            return null;
        }
    }

    private static void addEntry(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // Folders get their own entry ending in "/" so that empty folders are kept; for
            // example, folder a holding b.txt yields "a/" and then "a/b.txt".
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addEntry(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            // The file is copied in 8 KB chunks, so its size does not affect memory use.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        // Each file entry is closed before the next putNextEntry.
        out.closeEntry();
    }
}
