/*
 * Resets the account password using a phone number, an SMS code and a new password, with a
 * data-bound layout. The activity is both the click listener and the text watcher for all three
 * fields, so every edit recomputes whether the reset and get-code buttons are enabled. A phone
 * number from the cached login user is filled in and locked. Get-code starts a 60-second countdown
 * and requests a code. Modify checks the code and the input, then calls requestResetPsw; on
 * success it sets ModifyPwdActivity.shouldFinish and finishes. errorMessage links validateInput to
 * the toast that its caller shows.
 */
package com.minevo.doudou.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.trello.rxlifecycle3.android.ActivityEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.databinding.PhoneLoginBinding;
import com.minevo.doudou.ui.setting.ModifyPwdActivity;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.code.CodeModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.utils.Logger;
import com.minevo.xchat_android_library.utils.StringUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class ForgetPswActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private PhoneLoginBinding binding;
    private PswCodeCountDownTimer countDownTimer;
    /**
     * Written by validateInput just before it returns false, and read by onClick right after that
     * call.
     */
    private String errorMessage;

    private boolean validateInput(String phone, String password) {
        if (StringUtil.isEmpty(password) && password.length() < 6) {
            errorMessage = "请核对密码！";
            return false;
        } else if (StringUtil.isEmpty(phone)){
            errorMessage = "请填写手机号码！";
            return false;
        }

        return true;
    }

    public void initListeners() {
        binding.setClickListener(this);
        binding.passwordEdit.addTextChangedListener(this); // 密码
        binding.phoneEdit.addTextChangedListener(this); // 手机号
        binding.codeEdit.addTextChangedListener(this);  // 验证码
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_forget_psw);
        initTitleBar("重置密码");
        // Runs before initListeners, so the setText on the phone field does not trigger
        // afterTextChanged; that is why the get-code button is enabled directly there.
        fillPhoneFromCache();
        initListeners();
    }


    @Override
    public void afterTextChanged(Editable editable) {
        String phoneNum = binding.phoneEdit.getText().toString().trim();
        String verifyCode = binding.codeEdit.getText().toString().trim();
        String password = binding.passwordEdit.getText().toString().trim();
        String verifyDes = binding.getCodeButton.getText().toString();
        // 提交按钮是否可用
        binding.resetButton.setEnabled(phoneNum.length()==11&&!TextUtils.isEmpty(verifyCode)&&password.length() > 5);

        // Phone length drives the get-code button only while its label is one of these two idle
        // texts; any other label leaves its enabled state unchanged.
        if ("获取验证码".equals(verifyDes) || "重新获取".equals(verifyDes)) {
            binding.getCodeButton.setEnabled(phoneNum.length() == 11);
        }
    }

    public void fillPhoneFromCache() {
        if (UserModel.get().getCacheLoginUserInfo() != null) {
            if (!TextUtils.isEmpty(UserModel.get().getCacheLoginUserInfo().getPhone())) {
                binding.phoneEdit.setText(UserModel.get().getCacheLoginUserInfo().getPhone());
                // Locks the cached number and hides its clear icon, so the number cannot be edited
                // or cleared.
                binding.phoneEdit.setEnabled(false);
                binding.phoneEdit.setHint("手机号码");
                binding.getCodeButton.setEnabled(true);
                binding.clearPhoneImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onClick(View v) {
        // Not trimmed, unlike in afterTextChanged, so surrounding spaces count toward the
        // 11-character check below.
        String phone = binding.phoneEdit.getText().toString();

        switch (v.getId()) {
            case R.id.iv_clear_phone:
                binding.phoneEdit.setText("");
                break;
            case R.id.iv_eyes:
                // Switches between hidden and visible password. Any other input type goes to the
                // else branch and becomes a hidden password.
                if (binding.passwordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    binding.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    binding.eyesImage.setImageResource(R.drawable.ic_eyes_open);
                } else {
                    binding.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    binding.eyesImage.setImageResource(R.drawable.ic_eyes_close);
                }
                // Moves the cursor back to the end of the text after the input type changes.
                binding.passwordEdit.setSelection(binding.passwordEdit.getText().length());
                break;
            case R.id.btn_modify:
                String pwd = binding.passwordEdit.getText().toString();
                String code = binding.codeEdit.getText().toString();
                // 验证表单
                if (!StringUtil.isEmpty(code)) {
                    if (validateInput(phone, pwd)) {
                        AuthModel.get().requestResetPsw(phone, code, pwd)
                                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                .doOnError(throwable -> {
                                    onResetError(throwable.getMessage());
                                }).subscribe(o -> {
                            onResetSuccess();
                        });
                    } else {
                        toast(errorMessage);
                    }
                } else {
                    toast("验证码不能为空！");
                }
                break;
            case R.id.btn_get_code:
                // 判断是否是手机号
                if (phone.length() == 11) {
                    // 60 ticks of 1000 ms. The field keeps the latest timer so that onDestroy can
                    // cancel it.
                    countDownTimer = new PswCodeCountDownTimer(binding.getCodeButton, 60000, 1000);
                    countDownTimer.start();
                    CodeModel.get().sendCode(phone,3).compose(bindToLifecycle()).subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(String s) {
                            onSendCodeSuccess(s);
                        }

                        @Override
                        public void onError(Throwable e) {
                            onSendCodeError(e.getMessage());
                        }
                    });
                } else {
                    toast("手机号码不正确");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void onSendCodeSuccess(String message) {
        toast(message);
    }

    public void onResetSuccess() {
        toast("重置密码成功！");
        // Sets a static flag on ModifyPwdActivity before this screen finishes.
        ModifyPwdActivity.shouldFinish = true;
        finish();
    }

    public void onSendCodeError(String message) {
        toast(message);
        Logger.error("RegisterActivity", "获取短信失败!");
    }

    public void onResetError(String message) {
        toast(message);
        Logger.error("RegisterActivity","error===" + message);
    }
}
