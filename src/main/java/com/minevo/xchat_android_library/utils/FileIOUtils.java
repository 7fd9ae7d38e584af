/*
 * Appends UTF-8 text to a file, creating any missing parent folders first.
 */
package com.minevo.xchat_android_library.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class FileIOUtils {

    /**
     * Appends the text (UTF-8) to the file, creating it and its folder when missing.
     */
    public static void writeFile(File file, String content) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the folders cannot be made, the FileOutputStream below throws an IOException to
            // the caller.
            parent.mkdirs();
        }
        // The true flag opens the file in append mode, so repeated calls add to the end. A null
        // content writes nothing but still creates the file, and try-with-resources closes the
        // writer even when writing fails.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(content == null ? "" : content);
        }
    }
}
