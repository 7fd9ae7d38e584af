/*
 * Handles push registration callbacks and lets the parent receiver process each one first. For
 * each registration status it records the push id both in the log and in the local statistics
 * file; onRegister only forwards to the parent.
 */
package com.minevo.doudou.push;

import android.content.Context;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.netease.nimlib.sdk.mixpush.MeiZuPushReceiver;
import com.orhanobut.logger.Logger;
import com.minevo.xchat_android_core.statistic.StatisticManager;

public class MeizuPushReceiver extends MeiZuPushReceiver {

    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        super.onRegisterStatus(context, registerStatus);
        Logger.i("魅族推送ID:" + registerStatus.getPushId());
        StatisticManager.Instance().logToLocalFile("魅族推送ID:" + registerStatus.getPushId());
    }
}
