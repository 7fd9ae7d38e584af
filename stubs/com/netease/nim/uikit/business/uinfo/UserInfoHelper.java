// Stand-in for the NetEase NIM UIKit: names to show for accounts and sessions.
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class UserInfoHelper {

    /**
     * The user's nick, else the account itself (while its info is being fetched, for example).
     */
    public static String getUserName(String account) {
        UserInfo userInfo = account != null ? NimUIKitImpl.getUserInfoProvider().getUserInfo(account) : null;
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
            return userInfo.getName();
        }
        return account;
    }

    /**
     * Title of a session: the other user's name for a P2P chat, the session id otherwise.
     */
    public static String getUserTitleName(String id, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.P2P) {
            return getUserName(id);
        }
        return id;
    }
}
