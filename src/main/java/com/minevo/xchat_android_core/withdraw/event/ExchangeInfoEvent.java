/*
 * Wraps either an ExchangerInfo result or an error string in a BaseDataEvent, with one constructor
 * for each outcome.
 */
package com.minevo.xchat_android_core.withdraw.event;

import com.minevo.xchat_android_core.base.BaseDataEvent;
import com.minevo.xchat_android_core.withdraw.bean.ExchangerInfo;

public class ExchangeInfoEvent extends BaseDataEvent<ExchangerInfo> {


    public ExchangeInfoEvent(ExchangerInfo exchangerInfo) {
        super(exchangerInfo);
    }

    public ExchangeInfoEvent(String errstr) {
        super(errstr);

    }
}
