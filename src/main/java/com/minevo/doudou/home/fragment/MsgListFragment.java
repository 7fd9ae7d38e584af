/*
 * Hosts the recent-contacts list as a child fragment inside this fragment's container. The layout
 * is inflated and ButterKnife-bound directly in onCreateView, and the binding is released in
 * onDestroyView.
 */
package com.minevo.doudou.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.ui.im.recent.RecentContactFragment;

public class MsgListFragment extends BaseFragment {
	Unbinder unbinder;

	@Override
	public int getRootLayoutId() {
		return R.layout.fragment_msg_list;
	}

	@Override
	@SuppressLint("CheckResult")
	public void initiate() {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.replace(R.id.fl_container, new RecentContactFragment());
		// commitAllowingStateLoss does not throw if the state has already been saved, but then the
		// transaction can be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_msg_list, container, false);
		unbinder = ButterKnife.bind(this, mView);
		return mView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}
}
