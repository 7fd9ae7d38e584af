/*
 * Holds the server base addresses as mutable static state and builds page and service URLs from
 * them. Startup calls init, optionally after initDevUri, to pick the host for the product or test
 * setting. Until then, both addresses hold BASE_URL. Each getter concatenates its path onto
 * JAVA_WEB_URL or IM_SERVER_URL at call time, so results follow whichever host was chosen last.
 */
package com.minevo.xchat_android_core;

import android.text.TextUtils;

import com.minevo.xchat_android_library.utils.preference.PreferenceStore;

public class UriProvider {

    private static final String BASE_URL = "https://www.app-host.example/";

    /**
     * Holds the URL from the last initDevUri call. initTestUri prefers it over the URL passed to
     * init, so a debug host set before init survives it.
     */
    private static String DEBUG_URL;
    public static String JAVA_WEB_URL = BASE_URL;  //java web服务地址
    public static String IM_SERVER_URL = BASE_URL; //IM Rest服务地址

    /**
     * Product sets both addresses to serverDevUrl and Test defers to initTestUri. Any other
     * setting leaves both fields as they were.
     */
    public static void init(Env.UriSetting uriSetting, String serverDevUrl) {
        if (uriSetting == Env.UriSetting.Product) {
            initProductUri(serverDevUrl);
        } else if (uriSetting == Env.UriSetting.Test) {
            initTestUri(serverDevUrl);
        }
    }

    /**
     * Also records the URL in DEBUG_URL for later Test-mode init calls. Example: initDevUri("x")
     * followed by init(Test, "y") with a nonzero stored environment leaves both addresses at "x".
     */
    public static void initDevUri(String javaDebugUrl) {
        DEBUG_URL = javaDebugUrl;
        JAVA_WEB_URL = javaDebugUrl;
        IM_SERVER_URL = javaDebugUrl;
    }

    private static void initProductUri(String serverDevUrl) {
        JAVA_WEB_URL = serverDevUrl;
        IM_SERVER_URL = serverDevUrl;
    }

    private static void initTestUri(String serverDevUrl) {
        // stored environment 0 means the product server
        int environment = PreferenceStore.getInstance().getInt("enviroment");
        // Zero falls back to the built-in BASE_URL and ignores both serverDevUrl and any debug
        // URL.
        if (environment == 0) {
            initProductUri(BASE_URL);
            return;
        }

        // A null or empty DEBUG_URL falls through to serverDevUrl, which initDevUri then stores as
        // DEBUG_URL for later calls.
        if (!TextUtils.isEmpty(DEBUG_URL)) {
            initDevUri(DEBUG_URL);
        } else {
            initDevUri(serverDevUrl);
        }
    }

    /**
     * 秀场房间，查找资源网址
     */
    public static String getGroupResourceBaseUri() {
        return JAVA_WEB_URL.concat("/app/service/resource/list");
    }

    public static String getReportWallUrl() {
        return JAVA_WEB_URL.concat("/seekdreams/modules/inform/inform-list.html");
    }

    public static String getHomeRankingUrl() {
        return JAVA_WEB_URL.concat("/seekdreams/modules/rank/index.html");
    }

    public static String getFamilyInstructionUrl() {
        return JAVA_WEB_URL.concat("/seekdreams/modules/family/handbook.html");
    }

    public static String getFamilyCurrencyHelpUrl() {
        return JAVA_WEB_URL.concat("/seekdreams/modules/family/faq.html");
    }

    public static String getCreateFamilyUrl() {
        return JAVA_WEB_URL.concat("/seekdreams/modules/family/create.html");
    }

    public static String getErbanTopMessageUrl() {
        return JAVA_WEB_URL.concat("/modules/headNews/index.html");
    }

    /**
     * Uses IM_SERVER_URL rather than JAVA_WEB_URL. Every init path shown sets both to the same
     * host, but they can differ because both fields are public and assignable.
     */
    public static String getRoomBg() {
        return IM_SERVER_URL.concat("/modules/noble/roomBgList.html");
    }

    public static String getNobleIntroducePage() {
        return IM_SERVER_URL.concat("/modules/noble/intro.html");
    }

    public static String getUserLevelUrl() {
        // Unlike most getters, returns only a relative path with no host prepended. getUserCUrl
        // and getNobleIntro do the same.
        return "modules/level/levelExper.html";
    }

    public static String getUserCUrl() {
        return "modules/level/levelCharm.html";
    }

    public static String getNobleIntro() {
        return "modules/noble/intro.html";
    }

    public static String getNobleHomePage() {
        return IM_SERVER_URL.concat("/modules/noble/homepage.html");
    }

    public static String getNobleOrderPage() {
        return IM_SERVER_URL.concat("/modules/noble/order.html");
    }

    public static String getLotteryActivityPage() {
        return IM_SERVER_URL.concat("/seekdreams/modules/userDraw/index.html");
    }

    public static String getTarotUrl() {
        return JAVA_WEB_URL.concat("/seekdreams/modules/tarot/module/index.html");

    }

    public static String getHitRankUrl() {
        return JAVA_WEB_URL.concat("/seekdreams/modules/heatRank/index.html");
    }

    public static String getHitRankHelpUrl() {
        return JAVA_WEB_URL.concat("/seekdreams/modules/heatRank/rankRuler.html");
    }

    public static String getPublicChatHallHelpUrl() {
        return JAVA_WEB_URL.concat("/seekdreams/modules/rules/public-chat.html");
    }

    public static String getUserAgreement() {
        return JAVA_WEB_URL.concat("/seekdreams/modules/rules/user-agreement.html");
    }

    public static String getMengshengRealNamePage() {
        return JAVA_WEB_URL.concat("/seekdreams/modules/identity/new.html");
    }

    public static String getRecommendHelpUrl() {
        return JAVA_WEB_URL.concat("/seekdreams/modules/rules/recommand-place.html");
    }

    public static String getRedPacketRule() {
        return JAVA_WEB_URL.concat("/seekdreams/modules/rules/rule-red-packet.html");
    }

    public static String getPrivacyStatement() {
        return JAVA_WEB_URL.concat("/seekdreams/modules/rules/userRule.html");
    }

}
