/*
 * Starts identity verification from static methods and sets up what they need: JS bridge APIs, SDK
 * version fields, the WindVane web container and the verification manager. The static flags
 * initialized and verifying are shared by all methods. Each start method runs initDefault if
 * initSdk has not run yet and rejects calls made too soon while a verification is active.
 * Otherwise it marks verifying, begins a session and crash monitoring, and passes the manager a
 * wrapped callback. That wrapper ends the session, clears verifying and destroys the monitor when
 * a result arrives, so the next start call is accepted.
 */
package app.realidentity.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.util.PhoneInfo;
import android.util.Log;

import com.alibaba.security.biometrics.monitor.AppStableMonitor;
import com.alibaba.security.biometrics.theme.ALBiometricsConfig;
import com.alibaba.security.biometrics.transition.TransitionMode;
import com.alibaba.security.cloud.build.AppUtils;
import com.alibaba.security.cloud.build.GetDeviceInfoApi;
import com.alibaba.security.cloud.build.JsApiRegistry;
import com.alibaba.security.cloud.build.ModuleProvider;
import com.alibaba.security.cloud.build.SdkVersion;
import com.alibaba.security.cloud.build.ServiceHandle;
import com.alibaba.security.cloud.build.SetTitleApi;
import com.alibaba.security.cloud.build.StartVerifyByNativeApi;
import com.alibaba.security.cloud.build.WuaTokenHandler;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.alibaba.security.realidentity.BiometricsLifecycleListener;
import com.alibaba.security.realidentity.RealIdentityListener;
import com.alibaba.security.realidentity.RealIdentityManager;

public class RealIdentityEntry {

    /**
     * Set true at the end of initSdk; each start method checks it and falls back to initDefault
     * when it is still false.
     */
    public static boolean initialized = false;

    /**
     * True from an accepted start call until a wrapped callback's onAuditResult runs; while it is
     * true, isTooFrequent may reject new starts.
     */
    public static boolean verifying = false;

    /**
     * Handed to the manager inside initSdk, so changing it later only takes effect on the next
     * initSdk call.
     */
    public static String cloudUrl = "https://market.m.taobao.com/app/msd/m-rp-h5/cloud.html";

    public static boolean isTooFrequent() {
        // Because of the short-circuit, AppUtils.isTooFrequent is not called at all when no
        // verification is active; with one active, the 2000 ms interval check decides.
        return verifying && AppUtils.isTooFrequent(2000L);
    }

