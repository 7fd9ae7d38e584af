// Stand-in for the LinkedME deep-link SDK: a request to the LinkedME server (path, JSON body and
// the SDK's preference store); subclasses build the body and apply the answer.
package com.microquation.linkedme.android.request.core;

import android.content.Context;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.util.PrefHelper;

import org.json.JSONObject;

public abstract class ServerRequest {

    protected final PrefHelper prefHelper;
    protected final Context context;
    protected boolean initFailed;
    private final String requestPath;
    private JSONObject post;

    protected ServerRequest(Context context, String requestPath) {
        this.context = context;
        this.requestPath = requestPath;
        this.prefHelper = PrefHelper.getInstance(context);
    }

    protected ServerRequest(String requestPath, JSONObject post, Context context) {
        this(context, requestPath);
        this.post = post;
    }

    public String getRequestPath() {
        return requestPath;
    }

    public JSONObject getPost() {
        return post;
    }

    protected void setRequestData(JSONObject post) {
        this.post = post;
    }

    public boolean isInitFailed() {
        return initFailed;
    }

    /** A request can only go out with a context. */
    protected boolean isContextValid(Context context) {
        return context != null;
    }

    public abstract void processResponse(ServerResponse serverResponse, LinkedME linkedME);

    public abstract void handleRequestError(int errorCode, String errorMsg);

    public abstract boolean shouldSkipRequest(Context context);

    public abstract boolean isAuthRequired();
}
