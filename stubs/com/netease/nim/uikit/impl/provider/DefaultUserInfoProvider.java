// Stand-in for the NetEase NIM UIKit: user info from NimUserInfoCache, fetched from the server
// when missing.
package com.netease.nim.uikit.impl.provider;

import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class DefaultUserInfoProvider implements IUserInfoProvider {

    @Override
    public UserInfo getUserInfo(String account) {
        NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(account);
        if (user == null) {
            NimUserInfoCache.getInstance().getUserInfoFromRemote(account, null);
        }
        return user;
    }
}
