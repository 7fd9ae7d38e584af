/*
 * Handles four password flows chosen by the "type" extra: 1 changes the login password, 2 changes
 * the pay password, 3 sets the pay password and 4 sets the login password. init may rewrite the
 * requested type to match what the cached user has already bound, then sets the title and hides or
 * length-limits inputs. submitPassword validates the fields for that type and sends the matching
 * request. On success the user info is reloaded before the screen closes, and the static
 * shouldFinish flag lets another screen close this one when it next resumes.
 */
package com.minevo.doudou.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.minevo.doudou.ActivityLauncher;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.databinding.EditFormBinding;
import com.minevo.doudou.ui.income.activity.MyIncomeActivity;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.annotation.ScreenId;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

@ScreenId(R.layout.activity_modify_pwd)
public class ModifyPwdActivity extends BaseBindingActivity<EditFormBinding> {
	/**
	 * Holds the effective flow after init's remapping; submitPassword and onClick branch only on
	 * this value.
	 */
	private int type;
	private boolean startFromIncome;
	public static boolean shouldFinish;

	@Override
	protected void init() {
		type = getIntent().getIntExtra("type", 1);
		startFromIncome = getIntent().getBooleanExtra("startFromIncome", false);
		// 如果点击了密码支付，且没有绑定支付密码，则由修改支付密码界面 变为 绑定支付密码界面
		if (type == 2 && !UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
			type = 3;
		}
		// A type 1 request becomes type 4 when no login password is bound, and the etPhone field
		// and agreement text are then hidden.
		if (type == 1) {
			if (UserModel.get().getCacheLoginUserInfo().isBindPasswd()) {
				initTitleBar("修改登录密码");
			} else {
				type = 4;//未设置过登录密码，改走设置登录密码流程
				initTitleBar("设置登录密码");
				mBinding.etPhone.setVisibility(View.GONE);
				mBinding.tvAgreement.setVisibility(View.GONE);
			}
		} else if (type == 2) {
			initTitleBar("修改支付密码");
			setupPasswordFilters();
		} else if (type == 3) {
			initTitleBar("设置支付密码");
			mBinding.etPhone.setVisibility(View.GONE);
			mBinding.tvAgreement.setVisibility(View.GONE);
			setupPasswordFilters();
		}
		mBinding.setClickListener(this);
	}

	private void submitPassword() {
		// For type 3 the first field may be empty as long as the repeat is not, but the equality
		// check that follows still rejects that; for example, an empty password with repeat
		// "123456" passes here and then fails as a mismatch.
		if ((TextUtils.isEmpty(mBinding.etPassword.getText().toString()) && (type != 3))
				|| TextUtils.isEmpty(mBinding.etRepeat.getText().toString())) {
			toast("密码不能为空");
			return;
		}
		if (!mBinding.etPassword.getText().toString().equals(mBinding.etRepeat.getText().toString())) {
			toast("两次密码不一致");
			return;
		}

		// 非支付密码 最短 6 位
		if (type != 2 && type != 3) {
			if (mBinding.etPassword.getText().length() < 6) {
				toast("密码不能少于6位");
				return;
			}
		} else { // 支付密码 必须为 6 位
			// Types 2 and 3 cap input at 6 characters through setupPasswordFilters, so in practice
			// only shorter entries fail here.
			if (mBinding.etPassword.getText().length() != 6) {
				toast("密码长度必须为6位");
				return;
			}
		}

		UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
		// Without a cached user there is no phone to send, so submitting stops silently before the
		// progress dialog appears.
		if (userInfo == null) {
			return;
		}
		getDialogManager().showProgressDialog(this, "处理中...");
		Single<String> single = null;
		// Login-password requests pass their values through DESAndBase64, while the pay-password
		// requests send the raw text.
		if (type == 1) {
			single = AuthModel.get().modifyLoginPwd(userInfo.getPhone(), DESAndBase64(mBinding.etPhone.getText()), DESAndBase64(mBinding.etPassword.getText()));
		} else if (type == 2) {
			single = UserModel.get().resetPayPwd(mBinding.etPhone.getText(), mBinding.etPassword.getText());
		} else if (type == 3) {
			single = UserModel.get().setPayPwd(mBinding.etPassword.getText())
					.compose(bindToLifecycle());
		} else {
			single = AuthModel.get().setLoginPwd(userInfo.getPhone(), DESAndBase64(mBinding.etPassword.getText()));
		}
		single
				.compose(bindToLifecycle())
				.subscribe(new SingleObserver<String>() {
					@SuppressLint("CheckResult")
					@Override
					public void onSuccess(String s) {
						getDialogManager().dismissDialog();
						// The screen closes whether or not the user info refresh succeeds;
						// MyIncomeActivity.canWithdraw is called first only when the refresh
						// succeeds and startFromIncome is set.
						UserModel.get().requestUserInfo(AuthModel.get().getCurrentUid())
								.subscribe(userInfo -> {
									if (startFromIncome) {
										MyIncomeActivity.canWithdraw(ModifyPwdActivity.this);
									}
									finish();
								}, throwable -> {
									finish();
								});
						// The toast appears right away, before the user info refresh completes.
						toast("修改成功");
					}

					@Override
					public void onSubscribe(Disposable d) {}

					@Override
					public void onError(Throwable e) {
						// The dialog is dismissed on failure too, leaving the form open for
						// another attempt.
						getDialogManager().dismissDialog();
						toast(e.getMessage());
					}
				});
	}

	// 密码长度限制
	private void setupPasswordFilters() {
		mBinding.etPassword.setPasswordMode();
		mBinding.etRepeat.setPasswordMode();
		// etPhone is also limited to six characters; in type 2 its text is sent to resetPayPwd
		// together with the new password.
		mBinding.etPhone.setPasswordMode();
		mBinding.etPassword.getEditText()
				.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		mBinding.etRepeat.getEditText()
				.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		mBinding.etPhone.getEditText()
				.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
	}

	//点击事件
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.btn_commit:
				submitPassword();
				break;
			case R.id.btn_forget:
				// In the pay-password change flow the forget action goes through phone
				// verification; every other type opens the login-password reset screen.
				if (type == 2) {
					VerifyPhoneActivity.start(this, true);
				} else {
					ActivityLauncher.startForgetPswActivity(this);
				}
				break;
			default :
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (shouldFinish) {
			// The flag is cleared before finishing so it does not also close the next instance
			// opened later.
			shouldFinish = false;
			finish();
		}
	}

	/**
	 * Defaults startFromIncome to false, so a successful submit never calls
	 * MyIncomeActivity.canWithdraw.
	 */
	public static void start(Context context, int type) {
		start(context, type, false);
	}

	public static void start(Context context, int type, boolean startFromIncome) {
		Intent intent = new Intent(context, ModifyPwdActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("startFromIncome", startFromIncome);
		context.startActivity(intent);
	}
}
