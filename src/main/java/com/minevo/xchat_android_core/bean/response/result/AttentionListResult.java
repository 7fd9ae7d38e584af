package com.minevo.xchat_android_core.bean.response.result;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.user.bean.AttentionInfo;

import java.util.List;

/**
 * Typed envelope so Retrofit's converter parses data as the list of followed users.
 */
public class AttentionListResult extends ServiceResult<List<AttentionInfo>> {
}
