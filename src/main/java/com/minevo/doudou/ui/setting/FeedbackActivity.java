/*
 * Feedback screen where the user enters a message and a contact, then submits them through a "提交"
 * action in the title bar. onCreate sets the layout and title, then initViews fills the view
 * fields before initSubmitAction reads titleBar, so that order must hold. The submit handler
 * requires both fields. If either is empty it hides the keyboard and shows a snackbar; otherwise
 * it sends both through HomeModel.commitFeedback, tied to the activity lifecycle, and routes the
 * outcome to onCommitSuccess or showErrorMessage.
 */
package com.minevo.doudou.ui.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.snackbar.Snackbar;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.utils.KeyboardUtils;
import com.minevo.xchat_android_core.home.HomeModel;

public class FeedbackActivity extends BaseActivity {

	private EditText contentEditText;

	private EditText contactEditText;

	private TitleBar titleBar;

	private LinearLayout feedbackLayout;

	private void initViews() {
		contentEditText = (EditText) findViewById(R.id.edt_content);
		contactEditText = (EditText) findViewById(R.id.edt_contact);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		feedbackLayout = (LinearLayout) findViewById(R.id.feedback_layout);
	}

	private void initData() {

	}

	private void initSubmitAction() {
		titleBar.setActionTextColor(getResources().getColor(R.color.text_1A1A1A));
		titleBar.addAction(new TitleBar.TextAction("提交"){
			@SuppressLint("CheckResult")
			@Override
			public void performAction(View view) {
				// Both fields are required; the text is not trimmed, so whitespace-only input
				// still counts as filled.
				if (contentEditText.getText().toString().length() == 0 || contactEditText.getText().toString().length() == 0){
					KeyboardUtils.hideKeyboard(FeedbackActivity.this,contentEditText);
					KeyboardUtils.hideKeyboard(FeedbackActivity.this,contactEditText);
					// -1 is Snackbar.LENGTH_SHORT.
					Snackbar.make(feedbackLayout, R.string.text_feed_back_tips, -1).show();
				} else {
					HomeModel.get().commitFeedback(contentEditText.getText().toString() , contactEditText.getText().toString())
							.compose(bindToLifecycle())
							.subscribe((result, throwable) -> {
								if (throwable != null) {
									showErrorMessage(throwable.getMessage());
								} else {
									onCommitSuccess();
								}
							});
				}
			}
		});
	}

	/**
	 * Shows the success toast and closes the screen, returning to the previous activity.
	 */
	public void onCommitSuccess() {
		getDialogManager().showProgressDialog(FeedbackActivity.this,"正在上传请稍后...");
		toast("提交成功");
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initTitleBar("我要反馈");
		initViews();
		initData();
		initSubmitAction();
	}

	public void showErrorMessage(String errorMessage) {
		toast(errorMessage);
	}
}
