/*
 * A Toolbar with a centered title view and a right-hand text view. The setters write into those
 * views, and a click on the view with id tv_right_text is forwarded to the registered
 * OnRightTextClickListener.
 */
package com.minevo.doudou.ui.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.minevo.doudou.R;

/**
 * <p> Toolbar </p>
 *
 */
public class CommonToolbar extends Toolbar implements View.OnClickListener {

    private TextView titleView;
    private TextView rightTextView;

    private OnRightTextClickListener rightTextClickListener;

    protected CommonToolbar() {
        super(null);
    }

    @Override
    public void onClick(View v) {
        // Only the tv_right_text id is handled; clicks from any other view are ignored, and
        // nothing happens while no listener is set.
        switch (v.getId()) {
            case R.id.tv_right_text:
                if (rightTextClickListener != null) {
                    rightTextClickListener.onRightTextClick();
                }
                break;
        }
    }


    public void setCenterTitle(int resId) {
        titleView.setText(resId);
    }

    public void setCenterTitle(CharSequence text) {
        titleView.setText(text);
    }

    public void setRightText(CharSequence text) {
        // Empty or null text hides the view with GONE so it takes no space; any other text shows
        // it.
        rightTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        rightTextView.setText(text);
    }

    public void setOnRightTextClickListener(OnRightTextClickListener listener) {
        rightTextClickListener = listener;
    }


    public interface OnRightTextClickListener {

        void onRightTextClick();
    }

}
