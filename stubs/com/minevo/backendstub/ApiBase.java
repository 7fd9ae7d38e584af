// Stand-in for the app's own backend: shared helpers of the handler groups.
package com.minevo.backendstub;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minevo.backendstub.BackendServer.ApiError;

import java.util.Collection;

abstract class ApiBase {

    protected final Store store;

    ApiBase(Store store) {
        this.store = store;
    }

    abstract void register(BackendServer server);

    static ApiError error(int code, String message) {
        return new ApiError(code, message);
    }

    /**
     * Hands an event to the IM stand-in as the IM server does for the app's server: the IM SDK
     * delivers it to the app on its main thread (the server answers on its own threads).
     */
    static void toIm(Runnable event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            event.run();
        } else {
            new Handler(Looper.getMainLooper()).post(event);
        }
    }

    /**
     * Tells the room's chat room of the room's new information (its settings, background) as the
     * app's server does: a room information update of type 1 with the room.
     */
    void roomChanged(long roomUid) {
        String roomId = String.valueOf(store.room(roomUid).get("roomId").getAsLong());
        java.util.Map<String, Object> extension = new java.util.HashMap<>();
        extension.put("type", 1);
        extension.put("roomInfo", store.roomInfo(roomUid).toString());
        toIm(() -> com.netease.nimlib.impl.NimServer.get().chatRoom().roomInfoUpdated(roomId, extension));
    }

    /** Builds a JSON object from name/value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject out = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) {
                out.add(k, null);
            } else if (v instanceof JsonElement) {
                out.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                out.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                out.addProperty(k, (Boolean) v);
            } else {
                out.add(k, BackendServer.GSON.toJsonTree(v));
            }
        }
        return out;
    }

    static JsonArray a(Collection<? extends JsonElement> items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            out.add(e);
        }
        return out;
    }

    static String s(JsonObject o, String name) {
        return Store.str(o, name, "");
    }

    static long l(JsonObject o, String name) {
        return Store.lng(o, name);
    }

    static double d(JsonObject o, String name) {
        return Store.dbl(o, name);
    }

    /**
     * A system message (the app's custom type 23) from the system account to a user, as the app's
     * server sends one: a title, a line of text, and where tapping it leads (routerType, routerValue).
     */
    void tellFromSystem(long to, String title, String text, int routerType, String routerValue) {
        JsonObject layout = o("title", o("content", title, "fontColor", "#333333", "fontSize", 15, "fontBold", true),
                "time", o("content", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(store.now())),
                        "fontColor", "#999999", "fontSize", 12),
                "contents", a(java.util.Collections.singletonList(o("content", text, "fontColor", "#666666", "fontSize", 14))));
        String attachment = o("first", 23, "second", 231, "data", o("layout", layout.toString(), "routerType", routerType,
                "routerValue", routerValue, "state", 0)).toString();
        String from = String.valueOf(l(store.config, "systemMessageUid"));
        toIm(() -> com.netease.nimlib.impl.NimServer.get().serverMessage(String.valueOf(to), from, attachment));
    }
}
