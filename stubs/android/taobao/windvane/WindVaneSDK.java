// Stand-in for the WindVane hybrid-web SDK entry point: keeps the log switch, environment and the
// app parameters given at init (there is no web container behind it).
package android.taobao.windvane;

import android.content.Context;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;

public class WindVaneSDK {

    private static volatile boolean logOpen;
    private static volatile EnvEnum envMode = EnvEnum.ONLINE;
    private static volatile WVAppParams appParams;
    private static volatile Context context;

    public static void openLog(boolean open) {
        // Only stored: nothing here reads logOpen or envMode, so the logging and the server
        // environment never change, unlike WindVane, where these calls switch both.
        logOpen = open;
    }

    public static void setEnvMode(EnvEnum env) {
        envMode = env == null ? EnvEnum.ONLINE : env;
    }

    /** Needs a context and parameters carrying an appKey. */
    public static void init(Context ctx, WVAppParams params) {
        if (ctx == null || params == null || params.appKey == null) {
            throw new IllegalArgumentException("WindVaneSDK.init needs a context and app params with an appKey");
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appParams = params;
    }

    public static boolean isInitialized() {
        return appParams != null;
    }
}
