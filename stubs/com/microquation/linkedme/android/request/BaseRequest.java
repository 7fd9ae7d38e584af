// Stand-in for the LinkedME deep-link SDK: common base of the SDK's own request types.
package com.microquation.linkedme.android.request;

import android.content.Context;

import com.microquation.linkedme.android.request.core.ServerRequest;

import org.json.JSONObject;

public abstract class BaseRequest extends ServerRequest {

    protected BaseRequest(Context context, String requestPath) {
        super(context, requestPath);
    }

    protected BaseRequest(String requestPath, JSONObject post, Context context) {
        super(requestPath, post, context);
    }
}
