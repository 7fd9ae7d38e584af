// Stand-in for Matisse's ImageEngine (com.zhihu.matisse.engine), under the short name the app's
// GlideImageEngine implements: loads thumbnails (a/b with a square size and placeholder; b for
// GIFs) and full images (a/b with width and height; b for GIFs) into an ImageView.
package com.zhihu.matisse.c;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface a_2 {
    void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void b(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    void b(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
