/*
 * Holds one prize bitmap and its motion from frame to frame. drawFloating moves it from near the
 * bottom center to a random spot in the upper half while it scales and fades in. drawToTarget then
 * moves it from that spot to the given end point while it scales and fades out. Each step covers
 * one forty-fifth of the distance and of the scale, so each phase takes about 45 frames.
 */
package com.minevo.doudou.avroom.goldbox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class PrizeParticle {
    private Bitmap bitmap;
    /**
     * 浮生时的参数
     */
    private float x, y;
    private double posX, posY;
    private double speedX, speedY;
    private float scale = 0.f;
    private double scaleStep;
    private double frames = 45;
    private int alpha = 6;
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();
    private long startTime;
    private double stepX;
    private double stepY;


    public PrizeParticle(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.x = width / 2;
        this.y = height - 150;
        // The float target lies at random across the width minus the bitmap width, and between 50
        // dp and half the height minus half the bitmap height. For example, with width 1080, x
        // starts at 540, and posX 200 gives speedX (200 - 540) / 45, about -7.6 px per frame.
        this.posX = (width - this.bitmap.getWidth()) * Math.random();
        this.posY = ScreenUtil.dip2px(50)
                + ((height / 2 - this.bitmap.getHeight() / 2 - ScreenUtil.dip2px(50)) * Math.random());
        this.speedX = (this.posX - x) / frames;
        this.speedY = (this.posY - y) / frames;
        this.scaleStep = 1.0 / frames;
        this.startTime = System.currentTimeMillis();
    }

    public void drawFloating(Canvas canvas) {
        matrix.reset();

        if ((speedX > 0 && posX > x) || (speedX < 0 && posX < x)) {
            x += speedX;
        }
        // Vertical motion stops once y has reached or passed posY.
        if (posY < y) {
            y += speedY;
        }
        matrix.preTranslate(x, y);

        if (scale < 1.f) {
            scale += scaleStep;

            if (scale > 1.f) {
                scale = 1.f;
            }
            matrix.preScale(scale, scale);
        }

        // Alpha is applied before the increment, so the paint goes 6, 16, up to 246 over 25 frames
        // and then stays there.
        if (alpha < 256) {
            paint.setAlpha(alpha);

            alpha += 10;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public void drawToTarget(Canvas canvas, int endX, int endY) {
        // The steps are computed once, on the first call, from the float target to the end point.
        if (stepX == 0) {
            stepX = (endX - this.posX) / frames;
            stepY = (endY - this.posY) / frames;
        }

        matrix.reset();

        if ((stepX > 0 && endX > posX) || (stepX < 0 && endX < posX)) {
            posX += stepX;
        }
        if ((stepY > 0 && endY > posY) || (stepY < 0 && endY < posY)) {
            posY += stepY;
        }

        matrix.preTranslate((float) posX, (float) posY);

        if (scale > 0.f) {
            scale -= scaleStep;
            if (scale < 0.f) {
                scale = 0.f;
            }
        }
        matrix.preScale(scale, scale);

        if (alpha > 0) {
            alpha -= 5;
            if (alpha < 0) {
                alpha = 0;
            }
            paint.setAlpha(alpha);
        }

        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public long getStartTime() {
        return startTime;
    }
}
