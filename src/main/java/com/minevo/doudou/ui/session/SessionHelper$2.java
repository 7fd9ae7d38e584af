/*
 * Receives message-revoke notifications as an Observer, and onEvent takes no action on them.
 */
package com.minevo.doudou.ui.session;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

final class SessionHelper$2 implements Observer<RevokeMsgNotification> {

	@Override
	public void onEvent(RevokeMsgNotification notification) {
	}
}
