/*
 * Event object carrying a single LotteryInfo. The setter stores its argument and returns it
 * unchanged, and no getter exposes the field.
 */
package com.minevo.xchat_android_core.activity.event;

import com.minevo.xchat_android_core.activity.bean.LotteryInfo;

public class ActivityEvent {
    private LotteryInfo lotteryInfo;

    public LotteryInfo setLotteryInfo(LotteryInfo lotteryInfo) {
        this.lotteryInfo = lotteryInfo;
        return lotteryInfo;
    }
}
