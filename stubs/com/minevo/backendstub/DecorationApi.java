// Stand-in for the app's own backend: the car and headwear shops, garages, buying (paid in gold),
// giving and wearing; and for its file store, the effect (SVGA) files.
package com.minevo.backendstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minevo.backendstub.BackendServer.Req;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class DecorationApi extends ApiBase {

    private static final long DAY = 24 * 3600 * 1000L;

    /** One kind of decoration: its catalogue, id parameter (also the user's worn-id field) and owners. */
    private static final class Kind {
        final String name;
        final Map<Integer, JsonObject> catalogue;
        final String idKey;
        /** uid -> decoration id -> expiry time (ms). */
        final Map<Long, Map<Integer, Long>> owned = new HashMap<>();

        Kind(String name, Map<Integer, JsonObject> catalogue, String idKey) {
            this.name = name;
            this.catalogue = catalogue;
            this.idKey = idKey;
        }
    }

    private final Kind car;
    private final Kind headwear;

    DecorationApi(Store store) {
        super(store);
        car = new Kind("座驾", store.cars, "carId");
        headwear = new Kind("头饰", store.headwear, "headwearId");
        // A seeded user wearing a decoration owns it for its days from start-up; an item's "owners"
        // (uid -> days left, below 0 when expired that long ago) own it too.
        for (Kind kind : new Kind[]{car, headwear}) {
            for (JsonObject u : store.users.values()) {
                JsonObject item = kind.catalogue.get((int) l(u, kind.idKey));
                if (item != null) {
                    kind.owned.computeIfAbsent(l(u, "uid"), k -> new LinkedHashMap<>())
                            .put((int) l(u, kind.idKey), store.now() + (long) (d(item, "days") * DAY));
                }
            }
            for (JsonObject item : kind.catalogue.values()) {
                if (item.has("owners")) {
                    for (Map.Entry<String, JsonElement> e : item.getAsJsonObject("owners").entrySet()) {
                        kind.owned.computeIfAbsent(Long.parseLong(e.getKey()), k -> new LinkedHashMap<>())
                                .put((int) l(item, kind.idKey), store.now() + (long) (e.getValue().getAsDouble() * DAY));
                    }
                }
            }
        }
    }

    @Override
    void register(BackendServer s) {
        // Where the effect files are served (this server), for the absolute effect URLs of decorations and gifts.
        store.baseUrl = s::getBaseUrl;
        for (Kind kind : new Kind[]{car, headwear}) {
            String p = kind == car ? "car/" : "headwear/";
            s.route("GET", p + "list", r -> list(r, kind));
            s.route("GET", p + "listByUser", r -> owned(r, kind));
            s.route("POST", p + "buy", r -> buy(r, kind, false));
            s.route("POST", p + "donate", r -> buy(r, kind, true));
            s.route("POST", p + "doUse", r -> use(r, kind));
        }
    }

    /**
     * The item as the app reads CarInfo / HeadWearInfo for the given user: status 0 none, 2 expired,
     * owned 1 for headwear and 3 for a car (a car's 1 means taken off the shelf).
     */
    private JsonObject view(long uid, Kind kind, JsonObject item) {
        JsonObject out = item.deepCopy();
        int id = (int) l(item, kind.idKey);
        Long expiry = kind.owned.getOrDefault(uid, new HashMap<>()).get(id);
        long remaining = expiry == null ? 0 : Math.max(0, (expiry - store.now() + DAY - 1) / DAY);
        boolean using = remaining > 0 && store.users.containsKey(uid) && l(store.user(uid), kind.idKey) == id;
        out.addProperty("status", expiry == null ? 0 : (remaining > 0 ? (kind == car ? 3 : 1) : 2));
        out.addProperty("remainingDay", remaining);
        out.addProperty("expireDays", remaining);
        out.addProperty("using", using ? 1 : 0);
        out.addProperty("used", using);
        out.addProperty("give", true);
        out.addProperty("renewPrice", item.has("renewPrice") ? d(item, "renewPrice") : d(item, "price"));
        out.addProperty("originalPrice", item.has("originalPrice") ? d(item, "originalPrice") : d(item, "price"));
        out.addProperty("headwearName", s(item, "name"));
        out.addProperty("effect", store.baseUrl.get() + s(item, "effect"));
        out.remove("owners");
        return out;
    }

    /**
     * The effect file at a path ending in .svga, standing in for the file store: an SVGA 1 movie
     * (a zip holding movie.spec) of one second at 20 frames a second, nothing drawn.
     */
    static byte[] effect(String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("movie.spec"));
            zip.write(o("ver", "1.0", "name", path, "movie", o("viewBox", o("width", 300, "height", 300),
                    "fps", 20, "frames", 20)).toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private Object list(Req r, Kind kind) {
        long uid = store.callerOr(r, "uid");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : kind.catalogue.values()) {
            items.add(view(uid, kind, item));
        }
        return a(Store.page(items, r.integer("page", 1), r.integer("pageSize", 20)));
    }

    /** What the user owns, after the first entry (id 0) that stands for wearing none. */
    private Object owned(Req r, Kind kind) {
        long uid = r.needLong("uid");
        List<JsonObject> items = new ArrayList<>();
        boolean none = !store.users.containsKey(uid) || l(store.user(uid), kind.idKey) == 0;
        items.add(o(kind.idKey, 0, "id", 0, "name", "", "status", kind == car ? 3 : 1,
                "using", none ? 1 : 0, "used", none));
        for (int id : kind.owned.getOrDefault(uid, new HashMap<>()).keySet()) {
            items.add(view(uid, kind, kind.catalogue.get(id)));
        }
        return a(items);
    }

    private JsonObject item(Req r, Kind kind) {
        JsonObject item = kind.catalogue.get(r.integer(kind.idKey, -1));
        if (item == null) {
            throw error(Store.NOT_FOUND, kind.name + "不存在");
        }
        return item;
    }

    /** Buys (or renews, at the renew price) for the caller, or gives to targetUid; adds the item's days. */
    private Object buy(Req r, Kind kind, boolean donate) {
        long uid = store.caller(r);
        JsonObject item = item(r, kind);
        long owner = donate ? r.needLong("targetUid") : uid;
        store.user(owner);
        int id = (int) l(item, kind.idKey);
        Map<Integer, Long> owned = kind.owned.computeIfAbsent(owner, k -> new LinkedHashMap<>());
        Long expiry = owned.get(id);
        double price = expiry != null && item.has("renewPrice") ? d(item, "renewPrice") : d(item, "price");
        store.takeGold(uid, price);
        long base = expiry == null || expiry < store.now() ? store.now() : expiry;
        owned.put(id, base + (long) (d(item, "days") * DAY));
        store.bill(uid, "1", o("giftName", item.get("name"), "giftPic", item.get("pic"), "goldNum", price,
                "targetUid", owner, "targetNick", store.user(owner).get("nick"),
                "showStr", (donate ? "赠送" : "购买") + kind.name + " " + s(item, "name")));
        if (donate) {
            // Routed to the receiver's own decorations (router 7 cars, 8 head wear).
            tellFromSystem(owner, "装扮赠送", s(store.user(uid), "nick") + "赠送了你" + kind.name + "“" + s(item, "name")
                    + "”，有效期" + (int) d(item, "days") + "天", kind == car ? 7 : 8, "1");
        }
        return donate ? "赠送成功" : "购买成功";
    }

    /** Wears an owned, unexpired item; an id of 0 (or -1) takes the worn one off. */
    private Object use(Req r, Kind kind) {
        long uid = store.caller(r);
        int id = r.integer(kind.idKey, 0);
        if (id > 0) {
            Long expiry = kind.owned.getOrDefault(uid, new HashMap<>()).get(id);
            if (expiry == null || expiry < store.now()) {
                throw error(Store.BAD_REQUEST, kind.name + "未购买或已过期");
            }
        }
        store.user(uid).addProperty(kind.idKey, Math.max(0, id));
        return id > 0 ? "使用成功" : "已取消使用";
    }
}
