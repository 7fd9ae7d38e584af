// Stand-in for the NetEase NIM SDK: full user card kept by the IM service.
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

public interface NimUserInfo extends UserInfo {
    GenderEnum getGenderEnum();

    String getSignature();

    String getExtension();
}
