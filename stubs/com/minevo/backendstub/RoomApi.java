// Stand-in for the app's own backend: rooms (open, enter, leave, settings), mic seats, mutes,
// home lists, tags, banners and the room rankings computed from gift bills.
package com.minevo.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minevo.backendstub.BackendServer.Req;
import com.netease.nimlib.impl.NimServer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.util.Entry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class RoomApi extends ApiBase {

    RoomApi(Store store) {
        super(store);
    }

    @Override
    void register(BackendServer s) {
        s.route("GET", "room/get", this::roomGet);
        s.route("GET", "userroom/get", this::userRoomGet);
        s.route("POST", "room/open", this::open);
        s.route("POST", "room/close", this::close);
        s.route("POST", "userroom/in", this::enter);
        s.route("POST", "userroom/inV2", this::enter);
        s.route("POST", "userroom/out", this::leave);
        s.route("POST", "room/update", this::update);
        s.route("POST", "room/updateByAdmin", this::update);
        s.route("POST", "room/setCloseScreen", this::closeScreen);
        s.route("POST", "room/tag/all", this::tagAll);
        s.route("GET", "room/tag/top", this::tagTop);
        s.route("GET", "search/room", this::search);
        s.route("POST", "room/mic/upmic", this::upMic);
        s.route("POST", "room/mic/invitemic", this::upMic);
        s.route("POST", "room/mic/downmic", this::downMic);
        s.route("POST", "room/mic/kickmic", this::downMic);
        s.route("POST", "room/mic/lockpos", this::lockPos);
        s.route("POST", "room/mic/lockmic", this::lockMic);
        s.route("POST", "room/mic/countdown/start", this::countdownStart);
        s.route("POST", "room/mic/countdown/stop", this::countdownStop);
        s.route("POST", "room/mute/add", this::muteAdd);
        s.route("POST", "room/mute/del", this::muteDel);
        s.route("POST", "basicusers/record", this::record);
        s.route("GET", "room/short-cut/recommend", this::shortCut);
        s.route("GET", "home/v2/hotindex", this::hotIndex);
        s.route("GET", "home/v2/listV2", this::listV2);
        s.route("GET", "home/v2/recommendindex", this::recommendIndex);
        s.route("POST", "home/v2/tagindex", this::tagIndex);
        s.route("GET", "banner/rank/list", this::bannerList);
        s.route("GET", "room/rankings", r -> contribution(r, "uid"));
        s.route("GET", "room/recive/rankings", r -> contribution(r, "targetUid"));
        s.route("GET", "room/rankings/summary", this::summary);
        s.route("GET", "allrank/room/halfHour", this::halfHour);
        s.route("GET", "weekStar/getRankListInRoom", this::weekStar);
        s.route("POST", "dragonBall/gen", this::dragonGen);
        s.route("POST", "dragonBall/clear", this::dragonClear);
    }

    /** The user's room; one who never opened a room has it closed (valid false), as the app reads it. */
    private Object roomGet(Req r) {
        long uid = r.needLong("uid");
        if (!store.rooms.containsKey(uid)) {
            return store.users.containsKey(uid) ? o("uid", uid, "valid", false) : null;
        }
        return store.roomInfo(uid);
    }

    private Object userRoomGet(Req r) {
        Long room = store.roomOf(r.needLong("uid"));
        return room == null ? null : store.roomInfo(room);
    }

    private Object open(Req r) {
        long uid = store.caller(r);
        JsonObject existing = store.rooms.get(uid);
        if (existing != null && existing.get("valid").getAsBoolean()) {
            throw error(Store.ROOM_EXISTS, "已经创建过房间");
        }
        JsonObject in = o("type", r.integer("type", 3), "roomPwd", r.str("roomPwd", ""),
                "title", r.str("title"), "roomDesc", r.str("roomDesc", ""), "backPic", r.str("backPic", ""));
        if (existing != null) {
            in.add("roomId", existing.get("roomId"));
        }
        store.openRoom(uid, in);
        return store.roomInfo(uid);
    }

    private Object close(Req r) {
        long uid = store.caller(r);
        JsonObject room = store.room(uid);
        room.addProperty("valid", false);
        store.roomMembers.get(uid).clear();
        for (JsonObject seat : store.mics.get(uid).values()) {
            seat.addProperty("uid", 0);
        }
        return "房间已关闭";
    }

    private Object enter(Req r) {
        long uid = store.caller(r);
        long roomUid = r.needLong("roomUid");
        JsonObject room = store.room(roomUid);
        if (!room.get("valid").getAsBoolean()) {
            throw error(Store.NOT_FOUND, "房间已关闭");
        }
        Long old = store.roomOf(uid);
        if (old != null && old != roomUid) {
            leaveRoom(uid, old);
        }
        store.roomMembers.get(roomUid).add(uid);
        return store.roomInfo(roomUid);
    }

    private void leaveRoom(long uid, long roomUid) {
        store.roomMembers.get(roomUid).remove(uid);
        for (JsonObject seat : store.mics.get(roomUid).values()) {
            if (l(seat, "uid") == uid) {
                seat.addProperty("uid", 0);
            }
        }
    }

    private Object leave(Req r) {
        long uid = store.caller(r);
        long roomUid = r.needLong("roomUid");
        store.room(roomUid);
        leaveRoom(uid, roomUid);
        return "已退出房间";
    }

    private Object update(Req r) {
        long caller = store.caller(r);
        long roomUid = r.lng("roomUid", caller);
        JsonObject room = store.room(roomUid);
        if (roomUid != caller && r.path.equals("room/update")) {
            throw error(Store.BAD_REQUEST, "没有权限");
        }
        for (String k : new String[]{"title", "roomDesc", "introduction", "roomPwd"}) {
            if (r.params.containsKey(k)) {
                room.addProperty(k, r.str(k, ""));
            }
        }
        if (r.str("tagId") != null) {
            room.addProperty("tagId", r.integer("tagId", 0));
            room.addProperty("roomTag", r.str("roomTag", store.tagName(r.integer("tagId", 0))));
        }
        if (r.str("hasAnimationEffect") != null) {
            room.addProperty("hasAnimationEffect", r.bool("hasAnimationEffect", true));
        }
        if (r.str("isLeaveMode") != null) {
            room.addProperty("isLeaveMode", r.bool("isLeaveMode", false));
        }
        if (r.str("audioQuality") != null) {
            room.addProperty("audioQuality", r.integer("audioQuality", 1));
        }
        roomChanged(roomUid);
        return store.roomInfo(roomUid);
    }

    private Object closeScreen(Req r) {
        long caller = store.caller(r);
        JsonObject room = store.roomByAnyId(r.needLong("roomId"));
        if (l(room, "uid") != caller) {
            throw error(Store.BAD_REQUEST, "没有权限");
        }
        room.addProperty("isCloseScreen", r.bool("isCloseScreen", false));
        return store.roomInfo(l(room, "uid"));
    }

    private Object tagAll(Req r) {
        return store.tags;
    }

    private Object tagTop(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement t : store.tags) {
            JsonObject tag = t.getAsJsonObject().deepCopy();
            int count = 0;
            for (JsonObject room : store.rooms.values()) {
                if (room.get("valid").getAsBoolean() && l(room, "tagId") == l(tag, "id")) {
                    count++;
                }
            }
            tag.addProperty("roomCount", count);
            out.add(tag);
        }
        return out;
    }

    private List<JsonObject> openRooms() {
        List<JsonObject> list = new ArrayList<>();
        for (long owner : store.rooms.keySet()) {
            if (store.rooms.get(owner).get("valid").getAsBoolean()) {
                list.add(store.roomInfo(owner));
            }
        }
        list.sort(Comparator.comparingInt((JsonObject x) -> -x.get("onlineNum").getAsInt()));
        return list;
    }

    /** Users whose nick holds the key or whose ID is it, and the owners of rooms whose title holds it; each with their room, if any. */
    private Object search(Req r) {
        String key = r.need("key");
        JsonArray out = new JsonArray();
        for (long uid : store.users.keySet()) {
            JsonObject u = store.userInfo(uid);
            JsonObject room = store.rooms.get(uid);
            if (s(u, "nick").contains(key) || String.valueOf(l(u, "erbanNo")).equals(key)
                    || room != null && (s(room, "title").contains(key) || String.valueOf(l(room, "roomId")).equals(key))) {
                JsonObject info = room != null ? store.roomInfo(uid)
                        : o("uid", uid, "nick", u.get("nick"), "avatar", u.get("avatar"), "gender", u.get("gender"),
                        "erbanNo", u.get("erbanNo"), "userLevelVo", u.get("userLevelVo"), "valid", false, "onlineNum", 0);
                info.add("userDesc", u.get("userDesc"));
                info.add("birth", u.get("birth"));
                info.add("defUser", u.get("defUser"));
                out.add(info);
            }
        }
        return out;
    }

    private JsonObject seat(long roomUid, int position) {
        JsonObject seat = store.mics.get(roomUid).get(position);
        if (seat == null) {
            throw error(Store.BAD_REQUEST, "麦位不存在");
        }
        return seat;
    }

    private long roomUidOf(Req r) {
        if (r.str("roomUid") != null) {
            return l(store.roomByAnyId(r.needLong("roomUid")), "uid");
        }
        return l(store.roomByAnyId(r.needLong("roomId")), "uid");
    }

    private Object upMic(Req r) {
        long caller = store.caller(r);
        long roomUid = roomUidOf(r);
        long micUid = r.needLong("micUid");
        int position = r.integer("position", 0);
        if (r.path.endsWith("invitemic") && caller != roomUid) {
            throw error(Store.BAD_REQUEST, "没有权限");
        }
        if (!r.path.endsWith("invitemic") && micUid != caller) {
            throw error(Store.BAD_REQUEST, "没有权限");
        }
        JsonObject seat = seat(roomUid, position);
        if (seat.get("micLock").getAsBoolean() && caller != roomUid) {
            throw error(Store.BAD_REQUEST, "该麦位已被锁");
        }
        if (l(seat, "uid") != 0 && l(seat, "uid") != micUid) {
            throw error(Store.BAD_REQUEST, "该麦位已有人");
        }
        store.roomMembers.get(roomUid).add(micUid);
        for (JsonObject other : store.mics.get(roomUid).values()) {
            if (l(other, "uid") == micUid) {
                other.addProperty("uid", 0);
            }
        }
        seat.addProperty("uid", micUid);
        return String.valueOf(position);
    }

    private Object downMic(Req r) {
        long caller = store.caller(r);
        long roomUid = roomUidOf(r);
        long micUid = r.needLong("micUid");
        if (micUid != caller && caller != roomUid) {
            throw error(Store.BAD_REQUEST, "没有权限");
        }
        JsonObject seat = seat(roomUid, r.integer("position", 0));
        if (l(seat, "uid") != micUid) {
            throw error(Store.BAD_REQUEST, "该用户不在此麦位");
        }
        seat.addProperty("uid", 0);
        seat.addProperty("expiredTime", 0);
        return String.valueOf(r.integer("position", 0));
    }

    /**
     * Tells the room's chat room of a seat's new state (lock, mute, countdown) as the app's server
     * does (room information update, type 2 with the seat), and keeps the seats in the chat room's
     * extension for those who enter later.
     */
    private void seatChanged(long roomUid, JsonObject seat) {
        String roomId = String.valueOf(l(store.room(roomUid), "roomId"));
        JsonObject micQueue = new JsonObject();
        store.mics.get(roomUid).forEach((position, each) -> micQueue.addProperty(String.valueOf(position), each.toString()));
        Map<String, Object> extension = new HashMap<>();
        extension.put("type", 2);
        extension.put("micInfo", seat.toString());
        toIm(() -> {
            NimServer.get().chatRoom().setRoomExtension(roomId, "micQueue", micQueue.toString());
            NimServer.get().chatRoom().roomInfoUpdated(roomId, extension);
        });
    }

    private void ownerOnly(long caller, long roomUid) {
        if (caller != roomUid) {
            throw error(Store.BAD_REQUEST, "没有权限");
        }
    }

    private Object lockPos(Req r) {
        long caller = store.caller(r);
        long roomUid = roomUidOf(r);
        ownerOnly(caller, roomUid);
        JsonObject seat = seat(roomUid, r.integer("position", 0));
        seat.addProperty("micLock", r.integer("state", 0) == 1);
        seatChanged(roomUid, seat);
        return String.valueOf(seat.get("micLock").getAsBoolean());
    }

    private Object lockMic(Req r) {
        long caller = store.caller(r);
        long roomUid = roomUidOf(r);
        ownerOnly(caller, roomUid);
        JsonObject seat = seat(roomUid, r.integer("position", 0));
        seat.addProperty("micMute", r.integer("state", 0) == 1);
        seatChanged(roomUid, seat);
        return String.valueOf(seat.get("micMute").getAsBoolean());
    }

    private Object countdownStart(Req r) {
        long caller = store.caller(r);
        long roomUid = r.needLong("roomUid");
        store.room(roomUid);
        JsonObject seat = seat(roomUid, r.integer("position", 0));
        if (l(seat, "uid") != r.needLong("targetUid") && !seatedInChatRoom(roomUid, r.integer("position", 0), r.needLong("targetUid"))) {
            throw error(Store.BAD_REQUEST, "该用户不在此麦位");
        }
        if (caller != roomUid && caller != r.needLong("targetUid")) {
            throw error(Store.BAD_REQUEST, "没有权限");
        }
        seat.addProperty("uid", r.needLong("targetUid"));
        seat.addProperty("expiredTime", store.now() + r.lng("seconds", 60) * 1000);
        seatChanged(roomUid, seat);
        return String.valueOf(l(seat, "expiredTime"));
    }

    /**
     * Whether the chat room's mic queue has uid on the seat, as the app's server reads it from the IM
     * (the app takes a seat in the chat room's queue and tells the server only while the gift value is on).
     */
    private boolean seatedInChatRoom(long roomUid, int position, long uid) {
        boolean[] seated = {false};
        NimServer.get().chatRoom().fetchQueue(String.valueOf(l(store.room(roomUid), "roomId")))
                .setCallback(new RequestCallbackWrapper<List<Entry<String, String>>>() {
                    @Override
                    public void onResult(int code, List<Entry<String, String>> entries, Throwable exception) {
                        for (Entry<String, String> entry : entries == null ? new ArrayList<Entry<String, String>>() : entries) {
                            if (entry.key.equals(String.valueOf(position))) {
                                JsonObject holder = JsonParser.parseString(entry.value).getAsJsonObject();
                                seated[0] = holder.has("uid") && holder.get("uid").getAsLong() == uid;
                            }
                        }
                    }
                });
        return seated[0];
    }

    private Object countdownStop(Req r) {
        store.caller(r);
        long roomUid = r.needLong("roomUid");
        store.room(roomUid);
        JsonObject seat = seat(roomUid, r.integer("position", 0));
        seat.addProperty("expiredTime", 0);
        seatChanged(roomUid, seat);
        return "0";
    }

    private Object muteAdd(Req r) {
        long caller = store.caller(r);
        long roomUid = r.needLong("roomUid");
        store.room(roomUid);
        ownerOnly(caller, roomUid);
        long target = r.needLong("targetUid");
        long minutes = r.lng("duration", 10);
        store.mutes.computeIfAbsent(roomUid, k -> new HashMap<>()).put(target, store.now() + minutes * 60_000);
        return true;
    }

    private Object muteDel(Req r) {
        long caller = store.caller(r);
        long roomUid = r.needLong("roomUid");
        store.room(roomUid);
        ownerOnly(caller, roomUid);
        return store.mutes.computeIfAbsent(roomUid, k -> new HashMap<>()).remove(r.needLong("targetUid")) != null;
    }

    private Object record(Req r) {
        JsonObject entry = new JsonObject();
        for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
            if (!e.getKey().startsWith("pub_") && !e.getKey().equals("ticket")) {
                entry.addProperty(e.getKey(), e.getValue().get(0));
            }
        }
        entry.addProperty("time", store.now());
        store.statistics.add(entry);
        if (r.str("roomUid") != null && store.rooms.containsKey(r.lng("roomUid", 0))) {
            return store.roomInfo(r.lng("roomUid", 0));
        }
        return store.statistics.size();
    }

    private Object shortCut(Req r) {
        List<JsonObject> rooms = openRooms();
        return rooms.isEmpty() ? null : String.valueOf(l(rooms.get(0), "uid"));
    }

    private Object hotIndex(Req r) {
        List<JsonObject> rooms = openRooms();
        return o("listRoom", a(Store.page(rooms, r.integer("pageNum", 1), r.integer("pageSize", 20))),
                "banners", a(store.banners), "total", rooms.size());
    }

    private Object listV2(Req r) {
        JsonArray out = new JsonArray();
        List<JsonObject> rooms = openRooms();
        List<JsonObject> recom = new ArrayList<>();
        for (JsonObject room : rooms) {
            if (store.recommended(room)) {
                recom.add(room);
            }
        }
        out.add(o("title", "推荐", "type", 1, "data", a(recom)));
        for (JsonElement t : store.tags) {
            List<JsonObject> tagged = new ArrayList<>();
            for (JsonObject room : rooms) {
                if (l(room, "tagId") == l(t.getAsJsonObject(), "id")) {
                    tagged.add(room);
                }
            }
            if (!tagged.isEmpty()) {
                out.add(o("title", s(t.getAsJsonObject(), "name"), "type", 2, "data", a(tagged)));
            }
        }
        return out;
    }

    private Object recommendIndex(Req r) {
        List<JsonObject> recom = new ArrayList<>();
        for (JsonObject room : openRooms()) {
            if (store.recommended(room)) {
                recom.add(room);
            }
        }
        return a(recom);
    }

    private Object tagIndex(Req r) {
        long tagId = r.needLong("tagId");
        List<JsonObject> tagged = new ArrayList<>();
        for (JsonObject room : openRooms()) {
            if (l(room, "tagId") == tagId) {
                tagged.add(room);
            }
        }
        return a(Store.page(tagged, r.integer("pageNum", 1), r.integer("pageSize", 20)));
    }

    private Object bannerList(Req r) {
        return a(store.banners);
    }

    /** Gift bills sent in a room, summed per user by the given key (uid = sender, targetUid = receiver). */
    private List<JsonObject> ranking(long roomUid, String key, long since) {
        Map<Long, Double> sums = new LinkedHashMap<>();
        for (JsonObject b : store.bills) {
            if ("1".equals(s(b, "billType")) && l(b, "roomUid") == roomUid && l(b, "recordTime") >= since) {
                long who = key.equals("uid") ? l(b, "uid") : l(b, "targetUid");
                sums.merge(who, d(b, "goldNum"), Double::sum);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Long, Double> e : sums.entrySet()) {
            JsonObject vo = store.userVo(e.getKey());
            vo.addProperty("sumGold", e.getValue());
            vo.addProperty("totalNum", e.getValue());
            vo.addProperty("goldAmount", e.getValue());
            list.add(vo);
        }
        list.sort(Comparator.comparingDouble((JsonObject x) -> -d(x, "sumGold")));
        for (int i = 0; i < list.size(); i++) {
            list.get(i).addProperty("ranking", i + 1);
        }
        return list;
    }

    private long since(String type) {
        long day = 24 * 3600 * 1000L;
        if ("1".equals(type) || "day".equals(type)) {
            return store.now() - day;
        }
        if ("2".equals(type) || "week".equals(type)) {
            return store.now() - 7 * day;
        }
        return 0;
    }

    private Object contribution(Req r, String key) {
        long roomUid = r.needLong("roomUid");
        store.room(roomUid);
        List<JsonObject> list = ranking(roomUid, key, since(r.str("type", "3")));
        JsonObject me = null;
        long caller = store.callerOr(r, "pub_uid");
        for (JsonObject x : list) {
            if (l(x, "uid") == caller) {
                me = x;
            }
        }
        return o("rankings", a(Store.page(list, r.integer("page", 1), r.integer("pageSize", 50))), "me", me);
    }

    private Object summary(Req r) {
        long roomUid = r.needLong("roomUid");
        store.room(roomUid);
        List<JsonObject> send = ranking(roomUid, "uid", 0);
        List<JsonObject> receive = ranking(roomUid, "targetUid", 0);
        return o("rankings", a(Store.page(send, 1, 3)), "receiveRankings", a(Store.page(receive, 1, 3)));
    }

    private Object halfHour(Req r) {
        long since = store.now() - 30 * 60_000L;
        List<JsonObject> list = new ArrayList<>();
        for (long owner : store.rooms.keySet()) {
            double sum = 0;
            for (JsonObject b : store.bills) {
                if ("1".equals(s(b, "billType")) && l(b, "roomUid") == owner && l(b, "recordTime") >= since) {
                    sum += d(b, "goldNum");
                }
            }
            JsonObject info = store.roomInfo(owner);
            list.add(o("uid", owner, "roomId", info.get("roomId"), "title", info.get("title"), "roomTitle", info.get("title"),
                    "avatar", info.get("avatar"), "nick", info.get("nick"), "totalNum", sum));
        }
        list.sort(Comparator.comparingDouble((JsonObject x) -> -d(x, "totalNum")));
        JsonObject me = null;
        long current = r.lng("currentRoomUid", 0);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).addProperty("seqNo", i + 1);
            if (l(list.get(i), "uid") == current) {
                me = list.get(i);
            }
        }
        return o("rankVoList", a(list), "me", me);
    }

    private Object weekStar(Req r) {
        long since = store.now() - 7 * 24 * 3600 * 1000L;
        long me = r.lng("uid", 0);
        JsonArray out = new JsonArray();
        for (JsonObject gift : store.gifts.values()) {
            if (!gift.has("weekStar") || !gift.get("weekStar").getAsBoolean()) {
                continue;
            }
            Map<Long, Integer> counts = new LinkedHashMap<>();
            for (JsonObject b : store.bills) {
                if ("2".equals(s(b, "billType")) && l(b, "giftId") == l(gift, "giftId") && l(b, "recordTime") >= since) {
                    counts.merge(l(b, "uid"), (int) l(b, "giftNum"), Integer::sum);
                }
            }
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<Long, Integer> e : counts.entrySet()) {
                JsonObject vo = store.userVo(e.getKey());
                vo.addProperty("giftNum", e.getValue());
                vo.addProperty("totalCount", e.getValue());
                vo.addProperty("totalNum", e.getValue());
                list.add(vo);
            }
            list.sort(Comparator.comparingInt((JsonObject x) -> -x.get("giftNum").getAsInt()));
            JsonObject mine = null;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).addProperty("seqNo", i + 1);
                if (l(list.get(i), "uid") == me) {
                    mine = list.get(i);
                }
            }
            out.add(o("gift", gift, "weekStarRankList", a(list), "me", mine));
        }
        return out;
    }

    private Object dragonGen(Req r) {
        long uid = store.callerOr(r, "uid");
        long roomUid = r.needLong("roomUid");
        store.room(roomUid);
        int value = 1 + store.random.nextInt(6);
        store.dragonBalls.put(uid * 31 + roomUid, value);
        return o("value", value, "isGen", true, "isIsGen", true, "uid", uid);
    }

    private Object dragonClear(Req r) {
        long uid = store.callerOr(r, "uid");
        long roomUid = r.needLong("roomUid");
        Integer value = store.dragonBalls.remove(uid * 31 + roomUid);
        if (value == null) {
            throw error(Store.BAD_REQUEST, "没有龙珠");
        }
        return String.valueOf(value);
    }
}
