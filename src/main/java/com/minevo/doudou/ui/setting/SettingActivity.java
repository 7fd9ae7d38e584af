/*
 * Settings screen that shows the logged-in user's account, binding and password state and routes
 * taps to the matching sub-screens. Each resume redraws from the cached user and then starts two
 * requests; the fresh user info replaces the field and redraws again, and the withdraw info is
 * kept for the Alipay binder. Click handling falls back to the cached user, and actions that need
 * a bound phone send unbound users to the phone binder instead. An event-bus subscription, held
 * from onCreate to onDestroy, closes the screen when a logout event arrives.
 */
package com.minevo.doudou.ui.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.tencent.bugly.beta.Beta;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.minevo.doudou.ActivityLauncher;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.databinding.SettingBinding;
import com.minevo.doudou.ui.im.avtivity.BlackListManageActivity;
import com.minevo.doudou.ui.login.BinderPhoneActivity;
import com.minevo.doudou.ui.user.AboutActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.withdraw.BinderAlipayActivity;
import com.minevo.xchat_android_core.PreferencesUtils;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.auth.event.LogoutEvent;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.withdraw.WithdrawModel;
import com.minevo.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity {

    private SettingBinding binding;
    /**
     * Filled from the login cache on first use and replaced by network results, so a cached value
     * is shown until the refresh arrives.
     */
    private UserInfo userInfo;
    /**
     * Null until the withdraw request returns; forwarded to the Alipay binder only when present.
     */
    private WithdrawInfo withdrawInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        binding.setClickListener(this);
        initTitleBar("设置");
        // Registration must be balanced by the unregister in onDestroy, or the bus keeps a
        // reference to the finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUserState();
        initData();
    }

    /**
     * Called from onResume and again from initData's user callback, so it must tolerate running
     * twice with different user objects.
     */
    private void updateUserState() {
        // The lab entry appears only in debuggable builds, and this is set before the null-user
        // return so it applies even without user data.
        if (BasicConfig.INSTANCE.isDebuggable()) {
            binding.labLayout.setVisibility(View.VISIBLE);
        } else {
            binding.labLayout.setVisibility(View.GONE);
        }

        if (userInfo == null) {
            userInfo = UserModel.get().getCacheLoginUserInfo();
        }

        // With no cached or fetched user, every user-dependent view keeps its layout default.
        if (userInfo == null) {
            return;
        }

        boolean showAccount = false;
        // The account row shows only for bind type 1 with no phone bound; type 2, or type 1 with a
        // phone, hides it.
        if (userInfo.getBindType() == 1 && !userInfo.isBindPhone()) {
            showAccount = true;
        }
        binding.wechatLayout.setVisibility(showAccount ? View.VISIBLE : View.GONE);

        // Third-party info from the auth module takes precedence: its platform goes into
        // payModifyText and its user name into versionText; otherwise bind types 1 and 2 are
        // labelled from the user record.
        if (AuthModel.get().getThirdUserInfo() != null && !TextUtils.isEmpty(AuthModel.get().getThirdUserInfo().getUserName())) {
            binding.payModifyText.setText(AuthModel.get().getThirdUserInfo().getPlatform());
            binding.versionText.setText(AuthModel.get().getThirdUserInfo().getUserName());
        } else {
            if (userInfo.getBindType() == 1) {
                binding.payModifyText.setText("微信");
                binding.versionText.setText("已绑定");
            } else if (userInfo.getBindType() == 2) {
                binding.payModifyText.setText("QQ");
                binding.versionText.setText("已绑定");
            } else {
                binding.thirdLayout.setVisibility(View.GONE);
            }
        }

        // These texts are overwritten only for unset passwords; set passwords keep whatever the
        // layout shows.
        if (!userInfo.isBindPasswd()) {
            binding.phoneText.setText("设置");
        }

        if (!userInfo.isBindPaymentPwd()) {
            binding.alipayText.setText("设置");
        }

        if (userInfo.isBindPhone()) {
            binding.modifyText.setText("已绑定:" + userInfo.getPhone());
        }

        // The switch mirrors the stored remind state, and the frame's visibility comes from a
        // separate show flag.
        binding.noticeSwitch.setChecked(userInfo.isFirstLoginRemindMenuState());
        binding.avatarFrame.setVisibility(userInfo.isFirstLoginRemindMenuShow() ? View.VISIBLE : View.GONE);

        // setOnClickListener replaces any earlier listener, so repeated redraws do not stack
        // handlers.
        binding.noticeSwitch.setOnClickListener(v -> UserModel.get().switchOtherLoginNotice()
                .doOnError((Consumer<Throwable>) throwable -> {
                    toast(throwable.getMessage());
                    // The tap has already flipped the switch, so on failure it is flipped back to
                    // match the server state.
                    binding.noticeSwitch.setChecked(!binding.noticeSwitch.isChecked());
                })
                .subscribe(aBoolean -> {
                    // The emitted boolean is the new state and picks which analytics event to log.
                    if (aBoolean) {
                        StatUtil.onEvent("newuserlogin_open", "新用户登录提醒-开启");
                    } else {
                        StatUtil.onEvent("newuserlogin_close", "新用户登录提醒-关闭");
                    }
                }));
    }

    @SuppressLint("CheckResult")
    private void initData() {
        // The label is "V" plus the local version name, for example "2.5.0" displays as "V2.5.0".
        binding.labText.setText("V" + BasicConfig.getLocalVersionName(getApplicationContext()));
        // Lifecycle binding drops the callback once the activity is gone; on arrival the field is
        // replaced and the screen redrawn.
        UserModel.get().getUserInfo(AuthModel.get().getCurrentUid(), true)
                .compose(bindToLifecycle())
                .subscribe(userInfo -> {
                    this.userInfo = userInfo;
                    updateUserState();
                });
        WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid())
                .compose(bindToLifecycle())
                .subscribe(info -> {
                    this.withdrawInfo = info;
                    // The account is shown only if it is non-empty and not the literal text
                    // "null"; account "acct" with name "name" displays "acct(name)".
                    if (info != null && !TextUtils.isEmpty(info.alipayAccount) && !info.alipayAccount.equals("null")) {
                        binding.thirdText.setText(info.alipayAccount + "(" + info.alipayAccountName + ")");
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The user is reloaded from cache here because a tap can arrive before the field is set.
        super.onClick(view);
        if (userInfo == null) {
            userInfo = UserModel.get().getCacheLoginUserInfo();
        }
        switch (view.getId()) {
            case R.id.btn_login_out:
                // The logout request is started without waiting for its result, and the screen
                // closes right away.
                AuthModel.get().logout()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe();
                PreferencesUtils.setFristQQ(true);
                finish();
                break;
            case R.id.rly_alipay_binder:
                // Without user data the tap is ignored, since the phone-binding state decides the
                // target.
                if (userInfo == null) {
                    return;
                }
                if (userInfo.isBindPhone()) {
                    Intent intent = new Intent(getApplicationContext(), BinderAlipayActivity.class);
                    if (withdrawInfo != null) {
                        Bundle bundle = new Bundle();
                        // Passed under the key "withdrawInfo" only when the withdraw request has
                        // already returned.
                        bundle.putSerializable("withdrawInfo", withdrawInfo);
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;
            case R.id.rly_login_pwd: //登录密码
                if (userInfo == null) {
                    return;
                }
                if (userInfo.isBindPhone()) {
                    // Mode 1 is used for the login password and mode 2 below for the payment
                    // password.
                    ModifyPwdActivity.start(this, 1);
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;
            case R.id.rly_pay_pwd:  //支付密码
                if (userInfo == null) {
                    return;
                }
                if (userInfo.isBindPhone()) {
                    ModifyPwdActivity.start(this, 2);
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;
            case R.id.rly_content:
                startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
                break;
            case R.id.rly_binder:
                if (userInfo == null) {
                    return;
                }
                if (userInfo.isBindPhone()) {
                    // Started without the forget-password extra, so VerifyPhoneActivity runs its
                    // verify-then-rebind flow.
                    startActivity(new Intent(this, VerifyPhoneActivity.class));
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;
            case R.id.rly_privacy:
                // Uses the base class's context field rather than this.
                startActivity(new Intent(context, PrivacySettingActivity.class));
                break;
            case R.id.rly_check:
                Beta.checkUpgrade();
                break;
            case R.id.rly_contact_us:
                ActivityLauncher.openContactWebView(this);
                break;
            case R.id.rly_help:
                ActivityLauncher.openFaqWebView(this);
                break;
            case R.id.rly_agreement:
                CommonWebViewActivity.start(this, UriProvider.getUserAgreement());
                break;
            case R.id.rly_privacy_statement:
                CommonWebViewActivity.start(this, UriProvider.getPrivacyStatement());
                break;
            case R.id.tv_black_manager:
                BlackListManageActivity.start(this);
                break;
            case R.id.rly_community_norms:
                // The page address is formed by appending a fixed path to the web base URL.
                CommonWebViewActivity.start(this, UriProvider.JAVA_WEB_URL + "/seekdreams/modules/rules/community-norms.html");
                break;
            case R.id.rly_lab:
                startActivity(new Intent(this, LabActivity.class));
                break;
            case R.id.rly_account_transfer:
                startActivity(new Intent(this, AccountTransferActivity.class));
                break;
            case R.id.rly_update:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.rly_delete_user:
                startActivity(new Intent(this, DeleteUserActivity.class));
                break;
        }
    }
}
