/*
 * Background task that resolves an image path through ImagePathUtils and stores the result in the
 * activity's image path map, keyed by the original path. Only the first argument is used, and an
 * empty result or a missing map leaves the map unchanged.
 */
package com.alibaba.security.cloud.build;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.security.realidentity.activity.RealIdentityTakePhotoActivity;

public class ImagePathSyncTask extends AsyncTask<String, Void, Void> {
    public final RealIdentityTakePhotoActivity activity;

    public ImagePathSyncTask(RealIdentityTakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(String... strings) {
        String path = ImagePathUtils.syncImagePath(strings[0], activity);
        String tag = RealIdentityTakePhotoActivity.TAG;
        String localMsg = "imagePathSync:" + path;
        if (!TextUtils.isEmpty(path) && RealIdentityTakePhotoActivity.getImagePathMap(activity) != null) {
            RealIdentityTakePhotoActivity.getImagePathMap(activity).put(strings[0], path);
        }
        return null;
    }
}
