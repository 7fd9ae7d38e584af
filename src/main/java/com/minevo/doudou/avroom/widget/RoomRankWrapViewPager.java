/*
 * A ViewPager that ignores all touch input, so gestures pass through to its parent. Its height
 * follows its tallest child but never drops below a floor of two thirds of the screen height,
 * which is computed once in the constructors.
 */
package com.minevo.doudou.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

public class RoomRankWrapViewPager extends ViewPager {

    private Context context;
    private int minHeight;

    public RoomRankWrapViewPager(Context context) {
        super(context);
        this.context = context;
        this.minHeight = getMinHeight();
    }

    public RoomRankWrapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.minHeight = getMinHeight();
    }

    /**
     * The division runs before the multiply: a display 2340 pixels high gives 2340 / 3 * 2 = 1560,
     * and without a WindowManager the floor is 800 pixels.
     */
    private int getMinHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            return metrics.heightPixels / 3 * 2;
        } else {
            return 800;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //重写此方法 使其不拦截触屏事件，使其可以穿透到父视图
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 使其不处理触屏事件，使其可以穿透到父视图
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured with an unbounded height so that it reports its natural height,
        // is raised to minHeight, and the largest result wins.
        int maxHeight = 0;
        //下面遍历所有child的高度
        for (int i = 0; i < getChildCount(); i++) {
            //取出第i个child
            View child = getChildAt(i);
            //让child根据模式去测量尺寸（可用空间，对自身的尺寸要求）
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            //得到child的测量尺寸
            int childHeight = child.getMeasuredHeight();
            //设置最小高度
            if (childHeight < minHeight) {
                childHeight = minHeight;
            }
            if (childHeight > maxHeight) {
                maxHeight = childHeight;
            }
        }
        // For example, children of 500 and 1700 pixels with a floor of 1560 give 1700, which is
        // passed as an EXACTLY height; with no children it stays 0.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
    }
}
