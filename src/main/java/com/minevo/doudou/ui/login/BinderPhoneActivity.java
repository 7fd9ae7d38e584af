/*
 * Binds a phone number to the signed-in account with an SMS code. Tapping the get-code button
 * checks the typed number, runs a 60-second countdown on that button and asks the server to send a
 * code. Once both fields hold text, the shared watcher swaps the visible button for the request
 * button. The request button calls bindPhone, then refreshes the current user info, and reports
 * success only after both steps succeed. When the screen was opened with the startFromIncome flag,
 * it marks the cached user as phone-bound and calls MyIncomeActivity.canWithdraw before finishing.
 */
package com.minevo.doudou.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.trello.rxlifecycle3.android.ActivityEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.ui.income.activity.MyIncomeActivity;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.code.CodeModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.NumberFormat;

public class BinderPhoneActivity extends BaseActivity {

    private EditText smsCodeEdit;
    private EditText phoneEdit;
    private Button getCodeButton;
    private Button bindButton;
    private Button bindRequestButton;
    private TextWatcher textWatcher;
    private PhoneCodeCountDownTimer countDownTimer;
    /**
     * Read once in onCreate from the extra that start() writes; it is false when the extra is
     * absent.
     */
    private boolean startFromIncome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_phone);
        initTitleBar("绑定手机号码");
        startFromIncome = getIntent().getBooleanExtra("startFromIncome", false);
        initViews();
        initData();
        // initViews must run first, because the listeners read the view fields it assigns and
        // would otherwise hit null.
        bindListeners();
    }


    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        smsCodeEdit = (EditText) findViewById(R.id.et_smscode);
        getCodeButton = (Button)findViewById(R.id.btn_get_code);
        bindButton = (Button) findViewById(R.id.btn_binder);
        bindRequestButton = (Button) findViewById(R.id.btn_binder_request);
    }

    private void initData() {

    }


    private void bindListeners() {
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputPhone = phoneEdit.getText().toString().trim();
                Number phoneNumber = null;
                try {
                    // A string whose start is not a number throws here; the catch only logs it, so
                    // phoneNumber stays null and the check below shows the error toast, for
                    // example for "abc".
                    phoneNumber = NumberFormat.getIntegerInstance().parse(inputPhone);
                } catch (Exception e) {
                    Log.e("bind phone", e.getMessage(), e);
                }
                //检查手机号是否是正确的
                if(phoneNumber == null || phoneNumber.intValue() == 0 || inputPhone.length() !=11){
                    Toast.makeText(BasicConfig.INSTANCE.getAppContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }else{
                    // The countdown starts before the code request is sent, so it runs even if
                    // sending fails. 60000 ms with a 1000 ms tick gives 60 ticks. The field holds
                    // the latest timer so that onDestroy can cancel it.
                    countDownTimer = new PhoneCodeCountDownTimer(getCodeButton, 60000, 1000);
                    countDownTimer.start();
                    // The server's reply string is shown as-is on success, and the exception
                    // message on failure.
                    CodeModel.get().sendCode(inputPhone, 4).compose(bindToLifecycle()).subscribe(new SingleObserver<String>() {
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

            }
        });
        bindRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is dismissed in both onSuccess and onError below.
                getDialogManager().showProgressDialog(BinderPhoneActivity.this,"正在绑定请稍后...");
                // Sends the raw field text without trimming, unlike the get-code path.
                AuthModel.get().bindPhone(phoneEdit.getText().toString(), smsCodeEdit.getText().toString())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .flatMap(it -> UserModel.get().updateCurrentUserInfo())
                        .subscribe(new SingleObserver<UserInfo>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                getDialogManager().dismissDialog();
                                toast("绑定成功");
                                if (startFromIncome) {
                                    //通过手机号认证
                                    UserModel.get().getCacheLoginUserInfo().setBindPhone(true);
                                    MyIncomeActivity.canWithdraw(BinderPhoneActivity.this);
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
        });

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both fields use this one watcher, so an edit in either field re-checks both. For
                // example, a phone number with an empty code keeps bindButton visible and the
                // request button gone.
                if (phoneEdit.getText() != null && phoneEdit.getText().length() > 0 &&
                        smsCodeEdit.getText() != null && smsCodeEdit.getText().length() >0) {
                   bindButton.setVisibility(View.GONE);
                   bindRequestButton.setVisibility(View.VISIBLE);
                }else{
                    bindButton.setVisibility(View.VISIBLE);
                    bindRequestButton.setVisibility(View.GONE);
                }
            }
        };

        phoneEdit.addTextChangedListener(textWatcher);
        smsCodeEdit.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null if the get-code button was never accepted.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        UserInfo userInfo = UserUtils.getUserInfo();
        // Back is consumed only when a user is loaded and their avatar is empty; in that case it
        // logs out instead of closing the screen. Any other key or state falls through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && userInfo != null && TextUtils.isEmpty(userInfo.getAvatar())) {
            AuthModel.get().logout().subscribe();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Writes the extra that onCreate reads into startFromIncome.
     */
    public static void start(Context context, boolean startFromIncome) {
        Intent intent = new Intent(context, BinderPhoneActivity.class);
        intent.putExtra("startFromIncome", startFromIncome);
        context.startActivity(intent);
    }

}
