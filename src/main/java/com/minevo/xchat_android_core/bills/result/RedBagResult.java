/*
 * Types a service response whose data payload is a RedBagListInfo.
 */
package com.minevo.xchat_android_core.bills.result;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.bills.bean.RedBagListInfo;

public class RedBagResult extends ServiceResult<RedBagListInfo> {
}
