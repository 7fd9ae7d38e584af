/*
 * Loads images from a Uri into an ImageView with Glide, using two pairs of methods. The pair
 * taking one size and a placeholder decodes a bitmap, sized to a square and centre-cropped. The
 * pair taking two sizes fits the image inside those bounds at high priority: a lets Glide choose
 * the resource type, and b forces GIF decoding.
 */
package com.minevo.doudou.community;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.c.a_2;

public class GlideImageEngine implements a_2 {

    /**
     * Produces a square resize-by-resize bitmap, with the placeholder shown until it loads.
     */
    @Override
    public void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri imageUri) {
        Glide.with(context)
                .asBitmap()
                .load(imageUri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    /**
     * Uses the same pipeline as the square a method.
     */
    @Override
    public void b(Context context, int resize, Drawable placeholder, ImageView imageView, Uri imageUri) {
        Glide.with(context)
                .asBitmap()
                .load(imageUri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    /**
     * Without asBitmap, Glide picks the resource type itself; fitCenter keeps the aspect ratio
     * within the bounds.
     */
    @Override
    public void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri imageUri) {
        Glide.with(context)
                .load(imageUri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }

    /**
     * asGif decodes the source only as a GIF.
     */
    @Override
    public void b(Context context, int i, int i1, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(new RequestOptions().override(i, i1)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }


}
