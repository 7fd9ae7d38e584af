/*
 * Static helpers that open screens. Most build an explicit Intent and go through start, the
 * profile editor is looked up by class name in startByName, and the two web pages join
 * UriProvider.JAVA_WEB_URL with a fixed path. Every entry point returns silently on a null
 * context.
 */
package com.minevo.doudou;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.minevo.doudou.ui.login.ForgetPswActivity;
import com.minevo.doudou.ui.login.RegisterActivity;
import com.minevo.doudou.ui.setting.SettingActivity;
import com.minevo.doudou.ui.wallet.activity.MyWalletActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.user.UserInfoActivity;
import com.minevo.xchat_android_core.UriProvider;

/**
 * Opens the app's common screens from anywhere: a user's page, settings, wallet, password reset,
 * registration, profile editing, and the FAQ and contact web pages.
 */
public final class ActivityLauncher {

    /**
     * The profile editor, opened by name when the app declares it; a toast says so otherwise.
     */
    static final String USER_INFO_MODIFY_ACTIVITY = "com.minevo.doudou.user.UserInfoModifyActivity";

    /**
     * Begins with a slash, so JAVA_WEB_URL should not end with one; XChatApplication strips
     * closing slashes from an override, so an address A/ yields
     * A/seekdreams/modules/rules/faq.html rather than a double slash.
     */
    static final String FAQ_PATH = "/seekdreams/modules/rules/faq.html";
    static final String CONTACT_PATH = "/seekdreams/modules/rules/contact.html";

    private ActivityLauncher() {
    }

    public static void startUserInfoActivity(Context context, long userId) {
        if (context == null) {
            return;
        }
        UserInfoActivity.UserInfoLauncher.start(context, userId);
    }

    public static void startSettingActivity(Context context) {
        start(context, new Intent(context, SettingActivity.class));
    }

    public static void startWalletActivity(Context context) {
        start(context, new Intent(context, MyWalletActivity.class));
    }

    public static void startForgetPswActivity(Context context) {
        start(context, new Intent(context, ForgetPswActivity.class));
    }

    public static void startRegisterActivity(Context context) {
        start(context, new Intent(context, RegisterActivity.class));
    }

    public static void startUserInfoModifyActivity(Context context, long userId) {
        startByName(context, USER_INFO_MODIFY_ACTIVITY, "userId", userId);
    }

    public static void openFaqWebView(Context context) {
        if (context == null) {
            return;
        }
        CommonWebViewActivity.start(context, UriProvider.JAVA_WEB_URL.concat(FAQ_PATH));
    }

    public static void openContactWebView(Context context) {
        if (context == null) {
            return;
        }
        CommonWebViewActivity.start(context, UriProvider.JAVA_WEB_URL.concat(CONTACT_PATH));
    }

    /**
     * A context that is not an Activity has no task to join, so the new screen needs
     * FLAG_ACTIVITY_NEW_TASK or startActivity throws.
     */
    private static void start(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void startByName(Context context, String className, String extraKey, long extraValue) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // The component is named by a string inside this package, so the class need not exist at
        // build time; the resolve check below decides at run time.
        intent.setComponent(new ComponentName(context.getPackageName(), className));
        if (extraKey != null) {
            // Stored as a long, so the target has to read it with getLongExtra.
            intent.putExtra(extraKey, extraValue);
        }
        // No activity matches: a short toast replaces the launch, which would otherwise throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, "该功能暂未开放", Toast.LENGTH_SHORT).show();
            return;
        }
        start(context, intent);
    }
}
