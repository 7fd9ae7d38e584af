/*
 * Draws two or more result images side by side in one row, all the same size, over a background
 * image that fills the view. The constructor does blocking Glide loads, so it has to be built off
 * the main thread. It loads every result image first, sized so the row fits the view width, then
 * loads the background at the full view size. draw paints the background first and each loaded
 * image on top of it.
 */
package com.minevo.doudou.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.FutureTarget;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.xchat_android_core.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部横向排列样图层叠
 */
public class StackedFaceDrawable extends Drawable {

    private Context context;
    private List<String> paths;
    private List<StackedFaceCell> cells;
    private int width;
    private int height;
    private Paint paint;
    private Bitmap background;
    /**
     * Path of the background image, which the factory takes from the face's first animation frame.
     */
    private String path;
    private int spacing = 10;
    private int offsetX, offsetY;

    public StackedFaceDrawable(Context context, String backgroundPath, List<String> paths, int width, int height) {
        this.paths = paths;
        this.width = width;
        this.height = height;
        this.context = context;
        this.path = backgroundPath;
        if (paths.size() > 1) {
            loadBitmaps();
        }
    }

    private void loadBitmaps() {
        cells = new ArrayList<>();
        int singleWidth = 0;
        int imageSize = paths.size();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(0), options);
        // Each image's width is an equal share of the view width minus 25 dp and spacing times (n
        // + 1). offsetX is set here, before the loop, because computeRect reads it. Example: a 300
        // pixel view where 25 dp is 75 px, with three images and spacing 10, gives (300 − 75 − 40)
        // / 3 = 61 pixel images and offsetX (300 − 183 − 20) / 2 = 48.
        singleWidth = (width - ScreenUtil.dip2px(25) - spacing * (imageSize + 1)) / imageSize;
        offsetX = (width - singleWidth * imageSize - spacing * (imageSize - 1)) / 2;
        float widthRatio = singleWidth / (options.outWidth + 0f);
        // Height follows the first image's aspect ratio, and every image is requested at that same
        // size.
        int singleHeight = (int) (options.outHeight * widthRatio);

        for (int i = 0; i < imageSize; i++) {
            FutureTarget<Bitmap> target = GlideApp.with(context).
                    asBitmap().
                    dontAnimate().
                    dontTransform().
                    override(singleWidth, singleHeight).
                    load(paths.get(i)).
                    submit();
            Bitmap bitmap = null;
            try {
                // Blocks until Glide has finished decoding, so this must run off the main thread.
                // A failed load leaves the bitmap null, and that image is then skipped.
                bitmap = target.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                continue;
            }
            StackedFaceCell cell = new StackedFaceCell(bitmap, computeRect(bitmap, i));
            cells.add(cell);
        }

        // A failed background load only leaves background null, and draw then paints the images
        // without it.
        try {
            background = GlideApp.with(context).
                    asBitmap().
                    dontAnimate().
                    dontTransform().
                    override(width, height).
                    load(path).
                    submit().
                    get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        offsetY = (height - singleHeight) / 2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        if (background != null) {
            canvas.drawBitmap(background, 0f, 0f, paint);
        }

        for (int i = 0; i < cells.size(); i++) {
            // Each image lands at spacing plus its rectangle's left edge; in the example above x
            // is 58, 119 and 180, since computeRect moves one image width per index.
            canvas.drawBitmap(cells.get(i).bitmap, spacing + cells.get(i).bounds.left, offsetY + cells.get(i).bounds.top, paint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public void setAlpha(int i) {
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    private Rect computeRect(Bitmap bitmap, int i) {
        Rect rect = new Rect();
        rect.left = offsetX + i * bitmap.getWidth();
        rect.top = 0;
        rect.right = rect.left + bitmap.getWidth();
        rect.bottom = bitmap.getHeight();
        return rect;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private class StackedFaceCell {
        private Bitmap bitmap;
        private Rect bounds;

        StackedFaceCell(Bitmap bitmap, Rect bounds) {
            this.bitmap = bitmap;
            this.bounds = bounds;
        }
    }
}
