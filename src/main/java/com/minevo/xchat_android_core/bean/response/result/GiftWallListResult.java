package com.minevo.xchat_android_core.bean.response.result;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.user.bean.GiftWallInfo;

import java.util.List;

/**
 * Typed envelope so Retrofit's converter parses data as the user's gift wall.
 */
public class GiftWallListResult extends ServiceResult<List<GiftWallInfo>> {
}
