/*
 * Builds the install-registration request and applies the server's reply to stored SDK state. The
 * first constructor gathers device, screen, network and app details from DeviceInfo, plus values
 * from stored preferences, into one JSON body and passes it to setRequestData. If a JSON step
 * fails, it sets initFailed instead. processResponse reads the reply JSON, resets the stored link
 * fields, and saves identity, deep-link params and first-session data through prefHelper. It
 * broadcasts when first-session data arrives, stores the returned device id, and only then
 * persists link and state. The request is skipped when the context is invalid and needs no auth.
 */
package com.microquation.linkedme.android.request;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.debug.DebugHelper;
import com.microquation.linkedme.android.support.broadcast.BroadcastHelper;
import com.microquation.linkedme.android.request.core.ServerResponse;
import com.microquation.linkedme.android.util.DeviceInfo;
import com.microquation.linkedme.android.util.Defines.RequestKey;
import com.microquation.linkedme.android.util.Defines.RequestPath;
import com.microquation.linkedme.android.util.SessionStore;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterInstallRequest extends BaseRequest {
    /**
     * linkClickId must be non-null because it is compared with equals. An empty value leaves the
     * click id out of the body.
     */
    public RegisterInstallRequest(Context context, DeviceInfo deviceInfo, String linkClickId) {
        super(context, RequestPath.RegisterInstall.getValue());
        JSONObject deviceInfoJson = new JSONObject();
        try {
            String imei = deviceInfo.getImei();
            String imsi = deviceInfo.getImsi();
            String mac = deviceInfo.getMacAddress();
            if (!linkClickId.equals("")) {
                deviceInfoJson.put(RequestKey.LinkClickID.getValue(), linkClickId);
            }

            // putOpt adds nothing when the value is null, so any getter returning null drops its
            // key from the body. The later checks against "" also drop empty strings.
            deviceInfoJson.putOpt(RequestKey.LKME_DEVICE_ID.getValue(), LinkedME.getInstance().getDeviceId());
            deviceInfoJson.putOpt(RequestKey.LKME_DEVICE_NAME.getValue(), deviceInfo.getDeviceName());
            // Device type is sent as the fixed number 12, as in the open request.
            deviceInfoJson.putOpt(RequestKey.LKME_DEVICE_TYPE.getValue(), 12);
            deviceInfoJson.putOpt(RequestKey.LKME_DEVICE_IMEI.getValue(), imei);
            deviceInfoJson.putOpt(RequestKey.LKME_IMSI.getValue(), imsi);
            deviceInfoJson.putOpt(RequestKey.LKME_DEVICE_ANDROID_ID.getValue(), deviceInfo.getAndroidId());
            deviceInfoJson.putOpt(RequestKey.LKME_DEVICE_SERIAL_NUMBER.getValue(), deviceInfo.getSerialNumber());
            deviceInfoJson.putOpt(RequestKey.LKME_DEVICE_MAC.getValue(), mac);
            deviceInfoJson.putOpt(RequestKey.LKME_LOCAL_IP.getValue(), deviceInfo.getLocalIp());
            deviceInfoJson.putOpt(RequestKey.LKME_DEVICE_FINGERPRINT.getValue(), deviceInfo.getFingerprint());

            // TextUtils.equals(null, "") is false, so a null brand passes this test and is then
            // dropped by putOpt. Only an empty brand is stopped here.
            if (!TextUtils.equals(deviceInfo.getBrand(), "")) {
                deviceInfoJson.putOpt(RequestKey.LKME_DEVICE_BRAND.getValue(), deviceInfo.getBrand());
            }
            if (!TextUtils.equals(deviceInfo.getModel(), "")) {
                deviceInfoJson.putOpt(RequestKey.LKME_DEVICE_MODEL.getValue(), deviceInfo.getModel());
            }

            // The Bluetooth flag is sent only on API level 11 and above. On older devices the key
            // is absent.
            if (Build.VERSION.SDK_INT >= 11) {
                deviceInfoJson.putOpt(RequestKey.LKME_HAS_BLUETOOTH.getValue(), deviceInfo.hasBluetooth());
            }

            deviceInfoJson.putOpt(RequestKey.LKME_HAS_NFC.getValue(), deviceInfo.hasNfc());
            deviceInfoJson.putOpt(RequestKey.LKME_HAS_SIM.getValue(), deviceInfo.hasSim());
            if (!TextUtils.equals(deviceInfo.getOs(), "")) {
                deviceInfoJson.putOpt(RequestKey.LKME_OS.getValue(), deviceInfo.getOs());
            }
            deviceInfoJson.putOpt(RequestKey.LKME_OS_VERSION_INT.getValue(), deviceInfo.getOsVersionInt());
            // The OS version goes out as text through String.valueOf, while the int form is sent
            // under its own key just above.
            deviceInfoJson.putOpt(RequestKey.LKME_OS_VERSION.getValue(), String.valueOf(deviceInfo.getOsVersion()));

            // Screen values are copied straight from the DisplayMetrics fields. For example, a
            // 1080x1920 screen at 480 dpi sends dpi 480, height 1920 and width 1080.
            DisplayMetrics dm = deviceInfo.getDisplayMetrics();
            deviceInfoJson.putOpt(RequestKey.LKME_SCREEN_DPI.getValue(), dm.densityDpi);
            deviceInfoJson.putOpt(RequestKey.LKME_SCREEN_HEIGHT.getValue(), dm.heightPixels);
            deviceInfoJson.putOpt(RequestKey.LKME_SCREEN_WIDTH.getValue(), dm.widthPixels);
            deviceInfoJson.putOpt(RequestKey.LKME_IS_WIFI.getValue(), deviceInfo.isWifi());
            // The referrable value comes from stored preferences, not from the device.
            // processResponse requires it to equal 1 before caching params.
            deviceInfoJson.putOpt(RequestKey.LKME_IS_REFERRABLE.getValue(), prefHelper.getReferrable());
            deviceInfoJson.putOpt(RequestKey.LKME_IS_DEBUG.getValue(), DebugHelper.isDebug());
            deviceInfoJson.putOpt(RequestKey.LKME_LAT_VAL.getValue(), deviceInfo.getLatVal());
            deviceInfoJson.putOpt(RequestKey.LKME_GoogleAdvertisingID.getValue(), deviceInfo.getGoogleAdvertisingId());

            // getExternalUri is compared with equals, so prefHelper must return a non-null value
            // here. An empty URI is left out.
            if (!prefHelper.getExternalUri().equals("")) {
                deviceInfoJson.putOpt(RequestKey.External_Intent_URI.getValue(),
                        prefHelper.getExternalUri());
            }
            if (!TextUtils.equals(deviceInfo.getCarrier(), "")) {
                deviceInfoJson.putOpt(RequestKey.LKME_CARRIER.getValue(), deviceInfo.getCarrier());
            }
            if (!TextUtils.equals(deviceInfo.getAppVersion(), "")) {
                deviceInfoJson.putOpt(RequestKey.LKME_APP_VERSION.getValue(), deviceInfo.getAppVersion());
            }
            deviceInfoJson.putOpt(RequestKey.LKME_APP_VERSION_CODE.getValue(), deviceInfo.getAppVersionCode());
            deviceInfoJson.putOpt(RequestKey.LKME_SDK_UPDATE.getValue(), deviceInfo.getSdkUpdate(true));

            // The browser identity id is written to the debug log before it is added. A null id is
            // dropped by putOpt.
            String browserIdentityId = deviceInfo.getBrowserIdentityId();
            DebugHelper.log("browserIdentityId从剪切板中获取" + browserIdentityId);
            deviceInfoJson.putOpt(RequestKey.LKME_BROWSER_MISC.getValue(), browserIdentityId);

            // The body is set only after every field above has been added. A JSONException jumps
            // to the catch, and no body is set.
            setRequestData(deviceInfoJson);

        } catch (JSONException e) {
            e.printStackTrace();
            // initFailed, inherited from BaseRequest, records that the body could not be built.
            initFailed = true;
        }
    }

    /**
     * Builds the request from an already prepared path and JSON body, so no device data is
     * collected.
     */
    public RegisterInstallRequest(String requestPath, JSONObject deviceInfo, Context context) {
        super(requestPath, deviceInfo, context);
    }

    /**
     * Errors are ignored, so no stored link or session state changes on failure.
     */
    @Override
    public void handleRequestError(int errorCode, String errorMsg) {
    }

    /**
     * 处理安装统计的请求
     *
     * @param serverResponse 处理安装统计的结果
     * @param linkedME       LinkedME对象
     */
    @Override
    public void processResponse(ServerResponse serverResponse, LinkedME linkedME) {
        // Any exception is caught and only printed. Setters that already ran stay applied, and the
        // persist calls at the end are not reached.
        try {
            JSONObject infoResult = serverResponse.getJson();
            // optString returns an empty string when the link key is absent, so a reply without a
            // link clears the stored one.
            prefHelper.setLink(infoResult.optString(RequestKey.LKME_LINK.getValue()));

            // Clears the pending click id and the previous, app and deep link fields, whatever the
            // reply holds.
            prefHelper.setLinkClickId("");
            prefHelper.setPreviousLink("");
            prefHelper.setAppLink("");
            prefHelper.setDeepLink("");
            // Close-enabled is true only when the value is exactly 1. A missing key defaults to 0,
            // which gives false.
            prefHelper.setCloseEnabled(infoResult.optInt(RequestKey.LKME_CLOSE_ENABLE.getValue(), 0) == 1);
            prefHelper.setIdentity(infoResult.optString(RequestKey.LKME_IDENTITY.getValue()));

            // Params are cached only when three things hold: the reply says a link was clicked,
            // the stored click id reads empty, and referrable is exactly 1. optBoolean gives false
            // for a missing key.
            if (infoResult.optBoolean(RequestKey.LKME_CLICKED_LINKEDME_LINK.getValue()) && TextUtils.equals(prefHelper.getLinkClickId(), "") && prefHelper.getReferrable() == 1) {
                // This JSONObject constructor copies only the listed names and skips any that are
                // absent. For example, a reply without params yields just the two flags.
                JSONObject paramObject = new JSONObject(infoResult, new String[]{
                        RequestKey.LKME_IS_FIRST_SESSION.getValue(),
                        RequestKey.LKME_CLICKED_LINKEDME_LINK.getValue(),
                        RequestKey.Params.getValue()});
                prefHelper.setParams(paramObject.toString());//深度链接，缓存地址栏参数

            }
            // First-session data is stored only when both flags are present, whatever their
            // values. Otherwise the stored value is reset to an empty string.
            if (infoResult.has(RequestKey.LKME_IS_FIRST_SESSION.getValue())
                    && infoResult.has(RequestKey.LKME_CLICKED_LINKEDME_LINK.getValue())) {
                JSONObject infoJson = new JSONObject(infoResult, new String[]{
                        RequestKey.LKME_IS_FIRST_SESSION.getValue(),
                        RequestKey.LKME_CLICKED_LINKEDME_LINK.getValue(),
                        RequestKey.Params.getValue()});
                prefHelper.setFirstSessionData(infoJson.toString());
                // The broadcast, with the fixed action and code 40204, is sent only after the data
                // is saved through prefHelper.
                Intent intent = new Intent();
                intent.setAction("cc.linkedme.linkpage.MAIN_ACTION");
                intent.putExtra("code", 40204);
                BroadcastHelper.getInstance(LinkedME.getInstance().getContext()).sendBroadcast(intent);

            } else {
                prefHelper.setFirstSessionData("");
            }
            // A missing device id is stored in SessionStore as an empty string.
            String device_id = infoResult.optString(RequestKey.LKME_DEVICE_ID.getValue());
            SessionStore.getInstance(LinkedME.getInstance().getContext()).setDeviceId(device_id);
            // Persistence runs last, after every setter above has updated prefHelper.
            prefHelper.persistLink();
            prefHelper.persistState();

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
