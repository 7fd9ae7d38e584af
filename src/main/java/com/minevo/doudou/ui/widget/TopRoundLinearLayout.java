/*
 * A LinearLayout clipped to a rectangle whose top two corners are rounded with a radius of 10
 * passed through ScreenUtil.dip2px. draw rebuilds the cached clip path through updatePath only
 * when the width, height or radius has changed, then clips the canvas before drawing.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

/**
 * <p> 顶部两个角为圆角的 LinearLayout <p>
 */
public class TopRoundLinearLayout extends LinearLayout {


    private Path roundPath;

    private int cornerRadius;
    /**
     * These are the size and radius the current roundPath was built for; all start at 0, so the
     * first draw with a nonzero radius builds the path.
     */
    private int cachedWidth;
    private int cachedHeight;
    private int cachedRadius;

    public TopRoundLinearLayout(Context context) {
        super(context);
        initPath();
    }

    public TopRoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPath();
    }

    /**
     * 构建圆角
     */
    private void updatePath() {
        //尺寸和圆角半径都没变化时不重建
        if (cachedWidth == getWidth()
                && cachedHeight == getHeight()
                && cachedRadius == cornerRadius) {
            return;
        }

        cachedWidth = getWidth();
        cachedHeight = getHeight();
        cachedRadius = cornerRadius;
        roundPath.reset();
        //圆角矩形
        roundPath.addRoundRect(
                new RectF(0, 0, cachedWidth, cachedHeight),
                //float[] 要有八个值，每个角一对 x、y 半径，依次为左上、右上、右下、左下
                new float[]{cornerRadius, cornerRadius,cornerRadius,cornerRadius, 0, 0,0,0},
                Path.Direction.CW);
        //底部两角不圆
    }

    private void initPath() {
        // FillType指定了用什么方式填充path中的内容
        roundPath = new Path();
        roundPath.setFillType(Path.FillType.EVEN_ODD);
        cornerRadius = ScreenUtil.dip2px(10);
    }

    /**
     * 按圆角路径裁剪后再绘制
     */
    @Override
    public void draw(Canvas canvas) {
        // Clipping in draw rather than dispatchDraw also trims the background, and restoreToCount
        // undoes the clip for whatever the parent draws next.
        int save = canvas.save();
        updatePath();
        //剪切图层
        canvas.clipPath(roundPath);
        super.draw(canvas);
        //恢复图层
        canvas.restoreToCount(save);
    }
}
