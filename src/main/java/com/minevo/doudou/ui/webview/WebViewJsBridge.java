/*
 * Exposes @JavascriptInterface methods that let page script read app, device and user state and
 * open native screens. Read calls return strings built from AuthModel, AvRoomDataManager, the
 * device utilities and the position set by the host. Action calls launch activities through the
 * activity passed to the constructor, or post results onto RxBus and EventBus. Two flows keep
 * state between calls. startRecode stores a recorder and a target file in fields that stopRecode
 * later stops, uploads and deletes. requestTarotPay sends its outcome back to the page by running
 * script on the WebView.
 */
package com.minevo.doudou.ui.webview;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.alipay.sdk.app.PayTask;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.orhanobut.logger.Logger;
import com.minevo.doudou.ActivityLauncher;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.decoration.view.DecorationStoreActivity;
import com.minevo.doudou.pay.activity.ChargeActivity;
import com.minevo.doudou.ui.im.ActionRouter;
import com.minevo.doudou.ui.im.avtivity.NimP2PMessageActivity;
import com.minevo.doudou.ui.income.activity.MyIncomeActivity;
import com.minevo.doudou.ui.widget.ShareDialog;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.certification.event.CertificationResultEvent;
import com.minevo.xchat_android_core.file.FileModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.pay.model.alipay.AliPayResult;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.web.bean.WebJsBeanInfo;
import com.minevo.xchat_android_library.event.RxBus;
import com.minevo.xchat_android_library.record.AudioRecordConfig;
import com.minevo.xchat_android_library.record.ExtAudioRecorder;
import com.minevo.xchat_android_library.utils.AppInfoUtils;
import com.minevo.xchat_android_library.utils.AppUtils;
import com.minevo.xchat_android_library.utils.ChannelUtils;
import com.minevo.xchat_android_library.utils.DeviceUtils;
import com.minevo.xchat_android_library.utils.LogUtil;
import com.minevo.xchat_android_library.utils.NetworkUtils2;
import com.minevo.xchat_android_library.utils.ToastUtil;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import org.greenrobot.eventbus.EventBus;

import face.liveness.verify.helper.FaceVerifyHelper;

import java.io.File;
import java.util.Locale;
import java.util.Map;

/**
 * 提供JS与Java交互接口
 */
public class WebViewJsBridge {
    private static final String LOG_TAG = "";
    /**
     * The WebView is used only to push a result back into the page with evaluateJavascript.
     */
    private WebView webView;
    /**
     * Host activity used as the Context for launching screens and system services; some methods
     * check it for null first, others use it directly.
     */
    private BaseActivity activity;
    /**
     * Set by the host through setPosition and returned to script by getPosition; it stays 0 if
     * never set.
     */
    private int position;
    /**
     * Recorder and output file of the latest recording, written by startRecode and read by
     * stopRecode.
     */
    private ExtAudioRecorder audioRecorder;
    private File recordFile;

    public WebViewJsBridge(WebView webView, BaseActivity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 剪贴板复制
     */
    @JavascriptInterface
    public void clipboardToPhone(String str) {
        // The clipboard service is looked up only when an activity is present; without one,
        // nothing is copied and no toast is shown.
        ClipboardManager cmb = activity != null ? (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE) : null;
        ClipData mClipData = ClipData.newPlainText("text", str);
        if (cmb != null) {
            cmb.setPrimaryClip(mClipData);
            ToastUtil.show("");
        }
    }

    /**
     * 发起会话
     */
    @JavascriptInterface
    public void contactSomeOne(String account) {
        NimP2PMessageActivity.start(activity, account);
    }


    /**
     * 获取app版本号
     */
    @JavascriptInterface
    public String getAppVersion() {
        return AppInfoUtils.getVersionName(activity.getApplicationContext());
    }

    /**
     * 获取当前渠道
     */
    @JavascriptInterface
    public String getChannel() {
        return ChannelUtils.getChannel();
    }

    /**
     * 获取设备设备号
     */
    @JavascriptInterface
    public String getDeviceId() {
        return DeviceUtils.getDeviceId(BasicConfig.INSTANCE.getAppContext());
    }

    /**
     * 获取设备系统等信息
     */
    @JavascriptInterface
    public String getDeviceInfo() {
        // Builds a flat JSON object of platform, OS version, network operator and type, model, app
        // version name and code, device id and channel, then returns it as one string for the page
        // to parse.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("", "android");
        jsonObject.put("osVersion", Build.VERSION.RELEASE);
        jsonObject.put("app", "seekdreams");
        jsonObject.put("", String.valueOf(NetworkUtils2.getNetworkOperator(activity.getApplicationContext())));
        jsonObject.put("netType", String.valueOf(NetworkUtils2.getNetworkType(activity.getApplicationContext())));
        jsonObject.put("model", NetworkUtils2.getModel());
        jsonObject.put("appVersion", AppInfoUtils.getVersionName(activity.getApplicationContext()));
        jsonObject.put("appVersionCode", String.valueOf(AppUtils.getVersionCode(activity.getApplicationContext())));
        jsonObject.put("deviceId", DeviceUtils.getDeviceId(activity.getApplicationContext()));
        jsonObject.put("channel", ChannelUtils.getChannel());
        return jsonObject.toJSONString();
    }

    /**
     * 获取传入的位置信息
     */
    @JavascriptInterface
    public String getPosition() {
        return String.valueOf(position);
    }

    /**
     * 获取当前房间的uid
     */
    @JavascriptInterface
    public String getRoomUid() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // A missing room and a room uid of 0 both yield an empty string, so script can treat empty
        // as meaning no current room.
        if (roomInfo != null && roomInfo.getUid() != 0) {
            return String.valueOf(roomInfo.getUid());
        }
        return "";
    }

