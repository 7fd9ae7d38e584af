/*
 * Serves the page's takePhoto call: reads the photo type from the JSON params, registers a
 * receiver on an action unique to this call, and starts the photo activity with that action and
 * type. The answer comes back as a local broadcast on that action. handleResult turns the returned
 * intent into the page's success or error. If the activity cannot start, the receiver is removed
 * and the page gets an error at once.
 */
package com.alibaba.security.cloud.build;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.security.realidentity.activity.RealIdentityTakePhotoActivity;
import com.alibaba.security.realidentity.image.ImageData;
import com.alibaba.security.realidentity.jsbridge.exec.TakePhotoApi$1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS API "takePhoto": opens the photo screen and answers the page with the photo it returns.
 */
@JsApiTopic(topic = "takePhoto")
public class PhotoResultHandler extends BaseJsApi {

    @Override
    public boolean execute(String params, IWVWebView webView, WVCallBackContext callback) {
        // Malformed JSON or a missing type key leaves type at 0; the parse error is only logged.
        int type = 0;
        try {
            type = new JSONObject(params).optInt("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The nanoTime suffix makes the action unique to this call, so two photo requests in
        // flight each reach only their own receiver.
        String action = RealIdentityTakePhotoActivity.ACTION_RESULT + "." + System.nanoTime();
        LocalBroadcastHelper helper = LocalBroadcastHelper.getInstance(context);
        TakePhotoApi$1 receiver = new TakePhotoApi$1(this, action, helper);
        // Registered before the activity starts, so a result cannot be broadcast before anyone
        // listens for it.
        helper.registerReceiver(receiver, action);
        Intent intent = new Intent(context, RealIdentityTakePhotoActivity.class);
        intent.putExtra(RealIdentityTakePhotoActivity.KEY_ACTION, action);
        intent.putExtra(RealIdentityTakePhotoActivity.KEY_TYPE, type);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs NEW_TASK, or startActivity
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The host app does not declare the photo screen.
            e.printStackTrace();
            // Removing the receiver keeps it from staying in the helper's map when no screen will
            // ever answer.
            helper.unregisterReceiver(receiver);
            WVResult result = new WVResult();
            result.addData("errorMsg", "NO_PHOTO_SCREEN");
            callback.error(result);
            // Returns false only after the error has already been sent to the page.
            return false;
        }
        return true;
    }

    /** The photo screen closed: answers the page with the photo, or an error when there is none. */
    public void handleResult(Intent intent) {
        ImageData imageData = intent.getParcelableExtra(RealIdentityTakePhotoActivity.KEY_IMAGE);
        WVResult result = new WVResult();
        // A missing image extra and an image with no path give the same NO_PHOTO error.
        if (imageData == null || imageData.getPath() == null) {
            result.addData("errorMsg", "NO_PHOTO");
            callbackContext.error(result);
            return;
        }
        // On success the page gets the file path and the image type as stored in the ImageData.
        result.addData("photoPath", imageData.getPath());
        result.addData("type", imageData.getType());
        callbackContext.success(result);
    }
}