    public static void initDefault(final Context context) {
        //校验过程中不显示进度条
        TransitionMode mode = TransitionMode.NULL;
        // Only the transition mode and the trailing flag are set; every other constructor argument
        // is passed as null.
        final ALBiometricsConfig config = new ALBiometricsConfig(null, null, null, null, null, null, null, mode, true);

        // Default initialization always runs with debug off, so AppStableMonitor.init receives
        // false.
        initSdk(context, false, config);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param debug   调试开关
     * @param config  配置项
     */
    public static void initSdk(final Context context, final boolean debug, final ALBiometricsConfig config) {


        //注册模块类
        ModuleProvider registry = ModuleProvider.SingletonHolder.INSTANCE;
        if ((registry.delegate = new ServiceHandle()) != null) {
            // Clearing first keeps entries from an earlier initSdk call out of the list; the four
            // built-in APIs are registered before the classes the delegate returns.
            JsApiRegistry.apis.clear();
            Class[] classes = registry.delegate.getJsApis();
            JsApiRegistry.register(new Class[]{GetDeviceInfoApi.class, SetTitleApi.class, StartVerifyByNativeApi.class, WuaTokenHandler.class});
            JsApiRegistry.register(classes);
        }

        //设置SDK版本信息
        SdkVersion.name = "rpsdk";
        SdkVersion.version = "4.0.0";
        SdkVersion.vendor = "Examplesoft";
        SdkVersion.build = "4.0.0 20200318";

        initWindVane(context);

        RealIdentityManager.getInstance().setCloudUrl(cloudUrl);

        // The application context is kept in a static field instead of the passed context, so it
        // stays valid after a passed Activity is destroyed.
        AppUtils.context = context.getApplicationContext().getApplicationContext();
        //初始化生物识别实例接口
        RealIdentityManager.getInstance().init(context, config);
        initialized = true;
        // Resetting verifying here means a repeated initSdk also clears a verification still
        // marked as running.
        verifying = false;

        // Integration checks run only when the host app is debuggable; each missing class,
        // resource or library logs errors and never stops initialization.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            try {
                Class.forName("com.alibaba.fastjson.JSON");
            } catch (ClassNotFoundException e) {
                android.util.Log.e("RPSDK", "重要的接入错误日志打三次，检查FastJson是否接入且依赖版本功能与fastjson-1.2.62一致!!!");
                android.util.Log.e("RPSDK", "重要的接入错误日志打三次，检查FastJson是否接入且依赖版本功能与fastjson-1.2.62一致!!!");
                android.util.Log.e("RPSDK", "重要的接入错误日志打三次，检查FastJson是否接入且依赖版本功能与fastjson-1.2.62一致!!!");
            }
            try {
                Class.forName("okhttp3.OkHttpClient");
            } catch (ClassNotFoundException e) {
                android.util.Log.e("RPSDK", "重要的接入错误日志打三次，检查okhttp3是否接入正确！！！");
                android.util.Log.e("RPSDK", "重要的接入错误日志打三次，检查okhttp3是否接入正确！！！");
                android.util.Log.e("RPSDK", "重要的接入错误日志打三次，检查okhttp3是否接入正确！！！");
            }
            try {
                Class.forName("okhttp3.logging.HttpLoggingInterceptor");
            } catch (ClassNotFoundException e) {
                android.util.Log.e("RPSDK", "重要的接入错误日志打三次，检查logging-interceptor是否接入！！！");
                android.util.Log.e("RPSDK", "重要的接入错误日志打三次，检查logging-interceptor是否接入！！！");
                android.util.Log.e("RPSDK", "重要的接入错误日志打三次，检查logging-interceptor是否接入！！！");
            }
            try {
                // getIdentifier returns 0 when no matching resource exists, so resId <= 0 means
                // the drawable is absent from the package.
                int resId = context.getResources().getIdentifier("yw_1222_0670", "drawable", context.getPackageName());
                new StringBuilder().append("yw_1222_0670 resId:").append(resId).toString();
                if (resId <= 0) {
                    android.util.Log.e("RPSDK", "重要的接入错误日志打三次，检查yw_1222_0670是否接入！！！");
                    android.util.Log.e("RPSDK", "重要的接入错误日志打三次，检查yw_1222_0670是否接入！！！");
                    android.util.Log.e("RPSDK", "重要的接入错误日志打三次，检查yw_1222_0670是否接入！！！");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                int resId = context.getResources().getIdentifier("yw_1222_0670", "drawable", context.getPackageName());
                if (resId <= 0) {
                    android.util.Log.e("RPSDK", "重要的接入错误日志打三次，检查yw_1222_0670是否接入！！！");
                    android.util.Log.e("RPSDK", "重要的接入错误日志打三次，检查yw_1222_0670是否接入！！！");
                    android.util.Log.e("RPSDK", "重要的接入错误日志打三次，检查yw_1222_0670是否接入！！！");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                // Any Throwable from these native library checks is printed and swallowed, so
                // initialization still reaches the monitor setup.
                AppUtils.checkNativeLibrary(context, "libALBiometricsJni.so");
                AppUtils.checkNativeLibrary(context, "libALBiometricsCameraAdapter.so");
                AppUtils.checkNativeLibrary(context, "libALBiometricsCamera2Adapter.so");
                AppUtils.checkNativeLibrary(context, "libc++_shared.so");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        //初始化稳定性监控
        AppStableMonitor.init(debug);

    }

    public static void initWindVane(Context context) {

        // Logging and the online environment are set before WindVaneSDK.init reads the params.
        WindVaneSDK.openLog(true);
        WindVaneSDK.setEnvMode(EnvEnum.ONLINE);
        WVAppParams appParams = new WVAppParams();
        // If reading either device identifier throws, both fall back to empty strings so WindVane
        // still initializes.
        try {
            appParams.imei = PhoneInfo.getImei(context);
            appParams.imsi = PhoneInfo.getImsi(context);
        } catch (Exception e) {
            appParams.imei = "";
            appParams.imsi = "";
        }

        appParams.ttid = "";
        appParams.appTag = "rpsdktest";
        appParams.appVersion = "1.0";
        appParams.appKey = "YOUR_APP_KEY";
        WindVaneSDK.init(context, appParams);

        // The JS bridge is initialized after WindVaneSDK.init.
        WVJsBridge.getInstance().init();
    }

    /**
     * 启动人脸识别业务
     *
     * @param context  上下文
     * @param token    认证标识
     * @param callback 认证结果回调
     */
    public static void startVerify(final Context context, final String token,
                                   final RealIdentityListener callback) {
        // Lazy setup: a caller that never ran initSdk gets the initDefault configuration on its
        // first start call.
        if (!initialized) {
            initDefault(context);
        }

        // A rejected call reports AUDIT_NOT with code "-3" and returns without touching verifying,
        // the session or the monitor.
        if (isTooFrequent()) {
            AppStableMonitor.log("start invoke too quickly", token, "");
            if (callback != null) {
                callback.onAuditResult(ALRealIdentityResult.AUDIT_NOT, String.valueOf(-3));
            }
            return;
        }

        // Set before the manager starts, so a second call within the interval is rejected by
        // isTooFrequent.
        verifying = true;

        AppUtils.verifyToken = token;

        AppUtils.beginSession(context);

        AppStableMonitor.startCrashMonitor();

        RealIdentityManager.getInstance().startVerify(token, context, wrapCallback(context, callback));
    }

    /**
     * 通过页面地址启动人脸识别业务
     *
     * @param context  上下文
     * @param url      页面地址
     * @param callback 认证结果回调
     */
    public static void startVerifyWithUrl(final Context context, final String url,
                                          final RealIdentityListener callback) {
        if (!initialized) {
            initDefault(context);
        }

        if (isTooFrequent()) {
            // No token is known here, so the log gets an empty one, and AppUtils.verifyToken is
            // left unchanged from any earlier call.
            AppStableMonitor.log("startVerifyWithUrl invoke too quickly", "", "");
            if (callback != null) {
                callback.onAuditResult(ALRealIdentityResult.AUDIT_NOT, String.valueOf(-3));
            }
            return;
        }

        verifying = true;

        AppUtils.beginSession(context);

        AppStableMonitor.startCrashMonitor();

        RealIdentityManager.getInstance().startVerifyWithUrl(url, context, wrapCallback(context, callback));
    }

    public static void startVerifyByNative(final Context context, final String token,
                                           final RealIdentityListener callback) {
        if (!initialized) {
            initDefault(context);
        }

        if (isTooFrequent()) {
            AppStableMonitor.log("startVerifyByNative invoke too quickly", token, "");
            if (callback != null) {
                callback.onAuditResult(ALRealIdentityResult.AUDIT_NOT, String.valueOf(-3));
            }
            return;
        }

        verifying = true;

        AppUtils.beginSession(context);

        AppStableMonitor.startCrashMonitor();

        // Unlike startVerify, the token is stored after the session begins.
        AppUtils.verifyToken = token;

        RealIdentityManager.getInstance().startVerifyByNative(token, context, wrapCallback(context, callback));
    }

    /**
     * 包装用户认证回调
     *
     * @param callback 客户认证回调
     * @return sdk认证回调
     */
    public static RealIdentityListener wrapCallback(final Context context, final RealIdentityListener callback) {

        // The wrapper has three shapes: one for no client callback, one for a lifecycle-aware
        // callback and one for a plain listener.
        RealIdentityListener callback2 = null;

        if (callback == null) {
            // Even without a client callback a wrapper is needed, so the session still ends and
            // verifying is cleared; the result itself is dropped.
            callback2 = new RealIdentityListener() {

                @Override
                public void onAuditResult(ALRealIdentityResult resultCode, String code) {

                    AppUtils.endSession(context);

                    verifying = false;

                    AppStableMonitor.destroyMonitor();
                }

            };


        } else if (callback instanceof BiometricsLifecycleListener) {
            //有回调接口
            callback2 = new BiometricsLifecycleListener() {

                @Override
                public void onBiometricsStart() {
                    AppUtils.log("ALRealIdentityCallbackExt onBiometricsStart");
                    ((BiometricsLifecycleListener) callback).onBiometricsStart();
                }

                @Override
                public void onAuditResult(ALRealIdentityResult resultCode, String code) {
                    AppUtils.log("ALRealIdentityCallbackExt onAuditResult:" + resultCode + " code:" + code);

                    // Cleanup and clearing verifying happen before forwarding, so a start call
                    // made from inside the client's onAuditResult passes isTooFrequent.
                    AppUtils.endSession(context);

                    verifying = false;

                    callback.onAuditResult(resultCode, code);

                    AppStableMonitor.destroyMonitor();
                }

                @Override
                public void onBiometricsStop(boolean stop) {
                    AppUtils.log("ALRealIdentityCallbackExt onBiometricsStop:" + stop);
                    ((BiometricsLifecycleListener) callback).onBiometricsStop(stop);
                }

            };

        } else {

            // For a plain listener the same cleanup order is used: end session, clear verifying,
            // forward the result, then destroy the monitor.
            callback2 = new RealIdentityListener() {

                @Override
                public void onAuditResult(ALRealIdentityResult resultCode, String code) {
                    AppUtils.log("ALRealIdentityCallback onAuditResult:" + resultCode + " code:" + code);

                    AppUtils.endSession(context);

                    verifying = false;

                    callback.onAuditResult(resultCode, code);

                    AppStableMonitor.destroyMonitor();
                }

            };

        }

        // Never null: exactly one of the three branches assigns the wrapper.
        return callback2;


    }
}
