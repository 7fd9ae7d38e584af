/*
 * Login screen for phone and password, QQ and WeChat, with links to the forgot-password and
 * register screens. Each login path shows a progress dialog and subscribes bound to DESTROY. On
 * success it dismisses the dialog and finishes; on failure it goes through handleLoginError. The
 * activity also listens on EventBus for LoginEvent, which loads main tab data and finishes; it
 * registers in onCreate and unregisters in onDestroy. A KICK_OUT extra shows a notice naming the
 * type of client that took over the session. Back moves the task to the background instead of
 * finishing.
 */
package com.minevo.doudou.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.ClientType;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.minevo.doudou.ActivityLauncher;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.databinding.EditInputBinding;
import com.minevo.doudou.other.activity.PrivacyStatementSpan;
import com.minevo.doudou.other.activity.UserAgreementSpan;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.auth.event.LoginEvent;
import com.minevo.xchat_android_core.auth.exception.BanAccountException;
import com.minevo.xchat_android_core.home.HomeModel;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.statistic.StatisticManager;
import com.minevo.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.minevo.xchat_android_library.annotation.ScreenId;
import com.minevo.xchat_android_library.utils.ClickUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenId(R.layout.activity_login)
public class LoginActivity extends BaseBindingActivity<EditInputBinding> implements View.OnClickListener, TextWatcher {

