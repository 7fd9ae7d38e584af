package com.minevo.doudou.ui.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.databinding.AbstractLoginBinding;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.code.CodeModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.annotation.ScreenId;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * After a third-party (QQ/WeChat) sign-in whose account has no phone yet, the user binds a phone
 * with an SMS code before going on (the phone/code form of activity_third_login_binder). When the
 * profile is still incomplete (no avatar), the profile screen follows; closing or going back signs
 * the third-party account out again.
 */
@ScreenId(R.layout.activity_third_login_binder)
public class ThirdLoginBinderActivity extends BaseBindingActivity<AbstractLoginBinding> {

    /** Code type used for binding a phone, as on BinderPhoneActivity. */
    private static final int CODE_TYPE_BIND = 4;

    private StyledCodeCountDownTimer countDownTimer;

    public static void start2(Context context) {
        Intent intent = new Intent(context, ThirdLoginBinderActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        mBinding.setClick(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mBinding.checkCodeText) {
            sendCode();
        } else if (view == mBinding.loginText) {
            bindPhone();
        } else if (view == mBinding.ibClose) {
            signOut();
        } else {
            super.onClick(view);
        }
    }

    private void sendCode() {
        String phone = mBinding.etPhone.getText().toString().trim();
        if (phone.length() != 11) {
            toast("请输入正确的手机号码");
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new StyledCodeCountDownTimer(mBinding.checkCodeText, 60000, 1000);
        countDownTimer.start();
        CodeModel.get().sendCode(phone, CODE_TYPE_BIND)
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

    private void bindPhone() {
        String phone = mBinding.etPhone.getText().toString().trim();
        String code = mBinding.etCode.getText().toString().trim();
        if (phone.length() != 11) {
            toast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toast("验证码不能为空！");
            return;
        }
        getDialogManager().showProgressDialog(this, "正在绑定请稍后...");
        AuthModel.get().bindPhone(phone, code)
                .compose(bindToLifecycle())
                .flatMap(it -> UserModel.get().updateCurrentUserInfo())
                .subscribe(new SingleObserver<UserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        getDialogManager().dismissDialog();
                        toast("绑定成功");
                        if (userInfo == null || TextUtils.isEmpty(userInfo.getAvatar())) {
                            AddUserInfoActivity.start(ThirdLoginBinderActivity.this);
                        }
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getDialogManager().dismissDialog();
                        toast(e.getMessage());
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            signOut();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Without a bound phone the third-party account may not be used: leaving signs out. */
    private void signOut() {
        AuthModel.get().logout().subscribe((s, throwable) -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
