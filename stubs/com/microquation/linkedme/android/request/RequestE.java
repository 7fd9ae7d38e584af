// Stand-in for the LinkedME deep-link SDK: one of its further request types (known to the app's
// code only by this name, for RequestTypes' type checks).
package com.microquation.linkedme.android.request;

import android.content.Context;

public abstract class RequestE extends BaseRequest {

    protected RequestE(Context context, String requestPath) {
        super(context, requestPath);
    }
}
