/*
 * Countdown for the code button of the phone binding screen; the constructor passes button, total
 * and tick milliseconds straight to StyledCodeCountDownTimer.
 */
package com.minevo.doudou.ui.login;

import android.widget.TextView;

/**
 * Countdown of the "get code" button of the phone binding screen (BinderPhoneActivity).
 */
public class PhoneCodeCountDownTimer extends StyledCodeCountDownTimer {

    public PhoneCodeCountDownTimer(TextView button, long millisInFuture, long countDownInterval) {
        super(button, millisInFuture, countDownInterval);
    }
}
