// Stand-in for the NetEase NIM UIKit: warms Glide's cache with the avatars of the users the UI
// kit already knows.
package com.netease.nim.uikit.support.glide;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class ImageLoaderKit {

    /**
     * Preloads the cached users' avatars.
     */
    public void buildImageCache() {
        Context context = NimUIKitImpl.getContext();
        if (context == null) {
            return;
        }
        for (NimUserInfo user : NimUserInfoCache.getInstance().getAllUsers()) {
            if (!TextUtils.isEmpty(user.getAvatar())) {
                Glide.with(context.getApplicationContext()).load(user.getAvatar()).preload();
            }
        }
    }
}
