/*
 * Countdown for the code button of the password reset screen; the constructor passes button, total
 * and tick milliseconds straight to StyledCodeCountDownTimer.
 */
package com.minevo.doudou.ui.login;

import android.widget.TextView;

/**
 * Countdown of the "get code" button of the password reset screen (ForgetPswActivity).
 */
public class PswCodeCountDownTimer extends StyledCodeCountDownTimer {

    public PswCodeCountDownTimer(TextView button, long millisInFuture, long countDownInterval) {
        super(button, millisInFuture, countDownInterval);
    }
}