    /**
     * 获取系统的票据信息
     */
    @JavascriptInterface
    public String getTicket() {
        return AuthModel.get().getTicket();
    }

    /**
     * 获取当前登录用户的ID
     */
    @JavascriptInterface
    public String getUid() {
        return String.valueOf(AuthModel.get().getCurrentUid());
    }

    /**
     * 初始化页面的配置，json数据类型见{@link WebJsBeanInfo}
     */
    @JavascriptInterface
    public void initNav(String json) {
        // fastjson maps the page's JSON onto WebJsBeanInfo, and the result is wrapped in
        // WebNavInfoHolder so that RxBus subscribers for that type receive the nav config.
        WebJsBeanInfo webJsBeanInfo = JSON.parseObject(json, WebJsBeanInfo.class);
        RxBus.getInstance().post(new WebNavInfoHolder().setInfo(webJsBeanInfo));
    }

    @JavascriptInterface
    public void jumpAppointPage(String data) {
        Logger.e("jumpAppointPage: " + data);
        // The payload is parsed as a single DataBean. Its router type and its value, turned into a
        // string, go to ActionRouter, which picks the target screen.
        WebJsBeanInfo.DataBean newData = JSON.parseObject(data, WebJsBeanInfo.DataBean.class);
        ActionRouter.routeByType(activity, newData.getRouterType(), String.valueOf(newData.getRouterVal()));
    }

    @JavascriptInterface
    public int loadingStatus() {
        // Returns 1 when BasicConfig reports isCheck and 0 otherwise.
        return BasicConfig.INSTANCE.isCheck() ? 1 : 0;
    }

    /***
     * webview 打开充值页面
     */
    @JavascriptInterface
    public void openChargePage() {
        if (activity != null) {
            ChargeActivity.start(activity);
        }
    }

    /**
     * webview 打开装饰商城页面并定位到指定分页
     *
     * @param mallId 从1开始
     */
    @JavascriptInterface
    public void openDecorateMallPage(int mallId) {
        // The page sends a 1-based mallId, but the store takes a 0-based tab index, so mallId 3
        // opens tab 2; 0 or negative values open nothing.
        if (mallId <= 0) return;
        DecorationStoreActivity.start(activity, AuthModel.get().getCurrentUid(), mallId - 1);
    }

    /**
     * 人脸识别
     */
    @JavascriptInterface
    public void openFaceLiveness(String verifyToken) {
        Log.d(LOG_TAG, "openFaceLiveness() called");
        FaceVerifyHelper.start(activity, verifyToken, (auit, s) -> {
            Log.d(LOG_TAG, String.format(Locale.getDefault(), "openFaceLiveness: auit: %s, s: %s", auit, s));
            // Maps the verification result to a status code: pass gives 2, fail 1, not verified
            // -1, and any other result -3.
            int status = ALRealIdentityResult.AUDIT_PASS == auit ? 2 : (ALRealIdentityResult.AUDIT_FAIL == auit ? 1 : (ALRealIdentityResult.AUDIT_NOT == auit ? -1 : -3));
            // Only a pass marks the cached login user as certified. If this page was opened from
            // the income screen, a pass also starts the withdraw flow and closes the page.
            if (auit == ALRealIdentityResult.AUDIT_PASS) {
                UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
                if (cacheLoginUserInfo != null) {
                    cacheLoginUserInfo.setCertified(true);
                    if (activity instanceof CommonWebViewActivity && ((CommonWebViewActivity) activity).isStartFromIncome()) {
                        MyIncomeActivity.canWithdraw(activity);
                        activity.finish();
                    }
                }
            }
            // The status is posted for every outcome, not just a pass, so CertificationResultEvent
            // listeners also learn about failures.
            EventBus.getDefault().post(new CertificationResultEvent().setStatus(status));
        });
    }

