/*
 * Builds the app-open registration request and applies the server's reply. The constructor
 * assembles a smaller device and app profile than the install request and adds stored ids from
 * prefHelper. It falls back to a cached IMEI when the device gives none. It then passes the JSON
 * to setRequestData, or sets initFailed on a JSON error. processResponse resets stored link fields
 * and saves identity, close-enabled state, deep-link params and first-session data. It sends
 * broadcasts for new first-session data and, in debug mode, for test-URL replies.
 */
package com.microquation.linkedme.android.request;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.debug.DebugHelper;
import com.microquation.linkedme.android.support.broadcast.BroadcastHelper;
import com.microquation.linkedme.android.request.core.ServerResponse;
import com.microquation.linkedme.android.util.DeviceInfo;
import com.microquation.linkedme.android.util.Defines.RequestKey;
import com.microquation.linkedme.android.util.Defines.RequestPath;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterOpenRequest extends BaseRequest {
    public RegisterOpenRequest(Context context, DeviceInfo deviceInfo) {
        super(context, RequestPath.RegisterOpen.getValue());
        JSONObject appInfoJson = new JSONObject();
        try {

            appInfoJson.putOpt(RequestKey.LKME_DEVICE_ID.getValue(), LinkedME.getInstance().getDeviceId());
            appInfoJson.putOpt(RequestKey.LKME_DEVICE_TYPE.getValue(), 12);
            String imei = deviceInfo.getImei();
            // An empty or null IMEI from the device is replaced by the last cached one. A
            // non-empty value refreshes the cache, so a later open that reads none still sends the
            // earlier IMEI.
            if (TextUtils.isEmpty(imei)) {
                imei = prefHelper.getImei();
            } else {
                prefHelper.setImei(imei);
            }
            appInfoJson.putOpt(RequestKey.LKME_DEVICE_IMEI.getValue(), imei);
            appInfoJson.putOpt(RequestKey.LKME_DEVICE_ANDROID_ID.getValue(), deviceInfo.getAndroidId());
            appInfoJson.putOpt(RequestKey.LKME_DEVICE_SERIAL_NUMBER.getValue(), deviceInfo.getSerialNumber());
            appInfoJson.putOpt(RequestKey.LKME_DEVICE_MAC.getValue(), deviceInfo.getMacAddress());
            appInfoJson.putOpt(RequestKey.LKME_LOCAL_IP.getValue(), deviceInfo.getLocalIp());
            // The model is sent even when empty. Only a null model is dropped, by putOpt.
            appInfoJson.putOpt(RequestKey.LKME_DEVICE_MODEL.getValue(), deviceInfo.getModel());
            // These ids and the referrable value come from stored preferences rather than from the
            // device.
            appInfoJson.putOpt(RequestKey.LKME_DF_ID.getValue(), prefHelper.getDfId());
            appInfoJson.putOpt(RequestKey.LKME_IDENTITY_ID.getValue(), prefHelper.getIdentityId());
            appInfoJson.putOpt(RequestKey.LKME_IS_REFERRABLE.getValue(), prefHelper.getReferrable());

            if (!TextUtils.equals(deviceInfo.getAppVersion(), "")) {
                appInfoJson.putOpt(RequestKey.LKME_APP_VERSION.getValue(), deviceInfo.getAppVersion());
            }

            appInfoJson.putOpt(RequestKey.LKME_APP_VERSION_CODE.getValue(), deviceInfo.getAppVersionCode());
            // The OS version is put as returned, not turned into a string as in the install body.
            appInfoJson.putOpt(RequestKey.LKME_OS_VERSION.getValue(), deviceInfo.getOsVersion());
            appInfoJson.putOpt(RequestKey.LKME_SDK_UPDATE.getValue(), deviceInfo.getSdkUpdate(true));
            if (!TextUtils.equals(deviceInfo.getOs(), "")) {
                appInfoJson.putOpt(RequestKey.LKME_OS.getValue(), deviceInfo.getOs());
            }
            appInfoJson.putOpt(RequestKey.LKME_IS_DEBUG.getValue(), DebugHelper.isDebug());
            appInfoJson.putOpt(RequestKey.LKME_LAT_VAL.getValue(), deviceInfo.getLatVal());

            // getExternalUri must be non-null for this equals call. An empty URI is left out.
            if (!prefHelper.getExternalUri().equals("")) {
                appInfoJson.putOpt(RequestKey.External_Intent_URI.getValue(),
                        prefHelper.getExternalUri());
            }

            appInfoJson.putOpt(RequestKey.LKME_DEVICE_UPDATE.getValue(), deviceInfo.getDeviceUpdate());
            String browserIdentityId = deviceInfo.getBrowserIdentityId();
            DebugHelper.log("browserIdentityId从剪切板中获取" + browserIdentityId);
            appInfoJson.putOpt(RequestKey.LKME_BROWSER_MISC.getValue(), browserIdentityId);

            // The body is set only after every field has been added. Any JSONException skips this
            // call and sets initFailed.
            setRequestData(appInfoJson);
        } catch (JSONException e) {
            e.printStackTrace();
            initFailed = true;
        }
    }

    /**
     * Builds the request from a prepared path and JSON body, so no device data is collected.
     */
    public RegisterOpenRequest(String requestPath, JSONObject deviceInfo, Context context) {
        super(requestPath, deviceInfo, context);
    }

    /**
     * Errors are ignored, so stored state stays as it was.
     */
    @Override
    public void handleRequestError(int errorCode, String errorMsg) {
    }

    /**
     * 处理打开的响应请求
     *
     * @param serverResponse 处理打开的响应
     * @param linkedME       LinkedME对象
     */
    @Override
    public void processResponse(ServerResponse serverResponse, LinkedME linkedME) {
        // Every exception is caught and printed. Setters that ran before it stay applied.
        try {
            // The click id is cleared before the body is read, so it ends up empty even if a later
            // step throws.
            prefHelper.setLinkClickId("");
            JSONObject openData = serverResponse.getJson();
            prefHelper.setPreviousLink("");
            prefHelper.setAppLink("");
            prefHelper.setDeepLink("");
            // optString stores an empty identity when the key is missing.
            prefHelper.setIdentity(openData.optString(RequestKey.LKME_IDENTITY.getValue()));
            // True only for the value 1. A missing key counts as 0.
            prefHelper.setCloseEnabled(openData.optInt(RequestKey.LKME_CLOSE_ENABLE.getValue(), 0) == 1);
            // Params are cached only when the reply says a link was clicked, the stored click id
            // reads empty, and referrable equals 1.
            if (openData.optBoolean(RequestKey.LKME_CLICKED_LINKEDME_LINK.getValue()) && TextUtils.equals(prefHelper.getLinkClickId(), "") && prefHelper.getReferrable() == 1) {
                // Only the three listed keys that exist in the reply are copied into the cached
                // params.
                JSONObject paramObject = new JSONObject(openData, new String[]{
                        RequestKey.LKME_IS_FIRST_SESSION.getValue(),
                        RequestKey.LKME_CLICKED_LINKEDME_LINK.getValue(),
                        RequestKey.Params.getValue()});
                prefHelper.setParams(paramObject.toString());//深度链接，缓存地址栏参数
            }
            // Both flags must be present for first-session data to be stored and broadcast with
            // code 40204. Otherwise the stored data is reset to an empty string.
            if (openData.has(RequestKey.LKME_IS_FIRST_SESSION.getValue())
                    && openData.has(RequestKey.LKME_CLICKED_LINKEDME_LINK.getValue())) {
                JSONObject dataJson = new JSONObject(openData, new String[]{
                        RequestKey.LKME_IS_FIRST_SESSION.getValue(),
                        RequestKey.LKME_CLICKED_LINKEDME_LINK.getValue(),
                        RequestKey.Params.getValue()});
                prefHelper.setFirstSessionData(dataJson.toString());
                Intent intent = new Intent();
                intent.setAction("cc.linkedme.linkpage.MAIN_ACTION");
                intent.putExtra("code", 40204);
                BroadcastHelper.getInstance(LinkedME.getInstance().getContext()).sendBroadcast(intent);
            } else {
                prefHelper.setFirstSessionData("");
            }

            // Only in debug mode does a reply with the test-URL flag set trigger a second
            // broadcast, with code 40202. The flag defaults to false when absent.
            if (DebugHelper.isDebug() && openData.optBoolean(RequestKey.LKME_IS_TEST_URL.getValue())) {
                Intent intent = new Intent();
                intent.setAction("cc.linkedme.linkpage.MAIN_ACTION");
                intent.putExtra("code", 40202);
                BroadcastHelper.getInstance(LinkedME.getInstance().getContext()).sendBroadcast(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldSkipRequest(Context context) {
        // The request is skipped whenever the base class reports the context as invalid.
        return !super.isContextValid(context);
    }

    @Override
    public boolean isAuthRequired() {
        // Sent without authentication.
        return false;
    }
}
