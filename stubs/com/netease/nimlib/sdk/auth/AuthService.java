// Stand-in for the NetEase NIM SDK: log in / log out of the in-process IM service.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    /** Succeeds for any account with a non-empty token; the status then becomes LOGINED. */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    /** Ends the session (status UNLOGIN); online-status observers are not told, as with the SDK. */
    void logout();

    /** Client type that kicked this account out, or ClientType.UNKNOW. */
    int getKickedClientType();
}
