/*
 * Draws one-colour divider lines between RecyclerView items. getItemOffsets reserves dividerSize
 * pixels after every item, below it in vertical lists or to its right in horizontal ones, and
 * onDraw fills exactly that gap with dividerPaint, so both must agree on orientation and size. The
 * constructor fixes both and rejects any orientation other than the two LinearLayoutManager
 * constants.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>
 * 实现RecyclerView的分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private int orientation = LinearLayoutManager.VERTICAL;
    private int dividerSize = 1;
    private Paint dividerPaint;
    /**
     * @param dividerSize 分隔线的大小，单位px
     * @param color       分隔线颜色资源
     */
    public DividerItemDecoration(Context context, int orientation, int dividerSize, int color) {
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        TypedValue.applyDimension(dividerSize, 1, context.getResources().getDisplayMetrics());
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // color is a colour resource id and is resolved to a colour value once, here.
        dividerPaint.setColor(context.getResources().getColor(color));
        dividerPaint.setStyle(Paint.Style.FILL);


    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The offset is also reserved after the last item, so a divider appears under it too.
            outRect.set(0, 0, 0, dividerSize);//只绘制最下面的边界
        } else {
            //每个Item只绘制右边边界
            outRect.set(0, 0, dividerSize, 0);
        }
    }


    /**
     * 绘制垂直的分隔线
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        // The line runs across the parent's content width, inside its left and right padding.
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts where the child's bottom margin ends; with bottom 200, margin 0
            // and dividerSize 1, the rect spans y 200 to 201, matching the gap from
            // getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    /**
     * 绘制水平竖的分隔线
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same scheme on the x axis: the divider fills the dividerSize strip to the right of
            // each child's right margin, between the parent's top and bottom padding.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }
}
