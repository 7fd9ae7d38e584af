/*
 * Draws two or more result images in one horizontal row, each overlapping the one before it. All
 * sizing comes from the first image's pixel bounds. Every image is loaded at that one size with a
 * blocking Glide call, placed by computeRect at a step of overlapRatio image widths, and the whole
 * row is centered by offsetX and offsetY. Later images are drawn last, so each covers part of the
 * previous one.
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
import com.minevo.doudou.ui.widget.util.DensityUtil;
import com.minevo.xchat_android_core.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向重叠样式
 */
public class OverlapFaceDrawable extends Drawable {

    private Context context;
    private List<String> paths;
    private List<OverlapFaceCell> cells;
    private int width;
    private int height;
    private Paint paint;
    private int offsetX, offsetY;
    /**
     * Fraction of an image width between the left edges of neighbouring images; at 0.5 each image
     * covers the right half of the previous one.
     */
    private float overlapRatio;

    OverlapFaceDrawable(Context context, List<String> paths, int width, int height){
        this.paths = paths;
        this.width = width;
        this.height = height;
        this.context = context;
        if(paths.size() > 1) {
            loadBitmaps();
        }
    }

    private void loadBitmaps(){
        cells = new ArrayList<>();
        int imageSize = paths.size();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(0), options);
        // Image height is 35 dp but no larger than the first image's own height, and the width
        // follows that image's aspect ratio.
        int singleHeight = DensityUtil.dip2px(context, 35);
        if(singleHeight > options.outHeight)
            singleHeight = options.outHeight;
        int singleWidth = (int) ((singleHeight / (options.outHeight + 0f)) * options.outWidth);

        overlapRatio = 0.5f;
        // With a 0.5 step the row spans the image width times (n + 1) / 2. If that is wider than
        // the view, the step is cut so that the row fills the view, and the division inside is
        // done on ints before the conversion. Example: six 100 pixel images in a 300 pixel view
        // would span 350, so the step becomes 200 / 5 = 40 pixels, a ratio of 0.4, and the row
        // spans 300.
        if(((imageSize + 1) / 2f) * singleWidth > width){
            overlapRatio = ((width - singleWidth) / (imageSize - 1) + 0f) / (singleWidth + 0f);
        }

        for(int i = 0; i < imageSize; i++){
            FutureTarget<Bitmap> target = GlideApp.with(context).
                    asBitmap().
                    dontAnimate().
                    dontTransform().
                    override(singleWidth, singleHeight).
                    load(paths.get(i)).
                    submit();
            Bitmap bitmap = null;
            try {
                bitmap = target.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(bitmap == null){
                continue;
            }
            OverlapFaceCell cell = new OverlapFaceCell(bitmap, computeRect(bitmap, i));
            cells.add(cell);
        }
        // Centering counts every path, including any that failed to load, and the span is
        // truncated to whole pixels.
        offsetX = (int) ((width - singleWidth * (1 + overlapRatio * (imageSize - 1))) / 2);
        offsetY = (height - singleHeight) / 2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < cells.size(); i++) {
            canvas.drawBitmap(cells.get(i).bitmap, offsetX + cells.get(i).bounds.left, offsetY + cells.get(i).bounds.top, paint);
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
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }


    private Rect computeRect(Bitmap bmp, int i){
        Rect rect = new Rect();
        rect.left = (int) (i * overlapRatio * bmp.getWidth());
        rect.top = 0;
        rect.right = rect.left + bmp.getWidth();
        rect.bottom = bmp.getHeight();
        return rect;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * bounds hold the position before the centering offsets are added.
     */
    private class OverlapFaceCell{
        private Bitmap bitmap;
        private Rect bounds;

        OverlapFaceCell(Bitmap bitmap, Rect bounds){
            this.bitmap = bitmap;
            this.bounds = bounds;
        }
    }
}
