/*
 * Crops the image to a circle by turning the drawable into a bitmap, painting it through a
 * BitmapShader scaled for centre-crop, and drawing a circle with that paint. A fill circle goes
 * under the picture and a stroke ring over it. Every setImage* override re-extracts the bitmap,
 * and setup recomputes the rectangles, radii and shader matrix whenever the size, border width or
 * bitmap changes, so onDraw only reads precomputed state. With the circular transformation
 * disabled, the bitmap is dropped and the plain ImageView drawing is used.
 */
package com.minevo.doudou.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that shows its picture cropped to a circle (centre-crop), with an optional border
 * ring of the given width and colour around it (no border while the colour is 0 or the width 0).
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Circle area for the picture and the fill. It equals borderRect inset by the border width
     * when there is a border, and is set by setup.
     */
    private final RectF drawableRect = new RectF();
    /**
     * Largest centred square inside the padding; the border ring is drawn on it.
     */
    private final RectF borderRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int borderColor = Color.TRANSPARENT;
    private int borderWidth;
    private int fillColor = Color.TRANSPARENT;

    /**
     * Bitmap taken from the current drawable. It is null when there is no drawable, when the
     * drawable has no intrinsic size, or when the transformation is disabled.
     */
    private Bitmap bitmap;
    private float drawableRadius;
    private float borderRadius;
    private boolean disableCircularTransformation;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (disableCircularTransformation) {
            super.onDraw(canvas);
            return;
        }
        // The fill colour goes under the bitmap, so it shows through transparent parts of the
        // image.
        if (fillColor != Color.TRANSPARENT) {
            fillPaint.setColor(fillColor);
            canvas.drawCircle(drawableRect.centerX(), drawableRect.centerY(), drawableRadius, fillPaint);
        }
        if (bitmap != null) {
            canvas.drawCircle(drawableRect.centerX(), drawableRect.centerY(), drawableRadius, bitmapPaint);
        } else if (getDrawable() != null) {
            // A drawable that is not a bitmap (e.g. a shape) is drawn as it is.
            super.onDraw(canvas);
        }
        // The stroke is centred on borderRadius, so half the ring lies inside that circle and half
        // outside. Because setup subtracts the width, the outer edge lands exactly on borderRect.
        if (borderWidth > 0 && borderColor != Color.TRANSPARENT) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawCircle(borderRect.centerX(), borderRect.centerY(), borderRadius, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setup();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initializeBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initializeBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initializeBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        initializeBitmap();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        // Only a repaint is needed, since colour changes no rectangle and not the shader.
        if (this.borderColor == borderColor) {
            return;
        }
        this.borderColor = borderColor;
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (this.borderWidth == borderWidth) {
            return;
        }
        // The width changes the inset of drawableRect and the ring radius, so the geometry is
        // recomputed.
        this.borderWidth = borderWidth;
        setup();
    }

    public void setCircleBackgroundColor(int color) {
        this.fillColor = color;
        invalidate();
    }

    public void setDisableCircularTransformation(boolean disable) {
        this.disableCircularTransformation = disable;
        initializeBitmap();
    }

    private void initializeBitmap() {
        // Runs on every image change and after toggling the transformation. With the
        // transformation disabled, setup clears the shader and onDraw falls back to the
        // ImageView's own drawing.
        bitmap = disableCircularTransformation ? null : getBitmapFromDrawable(getDrawable());
        setup();
    }

    private static Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Bitmap drawables hand over their bitmap directly, without drawing a copy.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap result;
            if (drawable instanceof ColorDrawable) {
                // A colour has no intrinsic size, so a 2x2 bitmap filled with it is enough: the
                // shader scales it over the circle.
                result = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
            } else {
                int w = drawable.getIntrinsicWidth();
                int h = drawable.getIntrinsicHeight();
                // Drawables without an intrinsic size give no bitmap; onDraw then draws them
                // uncropped.
                if (w <= 0 || h <= 0) {
                    return null;
                }
                result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    private void setup() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: a 100x80 view without padding and with a 4px border gives side 80 and
        // borderRect (10,0)-(90,80). borderRadius is then (80-4)/2 = 38, drawableRect is inset by
        // 3 to a 74x74 square at (13,3), and drawableRadius is 37.
        int side = Math.min(w, h);
        // Before layout the size is 0, so the geometry waits for onSizeChanged.
        if (side <= 0) {
            invalidate();
            return;
        }
        float left = getPaddingLeft() + (w - side) / 2f;
        float top = getPaddingTop() + (h - side) / 2f;
        borderRect.set(left, top, left + side, top + side);
        borderRadius = Math.min((borderRect.height() - borderWidth) / 2f, (borderRect.width() - borderWidth) / 2f);
        drawableRect.set(borderRect);
        if (borderWidth > 0) {
            // The inset is one pixel less than the border width, so the picture's edge runs one
            // pixel under the ring. With a 4px border, the picture radius is 37 and the ring's
            // inner edge is 36.
            drawableRect.inset(borderWidth - 1f, borderWidth - 1f);
        }
        drawableRadius = Math.min(drawableRect.height() / 2f, drawableRect.width() / 2f);
        if (bitmap != null) {
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            float scale;
            float dx = 0;
            float dy = 0;
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            // Centre-crop that compares aspect ratios by cross-multiplying. A bitmap relatively
            // wider than the area is scaled to its height and shifted sideways; otherwise it is
            // scaled to its width and shifted vertically. For a 200x100 bitmap in the 74x74 area,
            // 200*74 > 74*100, so scale is 0.74, the scaled width is 148 and dx is (74-148)/2 =
            // -37.
            if (bw * drawableRect.height() > drawableRect.width() * bh) {
                scale = drawableRect.height() / (float) bh;
                dx = (drawableRect.width() - bw * scale) * 0.5f;
            } else {
                scale = drawableRect.width() / (float) bw;
                dy = (drawableRect.height() - bh * scale) * 0.5f;
            }
            shaderMatrix.set(null);
            shaderMatrix.setScale(scale, scale);
            // The shift is cut to whole pixels and then moved to drawableRect's corner, because
            // the shader is positioned in view coordinates.
            shaderMatrix.postTranslate((int) (dx + 0.5f) + drawableRect.left, (int) (dy + 0.5f) + drawableRect.top);
            shader.setLocalMatrix(shaderMatrix);
            bitmapPaint.setShader(shader);
        } else {
            // With no bitmap the paint keeps no shader, and onDraw does not draw with it.
            bitmapPaint.setShader(null);
        }
        invalidate();
    }
}
