// Stand-in for Matisse's SelectionCreator (com.zhihu.matisse): collects the options of one pick
// under the short names the app calls (d theme, a(boolean) countable, c max selectable,
// b(boolean) original enable, b(int) max original size in MB, a(engine) image engine) and a(int)
// starts the pick for a result with that request code. The pick goes to the system's image
// picker, limited to the chosen media types; Matisse.obtainPathResult reads what it returned.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.zhihu.matisse.c.a_2;

import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    /**
     * Theme, countable, original-file options, size limit and image engine are only stored in this
     * stub, unlike Matisse, whose own picker screen applies each of them.
     */
    private int themeId;
    private boolean countable;
    private int maxSelectable = 1;
    private boolean originalEnable;
    private int maxOriginalSize = Integer.MAX_VALUE;
    private a_2 imageEngine;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    /** Theme of the picker screen. */
    public SelectionCreator d(int themeId) {
        this.themeId = themeId;
        return this;
    }

    /** Whether picked items show their pick order. */
    public SelectionCreator a(boolean countable) {
        this.countable = countable;
        return this;
    }

    /** At most this many items are returned. */
    public SelectionCreator c(int maxSelectable) {
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        this.maxSelectable = maxSelectable;
        return this;
    }

    /** Whether the original (uncompressed) file may be chosen. */
    public SelectionCreator b(boolean originalEnable) {
        this.originalEnable = originalEnable;
        return this;
    }

    /** Largest original file, in MB. */
    public SelectionCreator b(int maxOriginalSize) {
        this.maxOriginalSize = maxOriginalSize;
        return this;
    }

    public SelectionCreator a(a_2 imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    /** Starts the pick; the activity gets the result under requestCode. */
    public void a(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) {
            return;
        }
        // The count limit only trims the list that obtainPathResult returns, unlike Matisse, whose
        // picker blocks picks past it.
        Matisse.maxSelectable = maxSelectable;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.toString();
        }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // No picker on the device: nothing is picked.
        }
    }
}
