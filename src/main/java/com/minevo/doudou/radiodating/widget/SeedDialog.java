/*
 * Dialog for choosing an amount in steps of 50, starting at the minimum given to the constructor.
 * onCreate inflates the layout, looks up the views and then wires the buttons, so bindClicks must
 * run after findViews or its listeners would be set on null views. Plus and minus rewrite the text
 * field; confirm checks it and hands the trimmed text to the optional SeedConfirmListener before
 * dismissing.
 */
package com.minevo.doudou.radiodating.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.xchat_android_library.utils.ToastUtil;

public class SeedDialog extends Dialog {
    private SeedConfirmListener listener;

    private EditText seedInput;
    private ImageView addView;
    private TextView confirmView;
    private TextView cancelView;
    private ImageView minusView;
    private TextView minSeedView;
    private int minSeed;//默认最小的

    public SeedDialog(Context context, int minSeed) {
        super(context);
        this.minSeed = minSeed;
    }

    private void bindClicks() {
        confirmView.setOnClickListener(v -> {
            String trim = seedInput.getText().toString().trim();
            // Only emptiness and divisibility by 50 are checked here, not the minimum: "0" or
            // "150" pass, while "120" shows the toast and keeps the dialog open.
            if (TextUtils.isEmpty(trim) || Integer.parseInt(trim) % 50 != 0) {
                ToastUtil.show("灵石数量必须是50的倍数");
            } else {
                // The listener is optional; the dialog dismisses whether or not one was set.
                if (listener != null) {
                    listener.onConfirm(trim);
                }
                dismiss();
            }
        });
        cancelView.setOnClickListener(v -> {
            dismiss();
        });
        minusView.setOnClickListener(v -> {
            String trim = seedInput.getText().toString().trim();
            int seed = Integer.parseInt(TextUtils.isEmpty(trim) ? "0" : trim);
            // An empty or zero field leaves the text unchanged. Example with minSeed 100: 150
            // becomes 100, and 120 becomes 70, which is raised back to 100.
            if (seed > 0) {
                seed -= 50;//减少50，不低于最小值
                if (seed <= minSeed) {
                    seed = minSeed;
                }
                seedInput.setText(String.valueOf(seed));
            }
        });
        addView.setOnClickListener(v -> {
            String trim = seedInput.getText().toString().trim();
            // An empty field counts as 0, so the first press gives 50; no upper limit is applied.
            int seed = Integer.parseInt(TextUtils.isEmpty(trim) ? "0" : trim) + 50;//增加50
            seedInput.setText(String.valueOf(seed));
        });
    }

    public void setListener(SeedConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_top_broadcast);
        setCanceledOnTouchOutside(true);
        findViews();
        bindClicks();
        seedInput.setText(String.valueOf(minSeed));
        minSeedView.setText(String.valueOf(minSeed));
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    private void findViews() {
        minSeedView = findViewById(R.id.tv_min_seed);
        minusView = findViewById(R.id.iv_seed_minus);
        seedInput = findViewById(R.id.et_seed);
        addView = findViewById(R.id.iv_seed_add);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
    }

    interface SeedConfirmListener {
        void onConfirm(String seed);
    }
}
