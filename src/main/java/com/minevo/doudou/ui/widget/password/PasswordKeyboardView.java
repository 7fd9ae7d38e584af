/*
 * Builds a grid of TextView keys from KEYS, one row of equal-width keys per array, each row 52 dp
 * high. The gray background shows through the 1-pixel margins as grid lines. Non-empty keys get a
 * white background, an id and a click handler that calls onKey; the empty key gets none and does
 * nothing. onKey forwards each tap to the one listener set through setIOnKeyboardListener.
 */
package com.minevo.doudou.ui.widget.password;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevo.doudou.R;

/**
 * Digit keyboard for entering a payment password: rows 1-3, 4-6, 7-9 and a last row with an
 * empty key, 0 and delete. A digit key reports its digit, the delete key a deletion.
 */
public class PasswordKeyboardView extends LinearLayout {

    public interface OnKeyboardListener {
        void onInput(String text);

        void onDelete();
    }

    static final String KEY_DELETE = "删除";

    private static final String[][] KEYS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {"", "0", KEY_DELETE}
    };

    /** The ids of the digit keys 0 to 9, by which a key can be found. */
    private static final int[] DIGIT_IDS = {
            R.id.password_key_0, R.id.password_key_1, R.id.password_key_2, R.id.password_key_3, R.id.password_key_4,
            R.id.password_key_5, R.id.password_key_6, R.id.password_key_7, R.id.password_key_8, R.id.password_key_9
    };

    private OnKeyboardListener listener;

    public PasswordKeyboardView(Context context) {
        this(context, null);
    }

    public PasswordKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#D2D5DB"));
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52,
                getResources().getDisplayMetrics());
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (final String key : row) {
                TextView keyView = new TextView(context);
                keyView.setText(key);
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextColor(Color.parseColor("#333333"));
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, KEY_DELETE.equals(key) ? 16 : 22);
                if (!key.isEmpty()) {
                    keyView.setBackgroundColor(Color.WHITE);
                    // Digit text is parsed to pick the id, so key "7" gets DIGIT_IDS[7]; any other
                    // non-empty key than KEY_DELETE would make parseInt throw.
                    keyView.setId(KEY_DELETE.equals(key) ? R.id.password_key_delete : DIGIT_IDS[Integer.parseInt(key)]);
                    keyView.setOnClickListener(v -> onKey(key));
                }
                // Width 0 with weight 1 splits each row's width into equal thirds.
                LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                lp.setMargins(1, 1, 1, 1);
                line.addView(keyView, lp);
            }
            addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
    }

    void onKey(String key) {
        // Taps made before a listener is set are dropped.
        if (listener == null) {
            return;
        }
        if (KEY_DELETE.equals(key)) {
            listener.onDelete();
        } else {
            listener.onInput(key);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns input off.
     */
    public void setIOnKeyboardListener(OnKeyboardListener listener) {
        this.listener = listener;
    }
}
