package com.minevo.doudou.home.fragment;

import com.minevo.doudou.common.widget.dialog.ConfirmDialog;

/**
 * Confirm-only dialog callback that opens the real-name page through the fragment.
 */
public final class CertificationConfirmListener implements ConfirmDialog.ConfirmCallback {
	private final RoomHomeFragment homeFragment;

	public CertificationConfirmListener(RoomHomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public final void onConfirm() {
		this.homeFragment.openRealNameCertification();
	}
}