    /**
     * A ban error opens a dialog with the reason and the unban date; any other error is shown as a
     * toast.
     */
    private void handleLoginError(Throwable throwable) {
        if (throwable instanceof BanAccountException) {
            BanAccountException banException = (BanAccountException) throwable;
            String banText = "您的账号因" + throwable.getMessage() + "被封禁\n解封时间：";
            // colorStart is the length of the prefix text, so the colour span runs from there to
            // the end and covers only the formatted date.
            int colorStart = banText.length();
            // getDate() is passed to Date(long), so it is taken as epoch milliseconds, then
            // formatted as year-month-day in the default locale.
            String endTime = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(new Date(banException.getDate()));
            SpannableString spannableString = new SpannableString(banText + endTime);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.appColor)), colorStart, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            getDialogManager().showOkCancelDialog("您被封号了", spannableString, "确定", "取消", null);
            return;
        }
        toast(throwable.getMessage());
    }

    private void showKickOutDialog() {
        // The extra is set by startWithKickOut; start() always passes false, so no notice is
        // shown.
        boolean kickOut = getIntent().getBooleanExtra("KICK_OUT", false);
        if (kickOut) {
            // Web, PC and REST have their own labels; any other client type is described as
            // mobile.
            int type = NIMClient.getService(AuthService.class).getKickedClientType();

            String msg = "";
            switch (type) {
                case ClientType.Web:
                    msg = "网页端";
                    break;
                case ClientType.PC:
                    msg = "电脑端";
                    break;
                case ClientType.REST:
                    msg = "服务端";
                    break;
                default:
                    msg = "移动端";
                    break;
            }

            msg = ("你的帐号在" + msg + "登录，被踢出下线，请确定帐号信息安全");
            getDialogManager()
                    .showOkDialog(msg,
                            "下线通知", true, true, false, false, new ConfirmDialog.OnOkListener() {
                        @Override
                        public void onOk() {

                        }
                    });
        }
    }

    @Override
    protected void init() {
        // The login button starts disabled until afterTextChanged enables it.
        mBinding.setClickListener(this);
        mBinding.clearButton.setEnabled(false);
        // Both fields share the activity as their watcher, so an edit in either re-checks the
        // login button.
        mBinding.nickEdit.addTextChangedListener(this);
        mBinding.searchEdit.addTextChangedListener(this);

        // 设置同意协议
        String txt = mBinding.tvTitle.getText().toString();
        // Needed so the clickable spans set below respond to taps.
        mBinding.tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spannableString = new SpannableString(txt);
        // The span covers the 9-character bracketed title, including both brackets. A title that
        // the layout text does not hold gets no span.
        int privacyAt = txt.lastIndexOf("《寻梦岛隐私声明》");
        if (privacyAt >= 0) {
            spannableString.setSpan(new PrivacyStatementSpan("#FFFFFF"), privacyAt, privacyAt + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int agreementAt = txt.lastIndexOf("《寻梦岛用户协议》");
        if (agreementAt >= 0) {
            spannableString.setSpan(new UserAgreementSpan("#FFFFFF"), agreementAt, agreementAt + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mBinding.tvTitle.setText(spannableString);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any LoginEvent can arrive, and matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        showKickOutDialog();
        setSwipeBackEnable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String number = mBinding.searchEdit.getText().toString().trim();
        String pass = mBinding.nickEdit.getText().toString().trim();
        // For example, any non-empty phone text with trimmed password "abcdef" enables the button;
        // "abcde" keeps it disabled.
        mBinding.clearButton.setEnabled(!TextUtils.isEmpty(number) && pass.length() > 5);
    }

    @Override
    public void onClick(View v) {
        // A new map is made on each click, and only the login branches fill and send it.
        Map<String, String> loginParams = new HashMap<>();
        switch (v.getId()) {
            case R.id.tv_forgetPwd:  // 转忘记密码界面
                ActivityLauncher.startForgetPswActivity(this);
                break;
            case R.id.ib_login:     // 登录按钮
                StatUtil.onEvent("login_phone_click", "登录注册页_手机登录");
                hideIME();
                // Checks the untrimmed length, so text made only of spaces gets past this check.
                if (mBinding.searchEdit.getText().toString().length() == 0) {
                    toast("手机号码不能为空");
                    return;
                }
                // A password under 6 or over 16 characters returns silently, with no toast and no
                // request; for example, 5 characters stops here.
                if (mBinding.nickEdit.getText().toString().length() < 6 ||
                        mBinding.nickEdit.getText().toString().length() > 16) {
                   return;
                }
                // searchEdit text is sent as the phone number and nickEdit text as the password.
                // Success dismisses the dialog and finishes; doOnError dismisses it and routes the
                // error to handleLoginError.
                AuthModel.get().login(mBinding.searchEdit.getText().toString(), mBinding.nickEdit.getText().toString())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .doOnError(throwable -> {
                            getDialogManager().dismissDialog();
                            handleLoginError(throwable);
                        })
                        .subscribe(o -> {
                            getDialogManager().dismissDialog();
                            finish();
                        });
                // The dialog is shown after the subscription is made. Both cancel flags are true,
                // so the user can dismiss it while the login is still running.
                showLoadingDialog("正在登录...", true, null);
                loginParams.put("loginType", "mobile");
                StatisticManager.Instance().onEvent(this, StatisticsProtocol.Event.EVENT_LOGIN, "登录类型", loginParams);
                break;
            case R.id.tv_register: //转注册界面
                // A tap that isFastClick reports within the 500 ms window is ignored.
                if (ClickUtil.isFastClick(500L)) {
                    return;
                }
                StatUtil.onEvent("login_phone_register_click", "登录注册页_手机立即注册按钮");
                ActivityLauncher.startRegisterActivity(this);
                break;
            case R.id.iv_clear_phone:
                mBinding.searchEdit.setText("");
                break;
            case R.id.iv_eyes:
                if (mBinding.nickEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    mBinding.nickEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mBinding.ivRight.setImageResource(R.drawable.ic_eyes_open);
                } else {
                    mBinding.nickEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mBinding.ivRight.setImageResource(R.drawable.ic_eyes_close);
                }
                mBinding.nickEdit.setSelection(mBinding.nickEdit.getText().length());
                break;
            case R.id.iv_qq_login:
                getDialogManager().showProgressDialog(this, "请稍后");
                // Same flow as the WeChat branch: a progress dialog, then dismiss and finish on
                // success, or dismiss and handleLoginError on failure.
                AuthModel.get().qqLogin()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        getDialogManager().dismissDialog();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getDialogManager().dismissDialog();
                        handleLoginError(e);
                    }
                });
                loginParams.put("loginType", "qq");
                StatisticManager.Instance().onEvent(this, StatisticsProtocol.Event.EVENT_LOGIN, "登录类型", loginParams);
                StatUtil.onEvent("login_qq_click", "登录注册页_QQ登录");
                break;
            case R.id.iv_wechat_login:
                StatUtil.onEvent("login_wx_click", "登录注册页_微信登录");
                getDialogManager().showProgressDialog(this, "请稍后");
                AuthModel.get().wxLogin()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        getDialogManager().dismissDialog();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getDialogManager().dismissDialog();
                        handleLoginError(e);
                    }
                });
                loginParams.put("loginType", "wechat");
                StatisticManager.Instance().onEvent(this, StatisticsProtocol.Event.EVENT_LOGIN, "登录类型", loginParams);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sends the whole task to the background and consumes the key, so this screen is never
            // closed by back.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean blackStatusBar() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // The subscription has no handlers, so its result and any error are ignored here.
        HomeModel.get().getMainTabData().subscribe();
        getDialogManager().dismissDialog();
        finish();
    }

    public static void start(Context context) {
        startWithKickOut(context, false);
    }

    /**
     * Writes the KICK_OUT extra that showKickOutDialog reads.
     */
    public static void startWithKickOut(Context context, boolean kickOut) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("KICK_OUT", kickOut);
        context.startActivity(intent);
    }

    private void showLoadingDialog(String describe, boolean cancleable, DialogInterface.OnDismissListener listener) {
        // One flag sets both cancel options of the progress dialog.
        getDialogManager().showProgressDialog(this, describe, cancleable, cancleable, listener);

    }
}
