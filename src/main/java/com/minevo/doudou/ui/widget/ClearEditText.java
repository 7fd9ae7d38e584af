/*
 * A text view that shows a clear icon at its right end and calls the OnTextClearListener when a
 * touch is released over that icon; it does not erase any text itself. The constructors reach
 * initClearIcon, which picks the icon and fixes its bounds, and onTouchEvent uses those bounds to
 * test where the touch landed.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.util.DensityUtil;

/**
 * <p>
 * 右侧带清除图标的输入框，点击图标时回调 OnTextClearListener
 *
 */
public class ClearEditText extends AppCompatTextView {
    private Drawable clearIcon;
    private Context context;
    private OnTextClearListener listener;

    public ClearEditText(@NonNull Context context) {
        this(context, null);
    }

    public ClearEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ClearEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initClearIcon();
    }

    /**
     * 初始化右侧清除图标，没有设置时使用默认图标
     */
    private void initClearIcon() {
        // Index 2 is the right drawable, so an icon set in the layout wins over the default.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.icon_clear_text);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size first.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(true); //default visible
        setCompoundDrawablePadding(DensityUtil.dip2px(context, 2));
        setPadding(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 4), 0);
        setGravity(Gravity.CENTER);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable dr = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                dr,
                getCompoundDrawables()[3]);
    }

    /**
     * 抬起点落在右侧清除图标区域内时回调监听
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearIcon != null && event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            // getTotalPaddingRight includes the icon width and the drawable padding, so this strip
            // is the icon's column just inside the plain right padding.
            boolean hitBoxWidth = x > getWidth() - getTotalPaddingRight()
                    && x < getWidth() - getPaddingRight();
            int clearIconH = clearIcon.getBounds().height();
            int y = (int) event.getY();
            // The icon is taken as vertically centered: a height of 40 and an icon height of 24
            // give iconTop 8, so y must lie strictly between 8 and 32.
            int iconTop = (getHeight() - clearIconH) / 2;
            boolean hitBoxHeight = y > iconTop && y < iconTop + clearIconH;
            if (hitBoxHeight && hitBoxWidth && listener != null) {
                listener.onTextClear(this);
            }
        }
        // Since super.onTouchEvent is not called, touches never reach the ordinary text view click
        // handling.
        return true; //always consume the event
    }

    public void setOnTextClearListener(OnTextClearListener listener) {
        this.listener = listener;
    }

    public interface OnTextClearListener {
        void onTextClear(View v);
    }
}
