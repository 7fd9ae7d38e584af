// Stand-in for the NetEase NIM UIKit: where the UI gets a user's name and avatar.
package com.netease.nim.uikit.api.model.user;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface IUserInfoProvider {

    /**
     * The known info, or null when it is not known yet (a fetch is then started, and the user
     * info observers hear when it arrives).
     */
    UserInfo getUserInfo(String account);
}
