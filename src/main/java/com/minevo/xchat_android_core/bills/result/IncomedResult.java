/*
 * Types a service response whose data payload is an IncomeListInfo.
 */
package com.minevo.xchat_android_core.bills.result;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.bills.bean.IncomeListInfo;

public class IncomedResult extends ServiceResult<IncomeListInfo> {
}
