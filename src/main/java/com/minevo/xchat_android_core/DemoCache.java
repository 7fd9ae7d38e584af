/*
 * Every entry lives in one private preferences file reached through BasicConfig's app context.
 * Objects are written as Gson JSON by saveJson and read back by readJson. The splash path, face
 * JSON, save time and share flag are stored as plain values. Writes use apply, so they return
 * before reaching disk. Any object read may return null, because nothing stored and unreadable
 * JSON both come back as null.
 */
package com.minevo.xchat_android_core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minevo.xchat_android_core.auth.entity.AccountInfo;
import com.minevo.xchat_android_core.auth.entity.ThirdUserInfo;
import com.minevo.xchat_android_core.auth.entity.TicketInfo;
import com.minevo.xchat_android_core.gift.bean.GiftListInfo;
import com.minevo.xchat_android_core.initial.SplashComponent;
import com.minevo.xchat_android_core.initial.bean.InitInfo;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * What the app keeps on the device between launches, as JSON in one preferences file: the
 * signed-in account and its tickets, the third-party sign-in, the start-up settings and splash,
 * the gift list, the room faces, the red packets already opened and whether a room was shared.
 */
public final class DemoCache {

    private static final String FILE = "xchat_core_cache";

    private static final String KEY_ACCOUNT = "current_account_info";
    private static final String KEY_TICKET = "ticket_info";
    private static final String KEY_THIRD_USER = "third_user_info";
    private static final String KEY_INIT_INFO = "init_info";
    private static final String KEY_INIT_INFO_TIME = "init_info_saving_time";
    private static final String KEY_SPLASH_INFO = "splash_info";
    private static final String KEY_SPLASH_PICTURE = "splash_picture";
    private static final String KEY_GIFT_LIST = "gift_list";
    private static final String KEY_FACE_LIST = "face_list";
    private static final String KEY_RED_PACKAGE = "opened_red_package";
    private static final String KEY_SHARE_ROOM = "share_room";

    /**
     * A single Gson instance is reused; Gson is thread-safe across calls.
     */
    private static final Gson GSON = new Gson();

    private DemoCache() {
    }

    private static SharedPreferences prefs() {
        // Looked up on every call; Android caches SharedPreferences per file name, so each call
        // returns the same instance.
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static void saveJson(String key, Object value) {
        // Saving null removes the key, so a later read returns null as if nothing had ever been
        // saved.
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, GSON.toJson(value)).apply();
        }
    }

    private static <T> T readJson(String key, Type type) {
        String json = prefs().getString(key, null);
        // An empty string counts as nothing stored, the same as a missing key.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void saveCurrentAccountInfo(AccountInfo accountInfo) {
        saveJson(KEY_ACCOUNT, accountInfo);
    }

    public static AccountInfo readCurrentAccountInfo() {
        return readJson(KEY_ACCOUNT, AccountInfo.class);
    }

    public static void saveTicketInfo(TicketInfo ticketInfo) {
        saveJson(KEY_TICKET, ticketInfo);
    }

    public static TicketInfo readTicketInfo() {
        return readJson(KEY_TICKET, TicketInfo.class);
    }

    public static void saveThirdUserInfo(ThirdUserInfo thirdUserInfo) {
        saveJson(KEY_THIRD_USER, thirdUserInfo);
    }

    public static ThirdUserInfo readThirdUserInfo() {
        return readJson(KEY_THIRD_USER, ThirdUserInfo.class);
    }

    public static void saveInitInfo(InitInfo initInfo) {
        saveJson(KEY_INIT_INFO, initInfo);
    }

    public static InitInfo readInitInfo() {
        return readJson(KEY_INIT_INFO, InitInfo.class);
    }

    public static void saveInitInfoSavingTime(long time) {
        // Stored apart from the InitInfo itself, so clearing the info with saveInitInfo(null)
        // leaves the time in place.
        prefs().edit().putLong(KEY_INIT_INFO_TIME, time).apply();
    }

    /** When the start-up settings were saved (ms), 0 when never. */
    public static long readInitInfoSavingTime() {
        return prefs().getLong(KEY_INIT_INFO_TIME, 0);
    }

    public static void saveSplashInfo(SplashComponent splashComponent) {
        saveJson(KEY_SPLASH_INFO, splashComponent);
    }

    public static SplashComponent readSplashInfo() {
        return readJson(KEY_SPLASH_INFO, SplashComponent.class);
    }

    /** The local file of the downloaded splash picture ("" for none). */
    public static void saveSplashPicture(String path) {
        // A null path removes the entry, and readSplashPicture then returns "".
        prefs().edit().putString(KEY_SPLASH_PICTURE, path).apply();
    }

    public static String readSplashPicture() {
        return prefs().getString(KEY_SPLASH_PICTURE, "");
    }

    public static void saveGiftList(GiftListInfo giftListInfo) {
        saveJson(KEY_GIFT_LIST, giftListInfo);
    }

    public static GiftListInfo readGiftList() {
        return readJson(KEY_GIFT_LIST, GiftListInfo.class);
    }

    /** The room faces' JSON as the server sent it. */
    public static void saveFaceList(String faceJson) {
        prefs().edit().putString(KEY_FACE_LIST, faceJson).apply();
    }

    public static String readFaceList() {
        // Unlike the splash path, a missing face list reads as null.
        return prefs().getString(KEY_FACE_LIST, null);
    }

    /** Records a red packet as opened, with the time it was opened. */
    public static synchronized void saveRedPackage(String redEnvelopeId) {
        if (TextUtils.isEmpty(redEnvelopeId)) {
            return;
        }
        Map<String, Long> ids = readRedPackage();
        if (ids == null) {
            ids = new HashMap<>();
        }
        // The value is the current wall-clock time in milliseconds.
        ids.put(redEnvelopeId, System.currentTimeMillis());
        saveJson(KEY_RED_PACKAGE, ids);
    }

    /** The red packets opened, by id; null when none. */
    public static Map<String, Long> readRedPackage() {
        // TypeToken keeps the generic type so Gson reads the values as Long rather than Double.
        return readJson(KEY_RED_PACKAGE, new TypeToken<HashMap<String, Long>>() {
        }.getType());
    }

    public static void saveShareRoom(boolean shared) {
        prefs().edit().putBoolean(KEY_SHARE_ROOM, shared).apply();
    }

    public static boolean readShareRoom() {
        return prefs().getBoolean(KEY_SHARE_ROOM, false);
    }
}
