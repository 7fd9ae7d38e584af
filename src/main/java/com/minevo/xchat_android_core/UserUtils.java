/*
 * Static shortcuts that read the logged-in user's cached info and uid, and the current room's
 * owner uid and room id, from their singletons.
 */
package com.minevo.xchat_android_core;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;

public class UserUtils {
    public static UserInfo getUserInfo() {
        return UserModel.get().getCacheLoginUserInfo();
    }

    public static long getUserUid() {
        return AuthModel.get().getCurrentUid();
    }

    public static long getCurrentRoomUid() {
        // Returns 0 when mCurrentRoomInfo is null, meaning no room is current. getCurrentRoomId
        // below does the same.
        return AvRoomDataManager.get().mCurrentRoomInfo == null ? 0 : AvRoomDataManager.get().mCurrentRoomInfo.getUid();
    }

    public static long getCurrentRoomId() {
        return AvRoomDataManager.get().mCurrentRoomInfo == null ? 0 : AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
    }
}
