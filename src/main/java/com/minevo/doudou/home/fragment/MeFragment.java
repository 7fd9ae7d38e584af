/*
 * Shows the logged-in user's profile screen and sends taps on its rows to other screens. The user
 * is fetched again on each onResume and also replaced when an OtherUserInfoEvent arrives for the
 * current uid. Both paths store the user in userInfo, push it into the binding and redraw the age
 * badge. The fragment stays registered on EventBus from onCreate to onDestroy.
 */
package com.minevo.doudou.home.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.minevo.doudou.ActivityLauncher;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.databinding.UserProfileBaseBinding;
import com.minevo.doudou.decoration.view.DecorationStoreActivity;
import com.minevo.doudou.pay.activity.ChargeActivity;
import com.minevo.doudou.ui.im.avtivity.FriendListActivity;
import com.minevo.doudou.ui.relation.AttentionListActivity;
import com.minevo.doudou.ui.relation.FansListActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.user.event.OtherUserInfoEvent;
import com.minevo.xchat_android_library.annotation.ScreenId;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenId(R.layout.fragment_me)
public class MeFragment extends BaseBindingFragment<UserProfileBaseBinding> {

	/**
	 * Null until the first fetch or matching event; setAgeBadge reads it, so it is called only
	 * right after this field is set.
	 */
	private UserInfo userInfo;

	/**
	 * Gender 1 picks the male badge background; any other value picks the female one.
	 */
	private void setAgeBadge(TextView tvId) {
		tvId.setText(String.valueOf(userInfo.getAge()));
		if (userInfo.getGender() == 1) {
			tvId.setBackgroundResource(R.drawable.ic_age_man);
		} else {
			tvId.setBackgroundResource(R.drawable.ic_age_woman);
		}
	}

	@Override
	public int getRootLayoutId() {
		return R.layout.fragment_me;
	}

	@Override
	public void initiate() {
		// Makes the binding route clicks on its views to onClick below.
		mBinding.setClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@SuppressLint("CheckResult")
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so changes made on other screens show on return; bindToLifecycle
		// disposes the subscription if the fragment is torn down before the result arrives.
		UserModel.get().getUserInfo(AuthModel.get().getCurrentUid(), true).compose(bindToLifecycle())
						.subscribe(userInfo -> {
							mBinding.setUserInfo(userInfo);
							this.userInfo = userInfo;
							setAgeBadge(mBinding.tvId);
						});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void otherUserInfoEvent(OtherUserInfoEvent event) {
		// Events about other users are ignored; only data for the logged-in uid updates this
		// screen.
		if (event.getData() != null && event.getData().getUid() == UserUtils.getUserUid()) {
			userInfo = event.getData();
			mBinding.setUserInfo(userInfo);
			setAgeBadge(mBinding.tvId);
		}
	}

	@Override
	public void onClick(View v) {
		// An id with no matching case does nothing.
		switch (v.getId()) {
			case R.id.ll_friends:
				startActivity(new Intent(mContext, FriendListActivity.class));
				break;
			case R.id.rl_user_info:
				ActivityLauncher.startUserInfoActivity(getActivity(),AuthModel.get().getCurrentUid());
				break;
			case R.id.ll_user_attentions:
				startActivity(new Intent(getActivity(), AttentionListActivity.class));
				break;
			case R.id.ll_user_fans:
				startActivity(new Intent(getActivity(), FansListActivity.class));
				break;
			case R.id.me_item_setting:
				//设置
				ActivityLauncher.startSettingActivity(getActivity());
				break;
			case R.id.me_item_level:
				// The level and charm pages are web pages that receive the current uid as a query
				// parameter.
				CommonWebViewActivity.start(getActivity(), UriProvider.JAVA_WEB_URL + "/seekdreams/modules/level/index.html?uid=" + AuthModel.get().getCurrentUid());
				break;
			case R.id.me_item_charm:
				CommonWebViewActivity.start(getActivity(), UriProvider.JAVA_WEB_URL + "/seekdreams/modules/level/charm.html?uid=" + AuthModel.get().getCurrentUid());
				break;
			case R.id.me_item_help:
				//帮助
				ActivityLauncher.openFaqWebView(getActivity());
				break;
			case R.id.me_item_certification:
				// Camera permission is requested first; the real-name page opens only when
				// checkPermission runs the callback.
				getBaseActivity().checkPermission(() -> CommonWebViewActivity.start(getActivity(), UriProvider.getMengshengRealNamePage()), R.string.ask_camera, new String[]{Manifest.permission.CAMERA});
				break;
			case R.id.me_item_contact_us:
				ActivityLauncher.openContactWebView(getActivity());
				break;
			case R.id.me_item_wallet:
				ActivityLauncher.startWalletActivity(getActivity());
				break;
			case R.id.me_item_charge:
				// Logs a statistics event before the charge screen opens.
				StatUtil.onEvent("my_coin_recharge_click", "我的灵石_灵石充值");
				ChargeActivity.start(mContext);
				break;
			case R.id.me_item_car:
				DecorationStoreActivity.start(getActivity(), AuthModel.get().getCurrentUid());
				break;
		}
	}

}
