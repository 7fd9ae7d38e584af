// Stand-in for the NetEase NIM UIKit: info of robot accounts that messages can @.
package com.netease.nim.uikit.api.model.robot;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface RobotInfoProvider {

    UserInfo getRobotByAccount(String account);
}
