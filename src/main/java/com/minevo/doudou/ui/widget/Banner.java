/*
 * Banner extends c_2 with touch handling that keeps a surrounding SwipeRefreshLayout and the
 * parent view from taking horizontal swipes. Every event disables refresh and asks the parent not
 * to intercept. ACTION_DOWN resets the running totals, and each ACTION_MOVE adds the absolute x
 * and y deltas, then decides again whether the parent may intercept. ACTION_UP or ACTION_CANCEL
 * turns refresh back on. The refresh layout is optional and comes from setSwipeRefreshLayout.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.rollviewpager.c_2;

public class Banner extends c_2 {
    private SwipeRefreshLayout swipeRefreshLayout;
    //记录坐标点
    private float lastY;//y
    private float lastX;//x
    /**
     * The totals sum absolute deltas, so a finger moving back and forth keeps adding distance
     * instead of cancelling out.
     */
    private float totalMoveX;//x轴总共移动的距离
    private float totalMoveY;//y轴总共移动的距离
    /**
     * The x position at ACTION_DOWN, used to spot gestures that start near the left edge.
     */
    private float downX;//按下时的x
    public Banner(Context context) {
        super(context);
    }
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float currentX;
        float currentY;
        if(null!= swipeRefreshLayout){
            swipeRefreshLayout.setEnabled(false);
        }

        //通知其父控件，现在进行的是本控件的操作，不允许拦截
        getParent().requestDisallowInterceptTouchEvent(true);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // 每次按下的时候clear  两值
                totalMoveY = 0;
                totalMoveX = 0;
                // 获取按下时的x，y坐标
                lastX = ev.getX();
                lastY = ev.getY();
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:

                // 获取当前手指位置
                currentX = ev.getX();
                currentY = ev.getY();
                // 每次相减取出坐标移动的距离并相加得到一个总的move距离
                totalMoveX += Math.abs(currentX - lastX);
                totalMoveY += Math.abs(currentY - lastY);
                // 将当前坐标向成员变量赋值 以便下次计算
                lastX = currentX;
                lastY = currentY;
                // 通过距离差判断方向  在屏幕左侧滑动或者纵向滑动的时候允许父控件拦截事件
                if (downX < 100 || totalMoveX < totalMoveY) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                if (totalMoveY > 100) {
                    int i =
                            totalMoveX < 100 ? -1 : (totalMoveX == 100 ? 0 : 1);

                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 手指抬起后恢复下拉刷新
                if(null!= swipeRefreshLayout){
                    swipeRefreshLayout.setEnabled(true);
                }
                break;

        }
        // The event is still dispatched normally through the superclass, whatever was decided
        // above.
        return super.dispatchTouchEvent(ev);
    }

}
