/*
 * Lays two to five result images out as a compact grid inside one Drawable frame. The constructor
 * does all the loading. loadBitmaps picks rows and columns from the image count, sizes each image
 * from its own pixel bounds and the view, loads it with a blocking Glide call, and stores a cell
 * holding the bitmap and the rectangle that computeRect gives for its index. draw then paints
 * every cell, shifted by offsets that center the grid. Because loading blocks, construction has to
 * happen off the main thread.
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
 * 宫格样式
 */
public class GridFaceDrawable extends Drawable {

    private Context context;
    private List<String> paths;
    private List<GridFaceCell> cells;
    private int viewWidth;
    private int viewHeight;
    /**
     * cells and paint are created only in loadBitmaps, which runs only for a non-empty path list,
     * so draw, setAlpha and setColorFilter depend on at least one path having been given.
     */
    private Paint paint;
    /**
     * Shift added to every cell so that the grid, measured from the first cell's size, is centered
     * in the view.
     */
    private int offsetX, offsetY;

    GridFaceDrawable(Context context, List<String> paths, int viewWidth, int viewHeight){
        this.paths = paths;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.context = context;
        if(paths.size() > 0) {
            loadBitmaps();
        }
    }

    private void loadBitmaps(){
        cells = new ArrayList<>();
        int singleWidth = 0;
        int singleHeight = 0;
        int imageSize = paths.size();
        int rowCount; //行数
        // Row and column counts for 1 to 5 images are 1x1, 1x2, 2x2, 2x2 and 2x3. Six or more
        // images give a 3x3 grid, but computeRect has no layout for them.
        if(imageSize < 3)
            rowCount = 1;
        else if(imageSize < 6)
            rowCount = 2;
        else
            rowCount = 3;

        int columnCount;  //列数
        if(imageSize <= 4) {
            if(imageSize == 1){
                columnCount = 1;
            }else {
                columnCount = 2;
            }
        }else {
            columnCount = 3;
        }

        // When rows and columns are equal the row branch below is taken, so a 2x2 grid sizes its
        // images by width.
        int longLine = Math.max(rowCount, columnCount);  //表格较长的一边
        BitmapFactory.Options options = new BitmapFactory.Options();
        for(int i = 0; i < imageSize; i++){
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(paths.get(i), options);
            float ratio;
            // ratio is source pixels per output pixel, multiplied by longLine so that longLine
            // cells fit along that side of the view. Example: two images give one row and two
            // columns, so the height branch runs; a 200x200 image in a view 100 pixels high gets
            // ratio 2 times 2, which is 4, and loads at 50x50.
            if(longLine == rowCount) {
                ratio = options.outWidth / (viewWidth + 0f);
            }else {
                ratio = options.outHeight / (viewHeight + 0f);
            }
            ratio *= longLine;
            singleWidth = (int) (options.outWidth / ratio);
            // Widths are capped at 28 dp, and ratio grows by the same factor so the height shrinks
            // with it and the aspect ratio is kept. Example: a 200x200 image that would be 300
            // wide, with 28 dp at 84 px, gets ratio about 2.38 and loads at 84x84.
            int maxWidth = DensityUtil.dip2px(context, 28);
            if(singleWidth > maxWidth) {
                ratio *= singleWidth / (maxWidth + 0f);
                singleWidth = maxWidth;
            }
            singleHeight = (int) (options.outHeight / ratio);
            // override requests the computed size, dontTransform applies no further cropping or
            // fitting, and get waits on this thread until the bitmap is decoded.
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
            // A failed load leaves the bitmap null, and that image is then skipped.
            if (bitmap == null) {
                continue;
            }
            // Position comes from the path index i and not from the number of cells loaded, so a
            // failed image leaves its slot empty and the others do not move.
            GridFaceCell cell = new GridFaceCell(bitmap, computeRect(bitmap, i));
            cells.add(cell);
        }
        // If every load failed the offsets stay zero and draw paints nothing.
        if (!cells.isEmpty()) {
            offsetX = (viewWidth - columnCount * cells.get(0).bitmap.getWidth()) / 2;
            offsetY = (viewHeight - rowCount * cells.get(0).bitmap.getHeight()) / 2;
        }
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
        return viewHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return viewWidth;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    /**
     * Returns the cell's rectangle relative to the grid's top-left corner, using this bitmap's
     * size as the cell size. Three images put one on top, shifted half a cell right so it sits
     * centered over the two below; five put two on top, shifted the same way over three below.
     * Example: five 40 pixel cells put the top pair at x 20 and 60 and the bottom three at 0, 40
     * and 80.
     */
    private Rect computeRect(Bitmap bmp, int i){
        int imageSize = paths.size();
        Rect rect = new Rect();
        switch (imageSize) {
            case 1:
                rect.left = 0;
                rect.top = 0;
                rect.right = bmp.getWidth();
                rect.bottom = bmp.getHeight();
                break;
            case 2:
                rect.left = i * bmp.getWidth();
                rect.top = 0;
                rect.right = rect.left + bmp.getWidth();
                rect.bottom = bmp.getHeight();
                break;
            case 3:
                if(i == 0){
                    rect.left = bmp.getWidth() / 2;
                    rect.top = 0;
                    rect.right = rect.left + bmp.getWidth();
                    rect.bottom = bmp.getHeight();
                }else {
                    rect.left = (i - 1) * bmp.getWidth();
                    rect.top = bmp.getHeight();
                    rect.right = rect.left + bmp.getWidth();
                    rect.bottom = rect.top + bmp.getHeight();
                }
                break;
            case 4:
                if(i<2){
                    rect.left = i * bmp.getWidth();
                    rect.top = 0;
                    rect.right = rect.left + bmp.getWidth();
                    rect.bottom = bmp.getHeight();
                }else {
                    rect.left = (i - 2) * bmp.getWidth();
                    rect.top = bmp.getHeight();
                    rect.right = rect.left + bmp.getWidth();
                    rect.bottom = rect.top + bmp.getHeight();
                }
                break;
            case 5:
                if(i<2){
                    rect.left = (bmp.getWidth() / 2) + i * bmp.getWidth();
                    rect.top = 0;
                    rect.right = rect.left + bmp.getWidth();
                    rect.bottom = bmp.getHeight();
                }else {
                    rect.left = (i - 2) * bmp.getWidth();
                    rect.top = bmp.getHeight();
                    rect.right = rect.left + bmp.getWidth();
                    rect.bottom = rect.top + bmp.getHeight();
                }
                break;
        }
        return rect;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private class GridFaceCell{
        private Bitmap bitmap;
        private Rect bounds;

        GridFaceCell(Bitmap bitmap, Rect bounds){
            this.bitmap = bitmap;
            this.bounds = bounds;
        }
    }
}
