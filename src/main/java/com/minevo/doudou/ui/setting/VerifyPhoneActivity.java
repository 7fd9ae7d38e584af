/*
 * Two-step phone screen: the user first proves ownership of the bound number with an SMS code,
 * then either goes on to a password reset or, on the same views, enters and binds a new number.
 * The rebinding flag switches the submit button from the verify call to the bind call, and
 * codeType changes which code type the send button requests. A shared countdown timer drives the
 * send button and is cancelled when the form resets and when the activity is destroyed.
 */
package com.minevo.doudou.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.databinding.LoginBinding3;
import com.minevo.doudou.ui.login.StyledCodeCountDownTimer;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.code.CodeModel;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_library.annotation.ScreenId;

@ScreenId(R.layout.activity_verify_phone)
public class VerifyPhoneActivity extends BaseBindingActivity<LoginBinding3> {

    /**
     * Starts at 7; a send tap in forget-password mode sets it to 6, and a passed verification sets
     * it to 4 for codes sent to the new number.
     */
    private int codeType = 7;
    private StyledCodeCountDownTimer countDownTimer;

    private boolean forgetPwd;

    private boolean rebinding;

    /**
     * Callers that omit the extra, such as the settings screen, get forgetPwd false.
     */
    public static void start(Context context, boolean forgetPwd) {
        Intent intent = new Intent(context, VerifyPhoneActivity.class);
        intent.putExtra("isForgetPwd", forgetPwd);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        initTitleBar("验证已绑定手机号码");
        forgetPwd = getIntent().getBooleanExtra("isForgetPwd", false);
        // When the cached user has a phone, it is filled in and locked so the code goes to the
        // bound number.
        if (UserModel.get().getCacheLoginUserInfo() != null && !TextUtils.isEmpty(UserModel.get().getCacheLoginUserInfo().getPhone())) {
            mBinding.phoneEdit.setText(UserModel.get().getCacheLoginUserInfo().getPhone());
            mBinding.phoneEdit.setEnabled(false);
        }
        mBinding.getCodeButton.setOnClickListener(v -> {
            getDialogManager().showProgressDialog(VerifyPhoneActivity.this, "处理中...");
            if (forgetPwd) {
                codeType = 6;
            }
            // Failures are toasted and the dialog is closed after either outcome; on success a
            // 60000 ms countdown ticking every 1000 ms drives the send button.
            CodeModel.get().sendCode(mBinding.phoneEdit.getText().toString(), codeType)
                    .doOnError(new VerifyPhoneErrorConsumer(VerifyPhoneActivity.this))
                    .doAfterTerminate(new DialogDismissAction(VerifyPhoneActivity.this))
                    .subscribe(s -> {
                        toast("验证码已发送到您的手机，请注意查收");
                        countDownTimer = new StyledCodeCountDownTimer(mBinding.getCodeButton, 60 * 1000, 1000);
                        countDownTimer.start();
                    });
        });

        mBinding.registButton.setOnClickListener(v -> {
            // Both the phone and the code are required before any request is made.
            if (TextUtils.isEmpty(mBinding.phoneEdit.getText().toString())) {
                toast("手机号不能为空");
                return;
            }
            if (TextUtils.isEmpty(mBinding.codeEdit.getText().toString())) {
                toast("验证码不能为空");
                return;
            }
            // The user id is sent as a string, and the mapper turns a non-success result into an
            // error so the toast consumer and the callback see it.
            if (rebinding) {  //更改绑定手机号码并验证
                getDialogManager().showProgressDialog(VerifyPhoneActivity.this, "处理中...");
                PayModel.get().bindPhone("" + AuthModel.get().getCurrentUid(), mBinding.phoneEdit.getText().toString(), mBinding.codeEdit.getText().toString(), AuthModel.get().getTicket())
                        .compose(bindToLifecycle())
                        .flatMap(new BindPhoneResultMapper(VerifyPhoneActivity.this))
                        .doOnError(new com.minevo.doudou.utils.error.ErrorToastConsumer(true))
                        .subscribe((o, throwable) -> {
                            // The dialog is closed in both outcomes; a non-null throwable means
                            // the error was already toasted.
                            getDialogManager().dismissDialog();
                            if (throwable != null) {
                                return;
                            }
                            toast("修改成功");
                            finish();
                        });
                return;
            }
            // The first submit checks the code against the bound number, without a progress
            // dialog.
            PayModel.get().verifyCode(mBinding.phoneEdit.getText().toString(), mBinding.codeEdit.getText().toString())
                    .compose(bindToLifecycle())
                    .doOnError(new com.minevo.doudou.utils.error.ErrorToastConsumer(true))
                    .subscribe(s -> {
                        codeType = 4;
                        if (forgetPwd) {
                            // Mode 3 opens the password screen for the forgot-password case, and
                            // this screen closes.
                            ModifyPwdActivity.start(this, 3);
                            finish();
                        } else {
                            rebinding = true;  //验证通过后更改绑定手机号码并验证
                            initTitleBar("更改绑定手机号码");
                            // The running countdown is cancelled so it cannot overwrite the send
                            // button reset just below.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            mBinding.textView.setVisibility(View.GONE);
                            mBinding.textLayout.setVisibility(View.GONE);
                            mBinding.getCodeButton.setText("获取验证码");
                            mBinding.getCodeButton.setClickable(true);
                            mBinding.getCodeButton.setBackgroundResource(R.drawable.shape_semi_round_gray_solid);
                            mBinding.registButton.setText("提交");
                            // The fields are cleared and the phone field unlocked, so the next
                            // send and submit use the new number.
                            mBinding.phoneEdit.setText("");
                            mBinding.phoneEdit.setEnabled(true);
                            mBinding.phoneEdit.requestFocus();
                            mBinding.codeEdit.setText("");
                            mBinding.phoneEdit.setHint("请输入新手机号");
                        }
                    });

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks that would update the button of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
