// Stand-in for the NetEase NIM UIKit: robots are accounts like users, so their info comes from
// the user cache.
package com.netease.nim.uikit.impl.provider;

import com.netease.nim.uikit.api.model.robot.RobotInfoProvider;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class DefaultRobotProvider implements RobotInfoProvider {

    @Override
    public UserInfo getRobotByAccount(String account) {
        // The NIM UIKit reads its robot cache instead.
        return NimUserInfoCache.getInstance().getUserInfo(account);
    }
}
