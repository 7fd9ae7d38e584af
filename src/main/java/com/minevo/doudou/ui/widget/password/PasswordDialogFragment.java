/*
 * Builds its whole layout in code: a title, the amount, a row of PASSWORD_LENGTH boxes and a
 * PasswordKeyboardView. The amount passes through the arguments set by newInstance and is read
 * back in onCreate. Keyboard input collects in password, and each change redraws the boxes.
 * Reaching full length dismisses the dialog and calls exchange with the amount and the digits, but
 * only when the host is an ExchangeGoldActivity.
 */
package com.minevo.doudou.ui.widget.password;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.minevo.doudou.ui.exchange.gold.activity.ExchangeGoldActivity;

/**
 * Bottom sheet asking for the 6-digit payment password of an exchange of the given amount. When
 * the sixth digit is typed it closes and hands the amount and password to the exchange screen.
 */
public class PasswordDialogFragment extends DialogFragment {

    static final int PASSWORD_LENGTH = 6;
    private static final String KEY_AMOUNT = "amount";

    /**
     * Digits typed so far; onInput keeps this at PASSWORD_LENGTH characters or fewer.
     */
    private final StringBuilder password = new StringBuilder();
    private TextView[] boxes;
    private long amount;

    /**
     * Storing the amount in the arguments lets it survive recreation of the fragment, because
     * arguments are restored with it.
     */
    public static PasswordDialogFragment newInstance(long amount) {
        PasswordDialogFragment fragment = new PasswordDialogFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_AMOUNT, amount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments, as after a plain constructor, give an amount of 0.
        amount = getArguments() == null ? 0 : getArguments().getLong(KEY_AMOUNT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // The window exists by onStart. A transparent background, bottom gravity and full
            // width with content height make the dialog sit like a bottom sheet.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates: 44 dp at density 2.0 gives 88 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(requireContext());
        title.setText("请输入支付密码");
        title.setTextColor(Color.parseColor("#1A1A1A"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));

        TextView amountView = new TextView(requireContext());
        amountView.setText("兑换 " + amount);
        amountView.setTextColor(Color.parseColor("#666666"));
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        amountView.setGravity(Gravity.CENTER);
        root.addView(amountView);

        LinearLayout boxRow = new LinearLayout(requireContext());
        boxRow.setOrientation(LinearLayout.HORIZONTAL);
        boxRow.setGravity(Gravity.CENTER);
        boxRow.setPadding(0, dp(16), 0, dp(20));
        boxes = new TextView[PASSWORD_LENGTH];
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView box = new TextView(requireContext());
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#1A1A1A"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(1, Color.parseColor("#CCCCCC"));
            border.setColor(Color.WHITE);
            box.setBackground(border);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(44), dp(44));
            lp.setMargins(dp(2), 0, dp(2), 0);
            boxRow.addView(box, lp);
            boxes[i] = box;
        }
        root.addView(boxRow);

        PasswordKeyboardView keyboard = new PasswordKeyboardView(requireContext());
        keyboard.setIOnKeyboardListener(new PasswordKeyboardView.OnKeyboardListener() {
            @Override
            public void onInput(String text) {
                // Input is ignored once the password is full, so extra taps before dismissal
                // cannot lengthen it.
                if (password.length() >= PASSWORD_LENGTH) {
                    return;
                }
                password.append(text);
                showPassword();
                // Fires only on reaching full length, once per fill; deleting a digit and typing
                // it again fires it again.
                if (password.length() == PASSWORD_LENGTH) {
                    onPasswordComplete(password.toString());
                }
            }

            @Override
            public void onDelete() {
                if (password.length() > 0) {
                    password.deleteCharAt(password.length() - 1);
                    showPassword();
                }
            }
        });
        root.addView(keyboard, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private void showPassword() {
        for (int i = 0; i < boxes.length; i++) {
            // Boxes before the typed length show a dot and the rest are blank: with 2 digits
            // typed, boxes 0 and 1 show dots and boxes 2 to 5 are empty.
            boxes[i].setText(i < password.length() ? "●" : "");
        }
    }

    void onPasswordComplete(String value) {
        // Dismisses first, allowing state loss so the call does not throw after the activity's
        // state has been saved, then hands the result to the host.
        dismissAllowingStateLoss();
        if (getActivity() instanceof ExchangeGoldActivity) {
            ((ExchangeGoldActivity) getActivity()).exchange(amount, value);
        }
    }
}
