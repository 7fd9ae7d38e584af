/*
 * Reads a whole number of minutes and refuses zero or less. It asks the server to start the
 * countdown with that length in seconds and closes on success or shows the error message. The
 * subscription lives as long as the dialog's window.
 */
package com.minevo.doudou.avroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.minevo.doudou.R;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_library.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

/**
 * Asks for a custom mic-seat countdown length in minutes (the custom choice of RoomClockDialog)
 * and starts the countdown on the server with it, in seconds.
 */
public class CustomTimeDialog extends Dialog {
    private EditText minutesEdit;
    /**
     * Held so the server call can be dropped when the window goes away.
     */
    private Disposable countdownDisposable;

    public CustomTimeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_time);
        setCanceledOnTouchOutside(true);
        minutesEdit = findViewById(R.id.et_minutes);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_ok).setOnClickListener(v -> onOk());
    }

    private void onOk() {
        String text = minutesEdit.getText().toString().trim();
        // Empty input counts as 0, which the check below refuses.
        int minutes = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
        if (minutes <= 0) {
            ToastUtil.showToast("请输入倒计时分钟数");
            return;
        }
        StatUtil.onEvent("room_countdown_click", "语音房_麦位倒计时点击确认按钮");
        // Like the preset choices, the dialog closes only on success.
        countdownDisposable = AvRoomModel.get().startCountdown(minutes * 60)
                .subscribe(response -> dismiss(), throwable -> ToastUtil.showToast(throwable.getMessage()));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing drops a late result, so a dialog already gone is not dismissed and shows no
        // toast.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }
}
