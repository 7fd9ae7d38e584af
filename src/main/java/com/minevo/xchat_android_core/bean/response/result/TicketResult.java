package com.minevo.xchat_android_core.bean.response.result;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.auth.entity.TicketInfo;

/**
 * Typed envelope so Retrofit's converter parses data as the tickets of the signed-in account.
 */
public class TicketResult extends ServiceResult<TicketInfo> {
}
