/*
 * A plain holder for a popup button's label, text colour, button layout and click callback;
 * callers read and change the public fields directly.
 */
package com.minevo.doudou.ui.widget;

import com.minevo.doudou.R;

public class PopupButton {
    public String text;
    /**
     * Opaque white in ARGB until a caller overwrites it.
     */
    public int textColor = 0xffffffff;
    public int layoutResId;
    public OnButtonClickListener listener;

    public PopupButton(String text, OnButtonClickListener listener) {
        this(text, 0, listener);
    }

    public PopupButton(String text, int res, OnButtonClickListener listener) {
        this.text = text;
        this.listener = listener;

        // 资源R id，代表自定义的按钮样式
        this.layoutResId = R.layout.layout_common_popup_dialog_button;
    }


    public interface OnButtonClickListener{
        void onClick();
    }
}
