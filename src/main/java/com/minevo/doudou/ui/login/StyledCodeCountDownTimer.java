package com.minevo.doudou.ui.login;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown of the "get SMS code" button: while it runs the button takes no taps and shows the
 * seconds left ("59s后重发"); when it ends it takes taps again and shows "重新获取". A screen that
 * cancels it early makes the button clickable again itself.
 */
public class StyledCodeCountDownTimer extends CountDownTimer {

    private final TextView button;

    public StyledCodeCountDownTimer(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (button == null) {
            return;
        }
        button.setClickable(false);
        button.setText((millisUntilFinished / 1000) + "s后重发");
    }

    @Override
    public void onFinish() {
        if (button == null) {
            return;
        }
        button.setClickable(true);
        button.setText("重新获取");
    }
}
