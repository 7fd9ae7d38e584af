/*
 * Lets the user bind an Alipay account by entering an account, a name and an SMS code.
 * WithdrawActivity may pass a WithdrawInfo under the "withdrawInfo" extra to prefill the account
 * and name. Requesting a code starts a 60-second countdown on the code button and sends a code to
 * the logged-in user's phone, with BindAlipayCallback showing the masked-phone tip on success. The
 * submit button appears once all three fields have text. A successful bind posts RefreshInfo so
 * WithdrawActivity reloads, then this screen closes.
 */
package com.minevo.doudou.ui.withdraw;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.ui.login.StyledCodeCountDownTimer;
import com.minevo.xchat_android_core.code.CodeModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.withdraw.WithdrawModel;
import com.minevo.xchat_android_core.withdraw.bean.RefreshInfo;
import com.minevo.xchat_android_core.withdraw.bean.WithdrawInfo;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class BinderAlipayActivity extends BaseActivity {

    private EditText etPhone;
    private EditText etName;
    private EditText etsmsCode;
    private Button btnbtn_getcode;
    private Button btnbtn_binder;
    private Button btnbtn_binder_request;
    private TextView tvTip;

    private StyledCodeCountDownTimer codeCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_alipay);
        initTitleBar("绑定支付宝");
        initViews();
        initData();
        bindListeners();
    }

    private void initViews() {
        etPhone = (EditText) findViewById(R.id.et_phone);
        etName = (EditText) findViewById(R.id.et_name);
        etsmsCode = (EditText) findViewById(R.id.et_smscode);
        // Codes longer than 5 characters cannot be typed.
        etsmsCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        btnbtn_getcode = (Button) findViewById(R.id.btn_get_code);
        btnbtn_binder = (Button) findViewById(R.id.btn_binder);
        btnbtn_binder_request = (Button) findViewById(R.id.btn_binder_request);
        tvTip = (TextView) findViewById(R.id.tv_tip);
    }

    private void initData() {
        WithdrawInfo info = (WithdrawInfo) getIntent().getSerializableExtra("withdrawInfo");
        if (info != null) {
            // Nothing is prefilled when isNotBoundPhone is set; otherwise the account goes into
            // etPhone with the cursor placed after its last character.
            if (!info.isNotBoundPhone) {
                if (info.alipayAccount != null) {
                    etPhone.setText(info.alipayAccount);
                    etPhone.setSelection(info.alipayAccount.length());
                }
                etName.setText(info.alipayAccountName);
            }
        }
    }

    private void bindListeners() {

        btnbtn_getcode.setOnClickListener(v -> {
            // A new timer is created on each tap, 60000 ms long with 1000 ms ticks; only the
            // latest one is kept for cancelling in onDestroy.
            codeCountDownTimer = new StyledCodeCountDownTimer(btnbtn_getcode, 60000, 1000);
            codeCountDownTimer.start();
            // The code is sent to the phone number of the cached logged-in user, not to anything
            // typed into this form.
            String cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo().getPhone();
            CodeModel.get().sendCode(cacheLoginUserInfo, 5)
                    .compose(bindToLifecycle())
                    .subscribe(new BindAlipayCallback(BinderAlipayActivity.this));
            // The previous tip is cleared at once; showCodeSentTip fills it again only if the send
            // succeeds.
            tvTip.setText("");
        });

        btnbtn_binder_request.setOnClickListener(v -> {
            // The three field texts are sent as typed; an error is toasted and a result runs
            // onBindSuccess.
            WithdrawModel.get().binderAlipay(etPhone.getText().toString(), etName.getText().toString(), etsmsCode.getText().toString())
                    .doOnError((Consumer<Throwable>) throwable -> {
                        toast(throwable.getMessage());
                    })
                    .subscribe(result -> {
                        onBindSuccess();
                    });
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The two buttons swap rather than one being enabled: btnbtn_binder stays visible
                // until account, name and code each have at least one character, then
                // btnbtn_binder_request, the only one given a submit handler here, replaces it.
                if (etPhone.getText() != null && etPhone.getText().length() > 0 &&
                        etName.getText() != null && etName.getText().length() > 0 &&
                        etsmsCode.getText() != null && etsmsCode.getText().length() > 0) {
                    btnbtn_binder.setVisibility(View.GONE);
                    btnbtn_binder_request.setVisibility(View.VISIBLE);
                } else {
                    btnbtn_binder.setVisibility(View.VISIBLE);
                    btnbtn_binder_request.setVisibility(View.GONE);
                }
            }
        };

        // One watcher is shared by all three fields, so editing any of them re-checks every field.
        etPhone.addTextChangedListener(textWatcher);
        etName.addTextChangedListener(textWatcher);
        etsmsCode.addTextChangedListener(textWatcher);
    }

    public void showCodeSentTip() {
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (cacheLoginUserInfo != null &&
                !TextUtils.isEmpty(cacheLoginUserInfo.getPhone())) {
            try {
                // Masks the middle of the phone number: 13812345678 becomes 138****5678. A number
                // shorter than 7 characters throws in substring, and the catch leaves the tip as
                // it was.
                String phone = cacheLoginUserInfo.getPhone().substring(0, 3) +
                        "****" +
                        cacheLoginUserInfo.getPhone().substring(7);
                tvTip.setText("  短信验证码已发送至" + phone + "\n请注意查收");
            } catch (Exception e) {
            }
        }
    }

    public void onBindSuccess() {
        toast("绑定成功");
        // WithdrawActivity subscribes to RefreshInfo and reloads its user info, so the new binding
        // shows there once this screen finishes.
        EventBus.getDefault().post(new RefreshInfo());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer ticks on the button after the activity is destroyed.
        if (codeCountDownTimer != null) {
            codeCountDownTimer.cancel();
        }
    }
}
