// Stand-in for the NetEase NIM SDK: another client logged in with the same account.
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

public class OnlineClient implements Serializable {
    private final int clientType;
    private final String os;

    public OnlineClient(int clientType, String os) {
        this.clientType = clientType;
        this.os = os;
    }

    public int getClientType() {
        return clientType;
    }

    public String getOs() {
        return os;
    }
}
