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
import com.alibaba.security.cloud.build.a0;
import com.alibaba.security.cloud.build.d0;
import com.alibaba.security.cloud.build.f0;
import com.alibaba.security.cloud.build.m1;
import com.alibaba.security.cloud.build.n;
import com.alibaba.security.cloud.build.p1;
import com.alibaba.security.cloud.build.r1;
import com.alibaba.security.cloud.build.v2;
import com.alibaba.security.cloud.build.x;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.alibaba.security.realidentity.b_2;
import com.alibaba.security.realidentity.c_2;
import com.alibaba.security.realidentity.d;

public class RealIdentityEntry {

    public static boolean initialized = false;

    public static boolean verifying = false;

    public static String cloudUrl = "https://market.m.taobao.com/app/msd/m-rp-h5/cloud.html";

    public static boolean isTooFrequent() {
        // Only rejects while a verification is in flight; once a wrapped callback clears
        // verifying, the next start is always accepted.
        return verifying && r1.a(2000L);
    }

    public static void initDefault(final Context context) {
        //校验过程中不显示进度条
        TransitionMode mode = TransitionMode.NULL;
        final ALBiometricsConfig config = new ALBiometricsConfig(null, null, null, null, null, null, null, mode, true);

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
        v2 registry = v2.a_2.a;
        // The assignment inside the condition always yields a non-null object, so this block
        // always runs. The order matters: clear first, then register the four fixed classes, then
        // the registry's own list.
        if ((registry.a = new m1()) != null) {
            n.a.clear();
            Class[] classes = registry.a.a();
            n.a(new Class[]{x.class, a0.class, d0.class, f0.class});
            n.a(classes);
        }

        //设置SDK版本信息
        p1.a = "rpsdk";
        p1.a = "4.0.0";
        p1.c = "Examplesoft";
        p1.d = "4.0.0 20200318";

        initWindVane(context);

        b_2.c().a(cloudUrl);

        r1.e = context.getApplicationContext().getApplicationContext();
        //初始化生物识别实例接口
        b_2.c().a(context, config);
        // Set only after every earlier step has returned. If one of them throws, initialized stays
        // false and the next start call runs initDefault again.
        initialized = true;
        // A fresh init drops any verifying flag left over from an earlier session.
        verifying = false;

        // These dependency checks run only in debuggable builds. A missing dependency is logged
        // three times and never stops initialization.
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
                // getIdentifier returns 0 when no drawable with this name exists in the app
                // package, so resId <= 0 means the resource is missing.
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
            // A single try covers all four calls, so if one throws, the calls after it are
            // skipped.
            try {
                r1.a(context, "libALBiometricsJni.so");
                r1.a(context, "libALBiometricsCameraAdapter.so");
                r1.a(context, "libALBiometricsCamera2Adapter.so");
                r1.a(context, "libc++_shared.so");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        //初始化稳定性监控
        AppStableMonitor.init(debug);

    }

    public static void initWindVane(Context context) {

        WindVaneSDK.openLog(true);
        WindVaneSDK.setEnvMode(EnvEnum.ONLINE);
        WVAppParams appParams = new WVAppParams();
        // If reading the identifiers throws, for example for a missing permission, both fall back
        // to empty strings and WindVane still initializes.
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
                                   final c_2 callback) {
        // Lazy init with the default config, which shows no progress bar while verifying.
        if (!initialized) {
            initDefault(context);
        }

        // Checked before verifying is set, so a rejected call leaves the state of the running
        // session untouched.
        if (isTooFrequent()) {
            AppStableMonitor.log("start invoke too quickly", token, "");
            if (callback != null) {
                // The rejection goes to the caller's callback directly, not through wrapCallback,
                // so it does not clear verifying or destroy the monitor. -3 is the code for a call
                // that came too quickly.
                callback.onAuditResult(ALRealIdentityResult.AUDIT_NOT, String.valueOf(-3));
            }
            return;
        }

        // Stays true until a wrapped callback reports a result or initSdk runs again.
        verifying = true;

        r1.f = token;

        r1.a(context);

        AppStableMonitor.startCrashMonitor();

        b_2.c().a(token, context, wrapCallback(context, callback));
    }

    /**
     * 通过页面地址启动人脸识别业务
     *
     * @param context  上下文
     * @param url      页面地址
     * @param callback 认证结果回调
     */
    public static void startVerifyWithUrl(final Context context, final String url,
                                          final c_2 callback) {
        if (!initialized) {
            initDefault(context);
        }

        if (isTooFrequent()) {
            AppStableMonitor.log("startVerifyWithUrl invoke too quickly", "", "");
            if (callback != null) {
                callback.onAuditResult(ALRealIdentityResult.AUDIT_NOT, String.valueOf(-3));
            }
            return;
        }

        verifying = true;

        r1.a(context);

        AppStableMonitor.startCrashMonitor();

        b_2.c().c(url, context, wrapCallback(context, callback));
    }

    public static void startVerifyByNative(final Context context, final String token,
                                           final c_2 callback) {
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

        r1.a(context);

        AppStableMonitor.startCrashMonitor();

        // Here the token is stored after the monitor starts; startVerify stores it before.
        r1.f = token;

        b_2.c().b(token, context, wrapCallback(context, callback));
    }

    /**
     * 包装用户认证回调
     *
     * @param callback 客户认证回调
     * @return sdk认证回调
     */
    public static c_2 wrapCallback(final Context context, final c_2 callback) {

        // Every wrapper does the same cleanup and clears verifying before the caller sees the
        // result. Because of that, a new verification started from inside the caller's
        // onAuditResult is not rejected by the verifying check.
        c_2 callback2 = null;

        if (callback == null) {
            // Even with no caller callback, the session must still be cleaned up and the flag
            // reset, or every later start would be checked as too frequent.
            callback2 = new c_2() {

                @Override
                public void onAuditResult(ALRealIdentityResult resultCode, String code) {

                    r1.c(context);

                    verifying = false;

                    AppStableMonitor.destroyMonitor();
                }

            };


        } else if (callback instanceof d) {
            //有回调接口
            callback2 = new d() {

                @Override
                public void a() {
                    r1.b("ALRealIdentityCallbackExt onBiometricsStart");
                    ((d) callback).a();
                }

                @Override
                public void onAuditResult(ALRealIdentityResult resultCode, String code) {
                    r1.b("ALRealIdentityCallbackExt onAuditResult:" + resultCode + " code:" + code);

                    r1.c(context);

                    verifying = false;

                    // The monitor is destroyed only after the caller's callback returns.
                    callback.onAuditResult(resultCode, code);

                    AppStableMonitor.destroyMonitor();
                }

                @Override
                public void a(boolean stop) {
                    r1.b("ALRealIdentityCallbackExt onBiometricsStop:" + stop);
                    ((d) callback).a(stop);
                }

            };

        } else {

            callback2 = new c_2() {

                @Override
                public void onAuditResult(ALRealIdentityResult resultCode, String code) {
                    r1.b("ALRealIdentityCallback onAuditResult:" + resultCode + " code:" + code);

                    r1.c(context);

                    verifying = false;

                    callback.onAuditResult(resultCode, code);

                    AppStableMonitor.destroyMonitor();
                }

            };

        }

        return callback2;


    }
}
