// Stand-in for Android's media provider (the MediaStore audio table the system's media scanner
// fills): it answers an audio query with the audio files in the device's Music folder, read when
// asked. Title and artist come from a file named "title - artist.mp3"; no duration is read.
// Robolectric has no media provider: the start command's phone registers this one under MediaStore.AUTHORITY.
package com.minevo.mediastub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/**
 * Any URI gets these rows; insert gives null, delete and update return 0, where Android stores and
 * changes rows.
 */
public class MediaStoreStandIn extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection and sortOrder are ignored, unlike Android, which filters and sorts by them.
        MatrixCursor cursor = new MatrixCursor(projection);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).listFiles();
        if (files == null) {
            return cursor;
        }
        Arrays.sort(files);
        long id = 0;
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
            if (!file.isFile() || !Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "flac").contains(ext)) {
                continue;
            }
            String base = name.substring(0, dot);
            int dash = base.indexOf(" - ");
            // Ids restart at 1 each query, in file-name order, unlike Android's stored row ids.
            id++;
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.Audio.Media._ID:
                        row[i] = id;
                        break;
                    case MediaStore.Audio.Media.TITLE:
                        row[i] = dash < 0 ? base : base.substring(0, dash);
                        break;
                    case MediaStore.Audio.Media.ARTIST:
                        row[i] = dash < 0 ? "<unknown>" : base.substring(dash + 3);
                        break;
                    case MediaStore.Audio.Media.DATA:
                        row[i] = file.getAbsolutePath();
                        break;
                    default:
                        row[i] = 0L;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
