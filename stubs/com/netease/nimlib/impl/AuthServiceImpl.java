// Stand-in for the NetEase NIM SDK (internal): the logged-in account and its online status.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class AuthServiceImpl implements AuthService, AuthServiceObserver {
    private final NimServer server;
    private final Observers<StatusCode> statusObservers = new Observers<>();
    private volatile String account;
    private volatile String lastAccount;
    private volatile StatusCode status = StatusCode.UNLOGIN;
    private int kickedClientType = ClientType.UNKNOW;

    AuthServiceImpl(NimServer server) {
        this.server = server;
    }

    public String getAccount() {
        return account;
    }

    public StatusCode getStatus() {
        return status;
    }

    private void changeStatus(StatusCode code) {
        status = code;
        statusObservers.post(code);
    }

    /**
     * Login succeeds at once for any valid LoginInfo, with no token check, in this stub, unlike
     * NIM, where the server checks the credentials and the future completes later.
     */
    @Override
    public synchronized AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || !info.valid()) {
            return NimFuture.failed(ResponseCode.RES_EUIDPASS);
        }
        if (account != null && !account.equals(info.getAccount())) {
            logout();
        }
        if (lastAccount != null && !lastAccount.equals(info.getAccount())) {
            server.clearAccountData();
        }
        lastAccount = info.getAccount();
        kickedClientType = ClientType.UNKNOW;
        changeStatus(StatusCode.LOGINING);
        account = info.getAccount();
        server.users().ensure(account);
        changeStatus(StatusCode.LOGINED);
        server.deliverOffline(account);
        return NimFuture.success(info);
    }

    @Override
    public synchronized void logout() {
        server.chatRoom().leaveAll();
        account = null;
        status = StatusCode.UNLOGIN;
    }

    /** Another client took the account over (or the server put it out): observers are told. */
    public synchronized void kickOut(StatusCode code, int byClientType) {
        server.chatRoom().leaveAll();
        account = null;
        kickedClientType = byClientType;
        changeStatus(code);
    }

    @Override
    public synchronized int getKickedClientType() {
        return kickedClientType;
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        statusObservers.register(observer, register);
    }
}
