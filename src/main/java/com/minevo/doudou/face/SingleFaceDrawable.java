/*
 * Draws one image, scaled to fit inside the view and centered, with no other processing. For a
 * non-empty path the constructor loads the bitmap with a blocking Glide call, so it has to run off
 * the main thread. Any failure leaves the drawable empty: cell and paint stay null, draw paints
 * nothing, and setAlpha and setColorFilter do nothing.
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
import android.text.TextUtils;

import com.bumptech.glide.request.FutureTarget;
import com.minevo.xchat_android_core.glide.GlideApp;

/**
 * 单个样图绘制(无任何加工）
 */
public class SingleFaceDrawable extends Drawable {

    private Context context;
    private String path;
    private int viewWidth;
    private int viewHeight;
    private float scale;
    private Paint paint;
    private int offsetX, offsetY;
    private SingleFaceCell cell;

    SingleFaceDrawable(Context context, String path, int viewWidth, int viewHeight){
        this.path = path;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.context = context;
        if(!TextUtils.isEmpty(path)) {
            loadBitmap();
        }
    }

    private void loadBitmap(){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap;
        BitmapFactory.decodeFile(path, options);
        float widthRatio = (viewWidth + 0f) / options.outWidth;
        float heightRatio = (viewHeight + 0f) / options.outHeight;
        // The smaller ratio fits the whole image inside the view and keeps its aspect ratio; it
        // may be above 1, which enlarges small images. Example: a 200x100 image in a 150x150 view
        // gives ratios 0.75 and 1.5, so it loads at 150x75 and offsetY is 37.
        scale = widthRatio > heightRatio ? heightRatio : widthRatio;
        FutureTarget<Bitmap> target = GlideApp.with(context).
                asBitmap().
                dontTransform().
                dontAnimate().
                override((int)(options.outWidth * scale), (int)(options.outHeight * scale)).
                load(path).
                submit();
        try {
             bitmap = target.get();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if(bitmap == null)
            return;
        cell = new SingleFaceCell(bitmap, computeRect(bitmap));
        offsetX = (viewWidth - bitmap.getWidth()) / 2;
        offsetY = (viewHeight - bitmap.getHeight()) / 2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        if(cell == null || cell.bitmap == null)
            return;
        canvas.drawBitmap(cell.bitmap, offsetX + cell.bounds.left, offsetY + cell.bounds.top, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint != null) {
            paint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (paint != null) {
            paint.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The rectangle always sits at the origin with the bitmap's own size, so only the centering
     * offsets decide where the image is drawn.
     */
    private Rect computeRect(Bitmap bmp){
        Rect rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = bmp.getWidth();
        rect.bottom = bmp.getHeight();
        return rect;
    }

    @Override
    public int getIntrinsicWidth() {
        return viewWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return viewHeight;
    }

    private class SingleFaceCell{
        private Bitmap bitmap;
        private Rect bounds;

        SingleFaceCell(Bitmap bitmap, Rect bounds){
            this.bitmap = bitmap;
            this.bounds = bounds;
        }
    }
}
