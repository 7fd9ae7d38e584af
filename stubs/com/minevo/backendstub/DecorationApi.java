// Stand-in for the app's own backend: the car and headwear shops, garages, buying (paid in gold),
// giving and wearing.
package com.minevo.backendstub;

import com.google.gson.JsonObject;
import com.minevo.backendstub.BackendServer.Req;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
        // A seeded user wearing a decoration owns it for its days from start-up.
        for (Kind kind : new Kind[]{car, headwear}) {
            for (JsonObject u : store.users.values()) {
                JsonObject item = kind.catalogue.get((int) l(u, kind.idKey));
                if (item != null) {
                    kind.owned.computeIfAbsent(l(u, "uid"), k -> new LinkedHashMap<>())
                            .put((int) l(u, kind.idKey), store.now() + (long) (d(item, "days") * DAY));
                }
            }
        }
    }

    @Override
    void register(BackendServer s) {
        for (Kind kind : new Kind[]{car, headwear}) {
            String p = kind == car ? "car/" : "headwear/";
            s.route("GET", p + "list", r -> list(r, kind));
            s.route("GET", p + "listByUser", r -> owned(r, kind));
            s.route("POST", p + "buy", r -> buy(r, kind, false));
            s.route("POST", p + "donate", r -> buy(r, kind, true));
            s.route("POST", p + "doUse", r -> use(r, kind));
        }
    }

    /** The item as the app reads CarInfo / HeadWearInfo for the given user (status 0 none, 1 owned, 2 expired). */
    private JsonObject view(long uid, Kind kind, JsonObject item) {
        JsonObject out = item.deepCopy();
        int id = (int) l(item, kind.idKey);
        Long expiry = kind.owned.getOrDefault(uid, new HashMap<>()).get(id);
        long remaining = expiry == null ? 0 : Math.max(0, (expiry - store.now() + DAY - 1) / DAY);
        boolean using = remaining > 0 && store.users.containsKey(uid) && l(store.user(uid), kind.idKey) == id;
        out.addProperty("status", expiry == null ? 0 : (remaining > 0 ? 1 : 2));
        out.addProperty("remainingDay", remaining);
        out.addProperty("expireDays", remaining);
        out.addProperty("using", using ? 1 : 0);
        out.addProperty("used", using);
        out.addProperty("give", true);
        out.addProperty("renewPrice", item.has("renewPrice") ? d(item, "renewPrice") : d(item, "price"));
        out.addProperty("originalPrice", item.has("originalPrice") ? d(item, "originalPrice") : d(item, "price"));
        out.addProperty("headwearName", s(item, "name"));
        return out;
    }

    private Object list(Req r, Kind kind) {
        long uid = store.callerOr(r, "uid");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : kind.catalogue.values()) {
            items.add(view(uid, kind, item));
        }
        return a(Store.page(items, r.integer("page", 1), r.integer("pageSize", 20)));
    }

    private Object owned(Req r, Kind kind) {
        long uid = r.needLong("uid");
        List<JsonObject> items = new ArrayList<>();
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
