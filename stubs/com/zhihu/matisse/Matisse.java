// Stand-in for Matisse (com.zhihu.matisse): from(activity).choose(types) starts a pick
// (SelectionCreator); obtainPathResult turns the picker's result into local file paths (picked
// content is copied into the app's cache), at most the pick's max selectable count.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    /** Result extra holding the picked paths (an ArrayList of String), read first. */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    static int maxSelectable = Integer.MAX_VALUE;
    private static Context appContext;

    private final WeakReference<Activity> activity;

    private Matisse(Activity activity) {
        this.activity = new WeakReference<>(activity);
        appContext = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return activity.get();
    }

    /** Paths of the picked files; empty when nothing was picked. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        // A null intent gives an empty list here, unlike Matisse, which reads the extra straight
        // from the intent, so it fails on null and gives null when the extra is absent.
        if (data == null) {
            return paths;
        }
        ArrayList<String> given = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        if (given != null) {
            paths.addAll(given);
        } else {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                String path = localPath(uri);
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        while (paths.size() > maxSelectable) {
            paths.remove(paths.size() - 1);
        }
        return paths;
    }

    private static String localPath(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (appContext == null) {
            return null;
        }
        File dir = new File(appContext.getCacheDir(), "matisse");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File out = new File(dir, "pick_" + System.nanoTime());
        try (InputStream input = appContext.getContentResolver().openInputStream(uri);
             OutputStream output = new FileOutputStream(out)) {
            if (input == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return out.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
