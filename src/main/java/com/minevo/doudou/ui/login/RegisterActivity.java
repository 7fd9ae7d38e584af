/*
 * Registers a phone account and then logs it in. The binding sends every click to onClick, which
 * compares the view against binding fields to decide what to do. sendCode checks the number,
 * restarts the 60-second countdown and asks CodeModel for a code. register checks the number,
 * code, password and agreement, then chains register and login into one Single that ends in
 * onSuccess or onError. onDestroy cancels any countdown still running.
 */
package com.minevo.doudou.ui.login;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.trello.rxlifecycle3.android.ActivityEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.databinding.LoginBinding;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.code.CodeModel;
import com.minevo.xchat_android_library.annotation.ScreenId;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Registration by phone, SMS code and password (opened from the login screen through
 * ActivityLauncher.startRegisterActivity). The new account is then logged in; the login event
 * closes the login screen and leads on to the profile completion and the main tabs.
 */
@ScreenId(R.layout.activity_register)
public class RegisterActivity extends BaseBindingActivity<LoginBinding> {

    /** Code type of a registration, see CodeModel.sendCode. */
    private static final int CODE_TYPE_REGISTER = 1;

    /**
     * Only one countdown runs at a time; each new send cancels and replaces it.
     */
    private StyledCodeCountDownTimer countDownTimer;

    @Override
    protected void init() {
        // Sets this activity as the binding's click listener, so the layout's clicks arrive in
        // onClick.
        mBinding.setClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mBinding.sendCodeText) {
            sendCode();
        } else if (view == mBinding.loginButton) {
            register();
        } else if (view == mBinding.clearIcon) {
            mBinding.phoneInput.setText("");
        } else if (view == mBinding.eyeIcon) {
            // Only this exact input type counts as hidden; any other type is switched to the
            // hidden password type.
            if (mBinding.passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                mBinding.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mBinding.eyeIcon.setImageResource(R.drawable.ic_eyes_open);
            } else {
                mBinding.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mBinding.eyeIcon.setImageResource(R.drawable.ic_eyes_close);
            }
            // Setting the input type moves the cursor, so it is put back after the last character.
            mBinding.passwordInput.setSelection(mBinding.passwordInput.getText().length());
        } else if (view == mBinding.tvWelcome) {
            CommonWebViewActivity.start(this, UriProvider.getUserAgreement());
        } else if (view == mBinding.indicatorView) {
            finish();
        }
    }

    private void sendCode() {
        String phone = mBinding.phoneInput.getText().toString().trim();
        // Only the length is checked: any 11 characters pass, and 10 or 12 are rejected.
        if (phone.length() != 11) {
            toast("请输入正确的手机号码");
            return;
        }
        if (countDownTimer != null) {
            // Stops the old countdown so two timers never update the same button.
            countDownTimer.cancel();
        }
        // 60000 ms counted in 1000 ms steps, which is 60 ticks.
        countDownTimer = new StyledCodeCountDownTimer(mBinding.sendCodeText, 60000, 1000);
        // The countdown starts before the request answers and keeps running even if the request
        // fails.
        countDownTimer.start();
        CodeModel.get().sendCode(phone, CODE_TYPE_REGISTER)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String s) {
                        toast(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }
                });
    }

    private void register() {
        String phone = mBinding.phoneInput.getText().toString().trim();
        String code = mBinding.codeInput.getText().toString().trim();
        String password = mBinding.passwordInput.getText().toString();
        if (phone.length() != 11) {
            toast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toast("验证码不能为空！");
            return;
        }
        // Both limits are inclusive: 5 characters are rejected, while 6 and 16 are accepted.
        if (password.length() < 6 || password.length() > 16) {
            toast("请输入6-16位密码");
            return;
        }
        // The agreement must be ticked last, after all field checks have passed.
        if (!mBinding.agreementCheck.isChecked()) {
            toast("请先阅读并同意用户协议");
            return;
        }
        hideIME();
        getDialogManager().showProgressDialog(this, "正在注册...");
        AuthModel.get().register(phone, code, password)
                .flatMap(s -> AuthModel.get().login(phone, password))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String s) {
                        getDialogManager().dismissDialog();
                        toast("注册成功");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed on failure too, so the user can correct the
                        // inputs and try again.
                        getDialogManager().dismissDialog();
                        toast(e.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running countdown would otherwise keep updating the button of a finished screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
