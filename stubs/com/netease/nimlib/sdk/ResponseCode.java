// Stand-in for the NetEase NIM SDK: response codes passed to callbacks.
package com.netease.nimlib.sdk;

public interface ResponseCode {
    short RES_SUCCESS = 200;
    /** Login refused: account or token missing. */
    short RES_EUIDPASS = 302;
    /** The account's role does not allow the operation. */
    short RES_FORBIDDEN = 403;
    short RES_ENONEXIST = 404;
    short RES_EPARAM = 414;
    /** Not logged in / no connection. */
    short RES_ECONNECTION = 415;
    short RES_EXCEPTION = 1000;
    /** The account is not in the chat room. */
    short RES_CHATROOM_STATUS_EXCEPTION = 13002;
    short RES_CHATROOM_BLACKLIST = 13003;
    short RES_CHATROOM_MUTED = 13004;
}
