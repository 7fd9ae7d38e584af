/*
 * Wraps either a WithdrawInfo result or an error string in a BaseDataEvent, with one constructor
 * for each outcome.
 */
package com.minevo.xchat_android_core.withdraw.event;

import com.minevo.xchat_android_core.base.BaseDataEvent;
import com.minevo.xchat_android_core.withdraw.bean.WithdrawInfo;

public class WithdrawInfoEvent extends BaseDataEvent<WithdrawInfo> {

    public WithdrawInfoEvent(WithdrawInfo withdrawInfo) {
        super(withdrawInfo);
    }

    public WithdrawInfoEvent(String errstr) {
        super(errstr);

    }
}
