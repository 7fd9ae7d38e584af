package com.minevo.doudou.push;

import com.netease.nimlib.sdk.mixpush.HWPushMessageService;

/**
 * huawei push receiver class
 */
public class HwPushMessageReceiver extends HWPushMessageService {
}
