// Stand-in for the app's own backend: gifts (single, whole-mic, backpack, lucky bag), magic,
// gift and magic walls. Sending takes gold from the sender, credits the receiver and writes bills.
package com.minevo.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.minevo.backendstub.BackendServer.Req;
import com.netease.nimlib.impl.NimServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class GiftApi extends ApiBase {

    GiftApi(Store store) {
        super(store);
    }

    @Override
    void register(BackendServer s) {
        s.route("GET", "gift/v2/list", this::list);
        s.route("POST", "gift/v2/send", r -> sendOne(r, false));
        s.route("POST", "gift/v2/sendBackpackGift", r -> sendOne(r, true));
        s.route("POST", "gift/v2/sendWholeMicro", r -> sendMany(r, false));
        s.route("POST", "gift/v2/sendBackpackGiftToWholeMicro", r -> sendMany(r, true));
        s.route("POST", "gift/v2/sendWholeMicroGift", this::sendByRecord);
        s.route("POST", "gift/v2/sendLuckyBagToWholeMicro", this::luckyBag);
        s.route("GET", "backpack/listUserBackpack", this::backpack);
        s.route("GET", "giftwall/get", this::giftWall);
        s.route("POST", "giftmagic/list", this::magicList);
        s.route("POST", "giftmagic/v2/send/single", r -> sendMagic(r, false));
        s.route("POST", "giftmagic/v2/send/wholemicro", r -> sendMagic(r, true));
        s.route("GET", "magicwall/get", this::magicWall);
        s.route("GET", "hit-call/giftPanel", this::giftPanel);
        s.route("POST", "room/giftValue/switch", this::giftValueSwitch);
        s.route("GET", "room/giftValue/get", r -> roomGiftValue(r.needLong("roomUid")));
        s.route("POST", "room/giftValue/clear", this::giftValueClear);
        s.route("POST", "room/giftValue/upMic", r -> giftValueSeat(r, true));
        s.route("POST", "room/giftValue/downMic", r -> giftValueSeat(r, false));
    }

    /** The value of each user counted on a seat of the room. */
    private JsonArray giftValueVos(long roomUid) {
        JsonArray vos = new JsonArray();
        store.giftValues.getOrDefault(roomUid, new HashMap<>()).forEach((uid, value) -> vos.add(o("uid", uid, "giftValue", value)));
        return vos;
    }

    /** The room's counter: the seats' values and the time of this state. */
    private JsonObject roomGiftValue(long roomUid) {
        return o("giftValueVos", giftValueVos(roomUid), "currentTime", store.now());
    }

    /** A gift sent in a room whose counter is on answers the seats' new values with it. */
    private JsonObject withGiftValues(JsonObject out, long roomUid) {
        if (store.giftValues.containsKey(roomUid)) {
            out.add("giftValueVos", giftValueVos(roomUid));
        }
        return out;
    }

    /** The room owner turns the counter on (every user on a seat starts at 0) or off. */
    private Object giftValueSwitch(Req r) {
        long roomUid = r.needLong("roomUid");
        if (store.caller(r) != roomUid) {
            throw error(Store.BAD_REQUEST, "没有权限");
        }
        String roomId = String.valueOf(l(store.room(roomUid), "roomId"));
        if (r.integer("status", 0) != 1) {
            store.giftValues.remove(roomUid);
            roomInfoChanged(roomUid, roomId);
            return "已关闭魅力值";
        }
        Map<Long, Long> values = new HashMap<>();
        for (JsonObject seat : store.mics.getOrDefault(roomUid, new HashMap<>()).values()) {
            if (l(seat, "uid") != 0) {
                values.put(l(seat, "uid"), 0L);
            }
        }
        store.giftValues.put(roomUid, values);
        roomInfoChanged(roomUid, roomId);
        // The seats' values (all 0) go to the room as the clients send them (header 42, 421).
        String seatValues = o("first", 42, "second", 421, "data", roomGiftValue(roomUid)).toString();
        toIm(() -> NimServer.get().chatRoom().serverMessage(roomId, String.valueOf(roomUid), seatValues));
        return "已开启魅力值";
    }

    /** Tells the room's chat room that the room's information changed (type 1 with the room). */
    private void roomInfoChanged(long roomUid, String roomId) {
        Map<String, Object> extension = new HashMap<>();
        extension.put("type", 1);
        extension.put("roomInfo", store.roomInfo(roomUid).toString());
        toIm(() -> NimServer.get().chatRoom().roomInfoUpdated(roomId, extension));
    }

    private Object giftValueClear(Req r) {
        long roomUid = r.needLong("roomUid");
        if (store.caller(r) != roomUid) {
            throw error(Store.BAD_REQUEST, "没有权限");
        }
        long micUid = r.needLong("micUid");
        Map<Long, Long> values = store.giftValues.get(roomUid);
        if (values != null && values.containsKey(micUid)) {
            values.put(micUid, 0L);
        }
        return roomGiftValue(roomUid);
    }

    /** A user sits down (counted from 0) or leaves a seat (no longer counted) while the counter is on. */
    private Object giftValueSeat(Req r, boolean up) {
        store.caller(r);
        long micUid = r.needLong("micUid");
        Map<Long, Long> values = store.giftValues.get(r.needLong("roomUid"));
        if (values != null && up) {
            values.putIfAbsent(micUid, 0L);
        } else if (values != null) {
            values.remove(micUid);
        }
        return null;
    }

    private Object list(Req r) {
        JsonArray gifts = new JsonArray();
        for (JsonObject g : store.gifts.values()) {
            if (!g.has("expired") || !g.get("expired").getAsBoolean()) {
                gifts.add(shown(g));
            }
        }
        return o("gift", gifts);
    }

    /** The gift as the app reads it: its effect file at this server's absolute address, as the decorations' are. */
    private JsonObject shown(JsonObject g) {
        JsonObject out = g.deepCopy();
        if (!s(g, "vggUrl").isEmpty()) {
            out.addProperty("vggUrl", store.baseUrl.get() + s(g, "vggUrl"));
        }
        return out;
    }

    private JsonObject gift(int giftId) {
        JsonObject g = store.gifts.get(giftId);
        if (g == null || (g.has("expired") && g.get("expired").getAsBoolean())) {
            throw error(Store.GIFT_OUT_OF_DATE, "礼物已失效");
        }
        return g;
    }

    /** Checks and takes the cost: gold for shop gifts, backpack count for backpack gifts. */
    private void pay(long uid, JsonObject gift, int count, boolean backpack) {
        if (count <= 0) {
            throw error(Store.BAD_REQUEST, "数量错误");
        }
        if (backpack) {
            Map<Integer, Integer> bag = store.backpacks.computeIfAbsent(uid, k -> new LinkedHashMap<>());
            int held = bag.getOrDefault(gift.get("giftId").getAsInt(), 0);
            if (held < count) {
                throw error(Store.GIFT_OUT_OF_DATE, "背包礼物数量不足");
            }
            bag.put(gift.get("giftId").getAsInt(), held - count);
        } else {
            store.takeGold(uid, d(gift, "goldPrice") * count);
        }
    }

    /** Credits one receiver and writes the sender's expense and the receiver's income bills. */
    private void deliver(long uid, long target, JsonObject gift, int giftNum, long roomUid, boolean backpack) {
        JsonObject sender = store.user(uid);
        JsonObject receiver = store.user(target);
        double value = d(gift, "goldPrice") * giftNum;
        double diamonds = value * store.conf("giftDiamondRate", 0.5);
        store.addDiamonds(target, diamonds);
        Map<Long, Long> roomValues = store.giftValues.get(roomUid);
        if (roomValues != null && roomValues.containsKey(target)) {
            roomValues.put(target, roomValues.get(target) + (long) value);
        }
        receiver.addProperty("charm", d(receiver, "charm") + value);
        sender.addProperty("exper", d(sender, "exper") + value);
        sender.addProperty("experLevel", Math.max(sender.get("experLevel").getAsInt(), 1 + (int) (d(sender, "exper") / 1000)));
        store.bill(uid, "1", o("giftId", gift.get("giftId"), "giftName", gift.get("giftName"),
                "giftPic", gift.get("giftUrl"), "giftNum", giftNum, "goldNum", backpack ? 0.0 : value,
                "giftValue", value, "targetUid", target, "targetNick", receiver.get("nick"),
                "targetAvatar", receiver.get("avatar"), "roomUid", roomUid,
                "showStr", "送给" + s(receiver, "nick") + " " + s(gift, "giftName") + "x" + giftNum));
        store.bill(target, "2", o("giftId", gift.get("giftId"), "giftName", gift.get("giftName"),
                "giftPic", gift.get("giftUrl"), "giftNum", giftNum, "diamondNum", diamonds, "goldNum", value,
                "targetUid", uid, "targetNick", sender.get("nick"), "targetAvatar", sender.get("avatar"),
                "userNick", sender.get("nick"), "userAvatar", sender.get("avatar"), "roomUid", roomUid));
    }

    private JsonObject receipt(long uid, JsonObject gift, int giftNum) {
        JsonObject sender = store.user(uid);
        return o("uid", uid, "nick", sender.get("nick"), "avatar", sender.get("avatar"),
                "giftId", gift.get("giftId"), "giftNum", giftNum, "gift", shown(gift),
                "currentTime", store.now(), "userGold", d(store.wallet(uid), "goldNum"));
    }

    private Object sendOne(Req r, boolean backpack) {
        long uid = store.caller(r);
        long target = r.needLong("targetUid");
        JsonObject gift = gift(r.integer("giftId", -1));
        JsonObject receiver = store.user(target);
        int giftNum = r.integer("giftNum", 1);
        pay(uid, gift, giftNum, backpack);
        deliver(uid, target, gift, giftNum, r.lng("roomUid", 0), backpack);
        if (r.integer("type", 0) == 6) {
            // A hit-rank gift (send type 6, from the rank gift dialog) buys the sender dream catcher
            // keys: its gold at the box's key price.
            JsonObject wallet = store.wallet(uid);
            double keyPrice = store.config.getAsJsonObject("box").get("keyPrice").getAsDouble();
            wallet.addProperty("keyNum", l(wallet, "keyNum") + (long) (d(gift, "goldPrice") * giftNum / keyPrice));
        }
        JsonObject out = receipt(uid, gift, giftNum);
        out.addProperty("targetUid", target);
        out.add("targetNick", receiver.get("nick"));
        out.add("targetAvatar", receiver.get("avatar"));
        out.addProperty("totalCoin", d(gift, "goldPrice") * giftNum);
        out.addProperty("personCount", 1);
        return withGiftValues(out, r.lng("roomUid", 0));
    }

    private List<Long> targets(Req r) {
        List<Long> targets = new ArrayList<>();
        for (String id : r.list("targetUids")) {
            long target = Long.parseLong(id);
            store.user(target);
            targets.add(target);
        }
        if (targets.isEmpty()) {
            throw error(Store.BAD_REQUEST, "缺少参数 targetUids");
        }
        return targets;
    }

    private Object sendMany(Req r, boolean backpack) {
        long uid = store.caller(r);
        List<Long> targets = targets(r);
        JsonObject gift = gift(r.integer("giftId", -1));
        int giftNum = r.integer("giftNum", 1);
        pay(uid, gift, giftNum * targets.size(), backpack);
        for (long target : targets) {
            deliver(uid, target, gift, giftNum, r.lng("roomUid", 0), backpack);
        }
        JsonObject out = receipt(uid, gift, giftNum);
        out.add("targetUids", BackendServer.GSON.toJsonTree(targets));
        return withGiftValues(out, r.lng("roomUid", 0));
    }

    /** Whole-mic gift of a backpack record: recordId (or code) names the gift held in the backpack. */
    private Object sendByRecord(Req r) {
        long uid = store.caller(r);
        List<Long> targets = targets(r);
        int giftId = (int) r.lng("recordId", r.lng("code", -1));
        JsonObject gift = gift(giftId);
        pay(uid, gift, targets.size(), true);
        for (long target : targets) {
            deliver(uid, target, gift, 1, r.lng("roomUid", 0), true);
        }
        JsonObject out = receipt(uid, gift, 1);
        out.add("targetUids", BackendServer.GSON.toJsonTree(targets));
        return withGiftValues(out, r.lng("roomUid", 0));
    }

    /** Lucky bag: paid like a gift, each receiver gets a gift drawn from the bag's prize gifts. */
    private Object luckyBag(Req r) {
        long uid = store.caller(r);
        List<Long> targets = targets(r);
        JsonObject bag = gift(r.integer("giftId", -1));
        int giftNum = r.integer("giftNum", 1);
        pay(uid, bag, giftNum * targets.size(), false);
        List<JsonObject> pool = new ArrayList<>();
        for (JsonObject g : store.gifts.values()) {
            if (d(g, "goldPrice") > 0 && g.get("giftId").getAsInt() != bag.get("giftId").getAsInt()) {
                pool.add(g);
            }
        }
        JsonArray out = new JsonArray();
        for (long target : targets) {
            JsonObject prize = pool.isEmpty() ? bag : pool.get(store.random.nextInt(pool.size()));
            deliver(uid, target, prize, giftNum, r.lng("roomUid", 0), true);
            JsonObject one = receipt(uid, prize, giftNum);
            one.addProperty("targetUid", target);
            one.add("targetNick", store.user(target).get("nick"));
            one.add("luckGiftId", bag.get("giftId"));
            out.add(one);
        }
        return out;
    }

    private Object backpack(Req r) {
        long uid = r.needLong("uid");
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, Integer> e : store.backpacks.getOrDefault(uid, new LinkedHashMap<>()).entrySet()) {
            JsonObject g = store.gifts.get(e.getKey());
            if (g != null && e.getValue() > 0) {
                JsonObject item = shown(g);
                item.addProperty("count", e.getValue());
                out.add(item);
            }
        }
        return out;
    }

    private Object giftWall(Req r) {
        long uid = r.needLong("uid");
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (JsonObject b : store.billsOf(uid, "2")) {
            counts.merge(l(b, "giftId"), (int) l(b, "giftNum"), Integer::sum);
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : counts.entrySet()) {
            JsonObject g = store.gifts.get(e.getKey().intValue());
            list.add(o("giftId", e.getKey(), "giftName", g == null ? "" : g.get("giftName"),
                    "picUrl", g == null ? "" : g.get("giftUrl"), "reciveCount", e.getValue(),
                    "goldPrice", g == null ? 0 : g.get("goldPrice")));
        }
        if ("2".equals(r.str("orderType"))) {
            list.sort((x, y) -> Double.compare(d(y, "goldPrice"), d(x, "goldPrice")));
        } else {
            list.sort((x, y) -> Long.compare(l(y, "reciveCount"), l(x, "reciveCount")));
        }
        return a(list);
    }

    private Object magicList(Req r) {
        return a(new ArrayList<>(store.magics.values()));
    }

    private Object sendMagic(Req r, boolean wholeMic) {
        long uid = store.caller(r);
        JsonObject magic = store.magics.get(r.integer("giftMagicId", -1));
        if (magic == null) {
            throw error(Store.GIFT_OUT_OF_DATE, "魔法已失效");
        }
        List<Long> targets = wholeMic ? targets(r) : List.of(r.needLong("targetUid"));
        for (long t : targets) {
            store.user(t);
        }
        double price = d(magic, "magicPrice");
        store.takeGold(uid, price * targets.size());
        JsonObject sender = store.user(uid);
        for (long t : targets) {
            JsonObject receiver = store.user(t);
            receiver.addProperty("charm", d(receiver, "charm") + price);
            store.bill(uid, "1", o("magicId", magic.get("magicId"), "giftName", magic.get("magicName"),
                    "giftPic", magic.get("magicIcon"), "giftNum", 1, "goldNum", price, "targetUid", t,
                    "targetNick", receiver.get("nick"), "roomUid", r.lng("roomUid", 0),
                    "showStr", "对" + s(receiver, "nick") + "使用" + s(magic, "magicName")));
            store.bill(t, "magic", o("magicId", magic.get("magicId"), "fromUid", uid));
        }
        JsonObject out = o("uid", uid, "nick", sender.get("nick"), "avatar", sender.get("avatar"),
                "magicId", magic.get("magicId"), "magicName", magic.get("magicName"),
                "pathAnim", magic.get("magicSvgUrl"), "explodeAnim", magic.get("effectSvgUrl"),
                "position", magic.get("playPosition"), "userGold", d(store.wallet(uid), "goldNum"));
        if (wholeMic) {
            out.add("targetUids", BackendServer.GSON.toJsonTree(targets));
        } else {
            out.addProperty("targetUid", targets.get(0));
            out.add("targetNick", store.user(targets.get(0)).get("nick"));
            out.add("targetAvatar", store.user(targets.get(0)).get("avatar"));
        }
        return out;
    }

    private Object magicWall(Req r) {
        long uid = r.needLong("uid");
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (JsonObject b : store.billsOf(uid, "magic")) {
            counts.merge(l(b, "magicId"), 1, Integer::sum);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Long, Integer> e : counts.entrySet()) {
            JsonObject m = store.magics.get(e.getKey().intValue()).deepCopy();
            m.addProperty("amount", e.getValue());
            out.add(m);
        }
        return out;
    }

    /** Heat rank panel of a room: its gift value today, rank among rooms and gaps to neighbours. */
    private Object giftPanel(Req r) {
        long roomUid = r.needLong("roomUid");
        store.room(roomUid);
        long since = store.now() - 24 * 3600 * 1000L;
        List<long[]> heat = new ArrayList<>();
        for (long owner : store.rooms.keySet()) {
            double sum = 0;
            for (JsonObject b : store.bills) {
                if ("1".equals(s(b, "billType")) && l(b, "roomUid") == owner && l(b, "recordTime") >= since) {
                    sum += d(b, "giftValue");
                }
            }
            heat.add(new long[]{owner, (long) sum});
        }
        heat.sort((x, y) -> Long.compare(y[1], x[1]));
        int rank = 0;
        for (int i = 0; i < heat.size(); i++) {
            if (heat.get(i)[0] == roomUid) {
                rank = i;
            }
        }
        long mine = heat.get(rank)[1];
        JsonArray gifts = new JsonArray();
        for (JsonObject g : store.gifts.values()) {
            if (g.has("hitCall") && g.get("hitCall").getAsBoolean()) {
                gifts.add(g);
            }
        }
        return o("rank", rank + 1, "hotVal", mine,
                "diffPre", rank == 0 ? 0 : heat.get(rank - 1)[1] - mine,
                "diffNext", rank + 1 >= heat.size() ? 0 : mine - heat.get(rank + 1)[1],
                "prizeKeyNum", mine / 1000, "giftVOs", gifts);
    }
}
