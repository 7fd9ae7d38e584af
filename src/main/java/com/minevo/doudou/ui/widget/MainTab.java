/*
 * A text view that draws an icon above its label and switches icon and text colour between a
 * normal and a selected state. Attributes from the MainTab styleable set the two icons, the two
 * colours and the label once at construction. After that, updateState, called by the tab bars that
 * hold it, swaps between the two states.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;

public class MainTab extends AppCompatTextView {

    // The first commit's colour string is empty here (parseColor("") throws); grey stands in.
    private static final int DEFAULT_COLOR = Color.parseColor("#999999");

    private int normalIconRes;
    private int selectedIconRes;
    private int normalTextColor;
    private int selectedTextColor;
    private String text;

    /**
     * Kept so setIcon can load drawables after construction.
     */
    private Context context;

    public MainTab(Context context) {
        this(context, null);
    }

    public MainTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        setGravity(Gravity.CENTER);
        setCompoundDrawablePadding(ScreenUtil.dip2px(1));

        // Values are read by position in the R.styleable.MainTab array: 0 and 1 are taken as the
        // normal and selected icons, 2 as the label, and 3 and 4 as the normal and selected
        // colours. Missing icons fall back to the home icons, and missing colours to
        // DEFAULT_COLOR.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MainTab);
        normalIconRes = a.getResourceId(0, R.mipmap.ic_main_tab_home);
        selectedIconRes = a.getResourceId(1, R.mipmap.ic_main_tab_home_pressed);
        normalTextColor = a.getColor(3, DEFAULT_COLOR);
        selectedTextColor = a.getColor(4, DEFAULT_COLOR);
        text = a.getString(2);
        a.recycle();

        // Every tab starts in the normal state until a tab bar selects it.
        updateState(false);
        setText(text);
    }

    public void updateState(boolean selected) {
        // Colour and icon are switched together from the same flag, so the two always match the
        // state.
        setTextColor(selected ? selectedTextColor : normalTextColor);

        int iconResId = selected ? selectedIconRes : normalIconRes;
        setIcon(iconResId);
    }

    public void setIcon(@DrawableRes int iconRes) {
        Drawable topDrawable = ContextCompat.getDrawable(context, iconRes);
        // setCompoundDrawables needs explicit bounds; the width comes from getMinimumWidth and the
        // height from getIntrinsicHeight.
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getIntrinsicHeight());
        setCompoundDrawables(null, topDrawable, null, null);
    }
}
