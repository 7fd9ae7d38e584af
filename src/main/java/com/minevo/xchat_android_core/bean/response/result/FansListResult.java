package com.minevo.xchat_android_core.bean.response.result;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.user.bean.FansListInfo;

/**
 * Typed envelope so Retrofit's converter parses data as a page of fans.
 */
public class FansListResult extends ServiceResult<FansListInfo> {
}
