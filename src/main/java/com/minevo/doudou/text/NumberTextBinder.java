package com.minevo.doudou.text;

import android.view.View;
import android.widget.TextView;

import com.minevo.xchat_android_library.utils.DateUtils;

public class NumberTextBinder {

    /**
     * Text that is not a number falls back to 0, so a bad or null string hides the view like a
     * real zero.
     */
    public static void setCountText(TextView countView, String text) {
        long count = 0;
        try {
            count = Long.parseLong(text);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A nonzero count makes the view visible again, so a recycled view hidden earlier
        // shows the count.
        if (count == 0) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            countView.setText(DateUtils.formatCount(count));
        }
    }


}
