// Stand-in for the NetEase NIM SDK: fields of a user card that updateUserInfo can change.
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name,
    AVATAR,
    SIGNATURE,
    GENDER,
    EXTEND
}
