/*
 * Draws a ring progress bar as two arcs with the same bounds, start angle and stroke: a full
 * background track and a progress arc on top of it. Colours, angles and stroke width come from the
 * CircleBarView styleable, with defaults when unset. onMeasure makes the view square and insets
 * the arc bounds by half the stroke. setProgressNum turns a value into a sweep angle against
 * maxNum and requests a redraw.
 */
package com.minevo.doudou.community;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;

public class CircleBarView extends View {

    // 进度画笔
    private Paint progressPaint;
    // 背景画笔
    private Paint backgroundPaint;
    // 画笔笔触宽度
    private float strokeWidth;
    // 起点角度
    private float startAngle;
    // 背景圆弧扫过的角度
    private float sweepAngle;
    // 进度条最大值
    private float maxNum;
    // 当前进度对应扫过的角度
    private float sweepProgress;


    // 圆弧矩形对象
    private RectF arcBounds;
    //默认圆环大小
    private int viewSize;
    // 进度
    private float progressNum;
    // 圆环颜色
    private int progressColor;
    // 圆环背景颜色
    private int trackColor;

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 获取自定义属性设置默认属性
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // 获取自定义属性和默认值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleBarView);
        // The attributes are read by index: 0 is the stroke width, 1 the track colour, 2 the
        // progress colour, 3 the start angle and 4 the sweep. The default of -90 starts the arc at
        // the top, because canvas angles start at 3 o'clock and run clockwise.
        this.progressColor = typedArray.getColor(2, Color.GREEN);
        this.trackColor = typedArray.getColor(1, Color.GRAY);
        this.startAngle = typedArray.getFloat(3, -90.0F);
        this.sweepAngle = typedArray.getFloat(4, 360.0F);
        this.strokeWidth = typedArray.getDimension(0, ScreenUtil.dip2px(10));
        // The TypedArray is recycled once all values are read.
        typedArray.recycle();
        this.progressNum = 0.0F;//默认进度为0
        this.maxNum = 100.0F;//最大数目默认为100
        // This default size is used when the parent doesn't fix the size.
        this.viewSize = ScreenUtil.dip2px(100);
        // 初始化要操作的边界矩形
        arcBounds = new RectF();
        // 初始化画笔
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        // Both paints use round caps, so the arc ends are rounded.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // 初始化背景画笔
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(trackColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public float getProgressNum() {
        return progressNum;
    }

    public void setOnProgressCompleteListener(OnProgressCompleteListener listener) {
    }

    // 在其中绘制进度条圆环
    @Override
    protected void onDraw(Canvas canvas) {
        // The track is drawn first so the progress arc paints over it.
        super.onDraw(canvas);

        // 绘制背景圆环
        canvas.drawArc(arcBounds, this.startAngle, this.sweepAngle, false, this.backgroundPaint);

        // 绘制进度条
        canvas.drawArc(arcBounds, this.startAngle, this.sweepProgress, false, this.progressPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 按照默认大小计算尺寸
        int defaultHeight = getMeasuredSize(viewSize, heightMeasureSpec);// 长
        int defaultWidth = getMeasuredSize(viewSize, widthMeasureSpec);// 宽
        // The smaller side wins. For example, with EXACTLY 300 wide, AT_MOST 500 high and a
        // default of 280 px, the height is min(280, 500) = 280, so the view is 280 by 280.
        int finalChoice = Math.min(defaultWidth, defaultHeight);
        setMeasuredDimension(finalChoice, finalChoice);

        // 获取宽高并刷新绘制坐标对象
        float width = finalChoice;// 获取宽
        float height = finalChoice;// 获取高

        // 按笔触宽度的一半向内收缩圆弧边界
        if (width >= strokeWidth * 2 && height >= strokeWidth * 2) {
            arcBounds.set(
                    (strokeWidth / 2.0F),// left
                    (strokeWidth / 2.0F),// top
                    (width - strokeWidth / 2.0F), //right
                    (height - strokeWidth / 2.0F) //bottom
            );
        }
    }

    public void setMaxNum(float maxNum) {
        // sweepProgress is not recomputed here; the new maximum applies on the next setProgressNum
        // call.
        this.maxNum = maxNum;
    }

    public void setProgressNum(float progressNum) {
        this.progressNum = progressNum;
        // For example, 25 / 100 * 360 = 90 degrees clockwise from startAngle. With a maxNum of 0,
        // float division gives NaN or Infinity.
        this.sweepProgress = this.progressNum / this.maxNum * 360;
        // postInvalidate can also be called off the UI thread.
        postInvalidate();
    }

    /**
     * Get measure size
     *
     * @param defaultSize     默认view大小
     * @param measureSpecSize parent view提供的大小
     * @return the size of view
     */
    private int getMeasuredSize(int defaultSize, int measureSpecSize) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpecSize);
        int specSize = MeasureSpec.getSize(measureSpecSize);

        // EXACTLY takes the parent's size, AT_MOST caps the default by it, and UNSPECIFIED uses
        // the default.
        switch (specMode) {
            case View.MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case View.MeasureSpec.AT_MOST:
                result = Math.min(defaultSize, specSize);
                break;
            default:
                result = defaultSize;
                break;
        }

        return result;
    }


    public interface OnProgressCompleteListener {
    }
}
