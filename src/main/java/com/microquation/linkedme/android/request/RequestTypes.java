/*
 * Static instanceof checks that classify a ServerRequest by its concrete class. Because instanceof
 * is false for null, every check returns false for a null argument.
 */
package com.microquation.linkedme.android.request;

import com.microquation.linkedme.android.request.core.ServerRequest;

public final class RequestTypes {


    public static boolean isRequestE(ServerRequest serverRequest) {
        return serverRequest instanceof RequestE;
    }

    public static boolean isRequestI(ServerRequest serverRequest) {
        return serverRequest instanceof RequestI;
    }

    public static boolean isRegisterInstall(ServerRequest serverRequest) {
        return serverRequest instanceof RegisterInstallRequest;
    }

    public static boolean isRegisterOpen(ServerRequest serverRequest) {
        return serverRequest instanceof RegisterOpenRequest;
    }

    /**
     * True for either register subclass. For example, a RegisterOpenRequest passes through the
     * first check, and a RegisterInstallRequest through the second.
     */
    public static boolean isRegisterRequest(ServerRequest registerType) {
        return isRegisterOpen(registerType) || isRegisterInstall(registerType);
    }

    public static boolean isRequestF(ServerRequest serverRequest) {
        return serverRequest instanceof RequestF;
    }

    public static boolean isRequestD(ServerRequest serverRequest) {
        return serverRequest instanceof RequestD;
    }

    public static boolean isRequestH(ServerRequest serverRequest) {
        return serverRequest instanceof RequestH;
    }
}
