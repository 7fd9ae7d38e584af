// Stand-in for the NetEase NIM SDK (internal): user cards known to the service.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserServiceImpl implements UserService {
    private final NimServer server;
    private final Map<String, NimUserInfoImpl> users = new LinkedHashMap<>();

    UserServiceImpl(NimServer server) {
        this.server = server;
    }

    /** The card of the account, made empty when the service has none yet. */
    public synchronized NimUserInfoImpl ensure(String account) {
        return users.computeIfAbsent(account, NimUserInfoImpl::new);
    }

    @Override
    public synchronized NimUserInfo getUserInfo(String account) {
        return account == null ? null : users.get(account);
    }

    @Override
    public synchronized List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> result = new ArrayList<>();
        if (accounts != null) {
            for (String account : accounts) {
                NimUserInfo info = users.get(account);
                if (info != null) {
                    result.add(info);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized List<NimUserInfo> getAllUserInfo() {
        return new ArrayList<>(users.values());
    }

    @Override
    public synchronized InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        // Only cards already in this store come back and unknown accounts are left out, whereas
        // the real SDK fetches the cards from the IM server.
        return NimFuture.success(getUserInfoList(accounts));
    }

    @Override
    public synchronized InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        String account = server.auth().getAccount();
        if (account == null) {
            return NimFuture.failed(ResponseCode.RES_ECONNECTION);
        }
        // Fields are written to the local card at once, with no round trip to the IM server as in
        // the real SDK.
        NimUserInfoImpl info = ensure(account);
        for (Map.Entry<UserInfoFieldEnum, Object> field : fields.entrySet()) {
            Object value = field.getValue();
            String text = value == null ? null : String.valueOf(value);
            switch (field.getKey()) {
                case Name:
                    info.setName(text);
                    break;
                case AVATAR:
                    info.setAvatar(text);
                    break;
                case SIGNATURE:
                    info.setSignature(text);
                    break;
                case GENDER:
                    info.setGender(value instanceof GenderEnum ? (GenderEnum) value
                            : GenderEnum.genderOfValue(value instanceof Number ? ((Number) value).intValue() : 0));
                    break;
                case EXTEND:
                    info.setExtension(text);
                    break;
                default:
                    break;
            }
        }
        return NimFuture.success(null);
    }
}
