// Stand-in for the NetEase NIM SDK: entry point giving the in-process services.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.impl.NimServer;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.util.api.RequestResult;

public final class NIMClient {
    private NIMClient() {
    }

    /** Remembers the options; when a login info is given the account is logged in at once. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        // The context is ignored here, whereas the real SDK needs it to start.
        NimServer server = NimServer.get();
        server.options = options != null ? options : new SDKOptions();
        if (options != null && options.statusBarNotificationConfig != null) {
            server.notificationConfig = options.statusBarNotificationConfig;
        }
        if (info != null) {
            server.auth().login(info);
        }
    }

    public static <T> T getService(Class<T> clazz) {
        return NimServer.get().getService(clazz);
    }

    public static StatusCode getStatus() {
        return NimServer.get().auth().getStatus();
    }

    public static void toggleNotification(boolean on) {
        NimServer.get().notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        NimServer.get().notificationConfig = config;
    }

    /** Runs a request to its end and hands back code, data and exception. */
    public static <T> RequestResult<T> syncRequest(InvocationFuture<T> future) {
        // Nothing waits here: the result is read right after setCallback, unlike the real SDK,
        // which blocks until the reply.
        final Object[] box = new Object[3];
        box[0] = (int) ResponseCode.RES_EXCEPTION;
        future.setCallback(new RequestCallback<T>() {
            @Override
            public void onSuccess(T param) {
                box[0] = (int) ResponseCode.RES_SUCCESS;
                box[1] = param;
            }

            @Override
            public void onFailed(int code) {
                box[0] = code;
            }

            @Override
            public void onException(Throwable exception) {
                box[0] = (int) ResponseCode.RES_EXCEPTION;
                box[2] = exception;
            }
        });
        @SuppressWarnings("unchecked")
        T data = (T) box[1];
        return new RequestResult<>((Integer) box[0], data, (Throwable) box[2]);
    }
}
