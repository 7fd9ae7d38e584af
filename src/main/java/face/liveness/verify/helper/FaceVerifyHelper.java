/*
 * Passes a server-issued token, the activity and the listener to the real-identity SDK's
 * startVerify, which runs the check; the helper keeps no state.
 */
package face.liveness.verify.helper;

import android.app.Activity;

import com.alibaba.security.realidentity.RealIdentityListener;

import app.realidentity.sdk.RealIdentityEntry;

/**
 * Starts the face liveness verification for a token handed out by the server (the web page's
 * openFaceLiveness call). The result goes to the listener.
 */
public final class FaceVerifyHelper {

    private FaceVerifyHelper() {
    }

    public static void start(Activity activity, String verifyToken, RealIdentityListener listener) {
        RealIdentityEntry.startVerify(activity, verifyToken, listener);
    }
}
