/*
 * Builds its whole content in code at construction. A white rounded card holds the title and one
 * 50dp row per button, and a separate rounded card holds cancel. Both sit in a bottom-aligned,
 * full-width window with a transparent background. Each row's handler closes the sheet before
 * calling the button's own listener, so a listener that opens another dialog does so after this
 * one is gone.
 */
package com.minevo.doudou.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.PopupButton;

import java.util.List;

/**
 * Sheet of buttons at the bottom of the screen: an optional title, one row per button and a
 * cancel button below them. A tap on a button closes the sheet and runs the button's listener;
 * cancel only closes it.
 */
public class ActionSheetDialog extends Dialog {

    private static final int COLOR_TITLE = Color.parseColor("#999999");
    private static final int COLOR_BUTTON = Color.parseColor("#333333");
    private static final int COLOR_DIVIDER = Color.parseColor("#EEEEEE");

    /**
     * Read only while the content is built in the constructor, so later changes to these values or
     * to the list are not shown.
     */
    private final String title;
    private final List<PopupButton> buttons;
    private final String cancelText;

    public ActionSheetDialog(Context context, String title, List<PopupButton> buttons, String cancelText,
                             boolean canceledOnTouchOutside) {
        super(context);
        this.title = title;
        this.buttons = buttons;
        this.cancelText = cancelText;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContent(context));
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = getWindow();
        if (window != null) {
            // Transparent window background, so only the rounded cards are visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    private View createContent(Context context) {
        int margin = ConfirmDialog.dp(context, 10);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // A 10dp gap on the left, on the right and below the cancel card.
        root.setPadding(margin, 0, margin, margin);

        LinearLayout group = new LinearLayout(context);
        group.setOrientation(LinearLayout.VERTICAL);
        group.setBackground(ConfirmDialog.roundRect(Color.WHITE, ConfirmDialog.dp(context, 10)));
        // Tracks whether a row has been added yet, so dividers go between rows but never above the
        // first one. The title counts as a row.
        boolean first = true;
        int rows = 0;
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = createRow(context, title, COLOR_TITLE, 13);
            group.addView(titleView, rowParams(context));
            first = false;
        }
        if (buttons != null) {
            for (final PopupButton button : buttons) {
                // Null entries are skipped without leaving a gap or a divider.
                if (button == null) {
                    continue;
                }
                if (!first) {
                    group.addView(divider(context));
                }
                first = false;
                // Opaque white (0xffffffff) is replaced by the default dark button colour, so no
                // button text is white on the white card.
                int color = button.textColor == 0xffffffff ? COLOR_BUTTON : button.textColor;
                TextView row = createRow(context, button.text, color, 16);
                row.setId(R.id.sheet_button);
                // The rows after the first have ids of their own, so each can be found.
                if (rows > 0) {
                    // Ids follow position: the first row keeps sheet_button, the second gets
                    // sheet_button_2, and so on to sheet_button_5 for the fifth. The sixth and
                    // every later row all get sheet_button_6.
                    row.setId(rows == 1 ? R.id.sheet_button_2 : rows == 2 ? R.id.sheet_button_3
                            : rows == 3 ? R.id.sheet_button_4 : rows == 4 ? R.id.sheet_button_5 : R.id.sheet_button_6);
                }
                rows++;
                row.setOnClickListener(v -> {
                    // The sheet is closed before the listener runs, so a dialog the listener shows
                    // is not covered by this one.
                    dismiss();
                    if (button.listener != null) {
                        button.listener.onClick();
                    }
                });
                group.addView(row, rowParams(context));
            }
        }
        root.addView(group);

        TextView cancel = createRow(context, TextUtils.isEmpty(cancelText) ? "取消" : cancelText, COLOR_BUTTON, 16);
        cancel.setBackground(ConfirmDialog.roundRect(Color.WHITE, ConfirmDialog.dp(context, 10)));
        cancel.setId(R.id.sheet_cancel);
        // cancel() rather than dismiss(), so cancel listeners set on this dialog are notified. The
        // back key, and an outside tap when allowed, go the same way.
        cancel.setOnClickListener(v -> cancel());
        LinearLayout.LayoutParams cancelParams = rowParams(context);
        cancelParams.topMargin = margin;
        root.addView(cancel, cancelParams);
        return root;
    }

    private static TextView createRow(Context context, String text, int color, int sizeSp) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        row.setGravity(Gravity.CENTER);
        return row;
    }

    private static LinearLayout.LayoutParams rowParams(Context context) {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConfirmDialog.dp(context, 50));
    }

    private static View divider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(COLOR_DIVIDER);
        // One pixel high, whatever the density.
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return divider;
    }
}
