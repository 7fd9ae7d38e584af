/*
 * JS bridge handler that lets an H5 page set the title of the hosting web activity from the
 * navTitle field of its JSON argument.
 */
package com.alibaba.security.cloud.build;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.util.Log;

import com.alibaba.security.realidentity.activity.RealIdentityWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过h5设置端标题的方法,提供给H5使用
 * api: setTitle
 */

@JsApiTopic(topic = "setTitle")
public class SetTitleApi extends BaseJsApi {

    public SetTitleApi() {

    }

    @Override
    public boolean execute(String params, IWVWebView v, WVCallBackContext callBackContext) {
        String navTitle = "";
        try {
            JSONObject param = new JSONObject(params);
            // getString throws when navTitle is missing, so a missing field fails the same way as
            // invalid JSON and returns false.
            navTitle = param.getString("navTitle");
        } catch (JSONException e) {
            Log.e("SetTitleApi", e.getLocalizedMessage());
            callBackContext.error();
            return false;
        }
        if (this.context instanceof RealIdentityWebActivity) {
            ((RealIdentityWebActivity) this.context).setNavTitle(navTitle);
            callBackContext.success();
            return true;
        }
        // A host that is not a RealIdentityWebActivity gets an error callback but still a true
        // return.
        callBackContext.error();
        return true;
    }
}
