/*
 * Process-wide setup. onCreate configures, in order, the app context and Rx error handling, the
 * server address and API client, the IM SDK with its attachment parser and message observers, then
 * the models that must exist before login. readBackendUrl supplies an optional address override,
 * and getLeakWatcher hands out the one watcher this application owns.
 */
package com.minevo.doudou.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.minevo.doudou.R;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachParser;
import com.minevo.xchat_android_core.interceptor.ParamsInterceptor;
import com.minevo.xchat_android_core.manager.IMMessageManager;
import com.minevo.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.room.face.DynamicFaceModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_library.widget.ActionItem;
import com.minevo.xchat_android_library.CommonApplication;
import com.minevo.xchat_android_library.net.api.ApiFactory;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.doudou.R;
import com.minevo.xchat_android_library.widget.ActionItem;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.msg.MsgService;

import com.orhanobut.logger.Logger;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Application. At start it fills in the settings the code reads (BasicConfig, the server
 * address, the API client, the IM SDK and its custom attachments). Screens hand themselves to its
 * leak watcher when they are destroyed in debug builds.
 */
public class XChatApplication extends CommonApplication {

    /** System property, then manifest meta-data, naming the server address; unset keeps UriProvider's own. */
    public static final String BACKEND_URL_KEY = "backend.url";

    private final LeakWatcher leakWatcher = new LeakWatcher();

    /** The watcher of the running application; a context of another application gets a fresh one. */
    public static LeakWatcher getLeakWatcher(Context context) {
        // A null context, or one whose application is not this class, gets a new watcher that
        // nothing else keeps, so objects watched on it are never reported.
        Context app = context == null ? null : context.getApplicationContext();
        return app instanceof XChatApplication ? ((XChatApplication) app).leakWatcher : new LeakWatcher();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // First, so BasicConfig has the context before its channel and debug flag are read below.
        BasicConfig.INSTANCE.setAppContext(this);
        // Many calls subscribe with no error consumer and handle errors in doOnError; an error
        // that reaches no consumer is logged instead of ending the app.
        RxJavaPlugins.setErrorHandler(throwable -> Logger.e(throwable, "Rx error with no consumer"));

        String backendUrl = readBackendUrl();
        // An empty or missing override leaves UriProvider's built-in address in place.
        if (!TextUtils.isEmpty(backendUrl)) {
            // The app's pages are this address followed by "/path", so it is kept without the closing slash.
            UriProvider.initDevUri(backendUrl.replaceAll("/+$", ""));
        }
        // Computed after any override and given one closing slash for the API client: A becomes
        // A/, while A/ stays as it is.
        String baseUrl = UriProvider.JAVA_WEB_URL.endsWith("/")
                ? UriProvider.JAVA_WEB_URL : UriProvider.JAVA_WEB_URL + "/";
        // Handed to ParamsInterceptor for the API client; the channel comes from BasicConfig.
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("channel", BasicConfig.INSTANCE.getChannel());
        ApiFactory.init(this, baseUrl, BasicConfig.INSTANCE.isDebuggable(), new ParamsInterceptor(params));

        // The SDK is initialised before its MsgService is asked for below.
        NIMClient.init(this, null, new SDKOptions());
        NimUIKit.init(this);
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // The private messages' observers (lottery and level-up notices, recent contacts, message states).
        IMMessageManager.get().init();
        // These models follow the login through EventBus from their constructors: made now, they
        // hear the first login (the user model then loads the current user, the pay model the wallet).
        UserModel.get();
        PublicChatHallModel.get();
        PayModel.get();
        // The room faces: the list (and its pictures) kept from last time, then the server's.
        DynamicFaceModel.get().init();
        // The user card's actions show in this item layout.
        ActionItem.defaultLayoutRes = R.layout.item_user_card_action;
    }

    private String readBackendUrl() {
        // A system property wins over the manifest meta-data.
        String url = System.getProperty(BACKEND_URL_KEY);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(BACKEND_URL_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            // Treated as no override.
            return null;
        }
    }
}
