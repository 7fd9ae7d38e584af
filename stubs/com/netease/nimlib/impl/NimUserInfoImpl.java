// Stand-in for the NetEase NIM SDK (internal): a user card kept by the service.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class NimUserInfoImpl implements NimUserInfo {
    private final String account;
    private String name;
    private String avatar;
    private GenderEnum gender = GenderEnum.UNKNOWN;
    private String signature;
    private String extension;

    public NimUserInfoImpl(String account) {
        this.account = account;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public GenderEnum getGenderEnum() {
        return gender;
    }

    public void setGender(GenderEnum gender) {
        this.gender = gender != null ? gender : GenderEnum.UNKNOWN;
    }

    @Override
    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
