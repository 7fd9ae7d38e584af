/*
 * A horizontal scroll view for a swipe-to-reveal row. Its only child must be a LinearLayout whose
 * second child is the item being revealed. That item is fixed at 80dp on the first measure, and
 * when the finger is lifted the row snaps fully open, scrolled by the item's width, or back to 0.
 */
package com.minevo.doudou.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.minevo.doudou.ui.widget.util.DensityUtil;

public class SliddingView extends HorizontalScrollView {

    private LinearLayout contentLayout;
    private View contentItem;
    private int itemWidth;
    private boolean initialized;

    public SliddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This runs once, on the first measure; it requires child 0 to be a LinearLayout with at
        // least two children, and the new width is written after super.onMeasure, so it only
        // applies on a later measure pass.
        if (!initialized) {
            // 第二个子视图的宽度固定为80dp，只设置一次
            contentLayout = (LinearLayout) getChildAt(0);
            contentItem = contentLayout.getChildAt(1);
            ViewGroup.LayoutParams layoutParams = contentItem.getLayoutParams();
            layoutParams.width = DensityUtil.dpToPx(getContext(), 80);
            itemWidth = layoutParams.width;
            initialized = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 松手时根据滑动距离吸附到展开或收起的位置
            if (getScrollX() >= itemWidth / 2) {
                smoothScrollTo(itemWidth, 0);
            } else {
                smoothScrollTo(0, 0);
            }
            // Returning true consumes the release, so the superclass never receives ACTION_UP.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
