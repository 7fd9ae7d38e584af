/*
 * transform draws the source into a pooled ARGB_8888 bitmap at 1/sampling of its size and reads
 * its pixels into an int array. It then runs the horizontal and vertical box blurs over that array
 * in place and writes the array back. The returned bitmap keeps the reduced size. equals, hashCode
 * and updateDiskCacheKey all depend on radius and sampling, so Glide's caches keep results of
 * different settings apart.
 */
package com.minevo.doudou.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs the picture: it is scaled down by sampling, blurred with a box
 * blur of the given radius (three passes, close to a gaussian) and drawn back.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.minevo.doudou.utils.BlurTransformation";
    private static final int MAX_RADIUS = 25;

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        // Radius is clamped to 1..25 and sampling to at least 1, so zero or negative arguments can
        // never cause a division by zero or an empty window; for example, radius 40 becomes 25.
        this.radius = Math.max(1, Math.min(MAX_RADIUS, radius));
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division with a floor of 1: a 1080×720 source at sampling 4 gives 270×180, and a
        // source narrower than sampling still gives one pixel.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas scale shrinks the whole source into the smaller bitmap, and the filter flag
        // makes that downscale bilinear rather than nearest-pixel.
        canvas.scale(1f / sampling, 1f / sampling);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each pass sums the window anew for every pixel, so one direction costs about width ×
        // height × (2r + 1) additions. Blurring the reduced bitmap keeps this small.
        for (int pass = 0; pass < 3; pass++) {
            boxBlurHorizontal(pixels, width, height, radius);
            boxBlurVertical(pixels, width, height, radius);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Each row is copied out first so every average reads the values from before this pass, not
     * ones already blurred. Near the edges the window is clipped and count shrinks: with r = 2,
     * the pixel at x = 0 averages x 0..2 (count 3).
     */
    static void boxBlurHorizontal(int[] pixels, int width, int height, int r) {
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            System.arraycopy(pixels, offset, row, 0, width);
            for (int x = 0; x < width; x++) {
                int a = 0, red = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, x - r); k <= Math.min(width - 1, x + r); k++) {
                    int c = row[k];
                    // The unsigned shift keeps alpha's top byte positive. The other channels are
                    // masked after a signed shift, so sign extension does not affect them.
                    a += (c >>> 24) & 0xff;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                // Each channel's average is at most 255, so the repacked ARGB word never spills
                // from one channel into the next.
                pixels[offset + x] = ((a / count) << 24) | ((red / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }

    /**
     * Works the same way as the horizontal pass, on columns, copying each column out first for the
     * same reason.
     */
    static void boxBlurVertical(int[] pixels, int width, int height, int r) {
        int[] column = new int[height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                column[y] = pixels[y * width + x];
            }
            for (int y = 0; y < height; y++) {
                int a = 0, red = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, y - r); k <= Math.min(height - 1, y + r); k++) {
                    int c = column[k];
                    a += (c >>> 24) & 0xff;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                pixels[y * width + x] = ((a / count) << 24) | ((red / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // Instances count as equal exactly when radius and sampling match, which keeps equals
        // consistent with hashCode and the disk cache key built from the same two values.
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key bytes are the UTF-8 form of ID followed by radius and sampling, so results of
        // different settings get different disk entries.
        messageDigest.update((ID + radius + sampling).getBytes(Charset.forName("UTF-8")));
    }
}