    /**
     * webview 打开个人主页
     */
    @JavascriptInterface
    public void openPersonPage(String userId) {
        AbsNimLog.i(LOG_TAG, "openPersonPage：" + userId);
        // Empty ids are skipped, and a non-numeric id throws NumberFormatException, which is
        // caught and only printed, so bad input opens nothing.
        if (!TextUtils.isEmpty(userId)) {
            long uid = 0;
            try {
                uid = Long.parseLong(userId);
                ActivityLauncher.startUserInfoActivity(activity, uid);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 打开钱包界面
     */
    @JavascriptInterface
    public void openPurse() {
        AbsNimLog.i(LOG_TAG, "openPurse：");
        if (activity != null) {
            ActivityLauncher.startWalletActivity(activity);
        }
    }

    /**
     * webview 打开房间
     */
    @JavascriptInterface
    public void openRoom(String roomId) {
        AbsNimLog.i(LOG_TAG, "openRoom：" + roomId);
        // Same guard as the profile page: only a non-empty, numeric room id reaches
        // AVRoomActivity.
        if (!TextUtils.isEmpty(roomId)) {
            long rid = 0;
            try {
                rid = Long.parseLong(roomId);
                AVRoomActivity.start(activity, rid);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * webview 打开分享弹窗
     */
    @JavascriptInterface
    public void openSharePage() {
        Log.e(LOG_TAG, "openSharePage: ");
        // The host must be a CommonWebViewActivity because that activity is passed in as the share
        // listener; in any other host the call does nothing.
        if (activity != null && activity instanceof CommonWebViewActivity) {
            ShareDialog dialog = new ShareDialog(activity);
            dialog.setShareType(4);
            dialog.setShareListener((CommonWebViewActivity) activity);
            dialog.show();
        }
    }

    /**
     * 打开支付宝支付
     *
     * @param tarotOrderInfo orderInfo
     */
    @SuppressLint("CheckResult")
    @JavascriptInterface
    public void requestTarotPay(final String tarotOrderInfo) {
        LogUtil.print(tarotOrderInfo);
        // payV2 runs the Alipay flow and blocks until it returns a result map, which AliPayResult
        // wraps so the status can be read.
        final PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(tarotOrderInfo, true);
        AliPayResult aliPayResult = new AliPayResult(result);
        String resultStatus = aliPayResult.getResultStatus();
        // A status found in resultStatusMap is shown as a toast; an unknown status shows nothing
        // but still counts as failure below.
        String pay_result = AliPayResult.resultStatusMap.get(resultStatus);
        if (pay_result != null) {
            ToastUtil.show(pay_result);
        }
        // Only the status string "9000" reports success as 1 to the page; every other status
        // reports 0.
        final int success = "9000".equals(resultStatus) ? 1 : 0;

        // Android calls JavascriptInterface methods on a WebView background thread, but
        // evaluateJavascript must run on the UI thread, so the call to clientAlipayCallback is
        // posted to the WebView.
        webView.post(() ->
                webView.evaluateJavascript("clientAlipayCallback(" + success + ")", null));
    }

    @JavascriptInterface
    public boolean startRecode() {
        // Each call builds a fresh recorder and a new file, replacing the fields that stopRecode
        // reads.
        AudioRecordConfig config = new AudioRecordConfig.Builder().setEnabled(true).build();
        audioRecorder = new ExtAudioRecorder(config);
        // Recordings go into a subfolder of the app's external music directory; mkdir creates only
        // that last level, and its result is only logged.
        File parentFloder = new File(activity.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath()
                + File.separator + "wewawa");
        if (!parentFloder.exists()) {
            boolean mkdirResult = parentFloder.mkdir();
            Log.e(LOG_TAG, "startRecode: mkdirResult: " + mkdirResult);
        }
        // The file name includes the current time in milliseconds, so each recording gets its own
        // .wav file.
        recordFile = new File(parentFloder.getAbsolutePath(), "wewawa-" + System.currentTimeMillis() + ".wav");
        Log.i(LOG_TAG, "startRecode: myRecAudioFile path: " + recordFile.getAbsolutePath());

        audioRecorder.setOutputFile(recordFile.getAbsolutePath());
        audioRecorder.prepare();
        audioRecorder.start();
        // Returns true once start has been called; this method passes no failure back to script.
        return true;
    }

    @JavascriptInterface
    public String stopRecode() {
        // Without a prior startRecode there is nothing to stop, and the page gets null.
        if (audioRecorder != null && recordFile != null) {
            audioRecorder.stop();
            audioRecorder.release();
            // blockingGet waits on the calling thread for the upload to finish and returns the
            // remote URL; the local file is deleted only after that returns.
            String url = FileModel.get().uploadFile(recordFile.getAbsolutePath()).blockingGet();
            recordFile.delete();
            Log.i(LOG_TAG, "stopRecord: url: " + url);
            return url;
        }
        return null;
    }
}
