// Stand-in for the app's own backend: the in-memory store behind every handler, seeded from the
// JSON data file (users, rooms, gifts, decorations, topics/posts, red-packet and box config, banners).
package com.minevo.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.minevo.backendstub.BackendServer.ApiError;
import com.netease.nimlib.impl.ChatRoomMessageImpl;
import com.netease.nimlib.impl.NimServer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.impl.NimUserInfoImpl;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/** All state; callers hold the store's monitor (the server serialises handler calls on it). */
public class Store {

    /** Codes the app handles specially. */
    public static final int OK = 200;
    public static final int BAD_REQUEST = 400;
    public static final int TICKET_INVALID = 401;
    public static final int NOT_FOUND = 404;
    public static final int LOGIN_FAILED = 1001;
    public static final int ROOM_EXISTS = 1500;
    public static final int BALANCE_NOT_ENOUGH = 2103;
    public static final int GIFT_OUT_OF_DATE = 8000;
    public static final int KEYS_NOT_ENOUGH = 10000;
    public static final int NOT_REAL_NAME = 10108;
    public static final int PUBLIC_CHAT_BLACKLISTED = 13003;

    public final JsonObject config;
    public final Map<Long, JsonObject> users = new LinkedHashMap<>();
    /** uid -> {password, payPwd} kept apart from the public profile. */
    public final Map<Long, JsonObject> secrets = new HashMap<>();
    /** uid -> {uid, goldNum, diamondNum, depositNum, keyNum}. */
    public final Map<Long, JsonObject> wallets = new HashMap<>();
    public final Map<String, Long> tickets = new HashMap<>();
    public final Map<String, Long> accessTokens = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Owner uid -> room. */
    public final Map<Long, JsonObject> rooms = new LinkedHashMap<>();
    /** Room owner uid -> uids inside. */
    public final Map<Long, Set<Long>> roomMembers = new HashMap<>();
    /** Room owner uid -> position -> {position, uid, micLock, micMute, expiredTime}. */
    public final Map<Long, Map<Integer, JsonObject>> mics = new HashMap<>();
    /** Room owner uid -> muted uid -> end time. */
    public final Map<Long, Map<Long, Long>> mutes = new HashMap<>();
    /** Room owner uid -> uid on a seat -> gift value (charm) counted there, for rooms whose counter is on. */
    public final Map<Long, Map<Long, Long>> giftValues = new HashMap<>();
    public final JsonArray tags;
    public final Map<Integer, JsonObject> gifts = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> magics = new LinkedHashMap<>();
    /** uid -> giftId -> count held in the backpack. */
    public final Map<Long, Map<Integer, Integer>> backpacks = new HashMap<>();
    public final Map<Integer, JsonObject> backgrounds = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> cars = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> headwear = new LinkedHashMap<>();
    /** uid -> background id -> expiry time (ms). */
    public final Map<Long, Map<Integer, Long>> ownedBackgrounds = new HashMap<>();
    /** uid -> uids followed. */
    public final Map<Long, Set<Long>> follows = new HashMap<>();
    public final List<JsonObject> topics = new ArrayList<>();
    public final List<JsonObject> posts = new ArrayList<>();
    public final List<JsonObject> comments = new ArrayList<>();
    public final Set<String> likes = new LinkedHashSet<>();
    public final List<JsonObject> notifies = new ArrayList<>();
    public final List<JsonObject> reports = new ArrayList<>();
    /** Files uploaded to the storage (pictures, voices), by key. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, JsonObject> redEnvelopes = new LinkedHashMap<>();
    /** Envelope id -> opened items {uid, amount, createTime}. */
    public final Map<String, List<JsonObject>> redEnvelopeItems = new HashMap<>();
    public final List<JsonObject> bills = new ArrayList<>();
    public final List<JsonObject> boxRecords = new ArrayList<>();
    public final List<JsonObject> publicMessages = new ArrayList<>();
    public JsonObject topMessage;
    public final Set<Long> publicChatBlacklist = new LinkedHashSet<>();
    public final List<JsonObject> orders = new ArrayList<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    public final List<JsonObject> shares = new ArrayList<>();
    public final List<JsonObject> statistics = new ArrayList<>();
    public final List<JsonObject> banners = new ArrayList<>();
    /** Room owner uid -> dragon-ball value while generated. */
    public final Map<Long, Integer> dragonBalls = new HashMap<>();
    public final Map<String, JsonObject> monsters = new LinkedHashMap<>();
    /** Recommend cards: {id, uid, cardName, count, days, status (1 unused, 2 in use, 3 used, 4 expired), valid and use times}. */
    public final List<JsonObject> recommendCards = new ArrayList<>();
    /** Real-name verifications by verify token: {verifyToken, uid, realName, idcardNo, started, images, auditStatus}. */
    public final Map<String, JsonObject> verifications = new LinkedHashMap<>();
    public final Random random = new Random(7);
    private long nextId = 1000;

    private Store(JsonObject seed) {
        config = seed.has("config") ? seed.getAsJsonObject("config") : new JsonObject();
        for (JsonElement e : arr(seed, "users")) {
            JsonObject in = e.getAsJsonObject();
            long uid = in.get("uid").getAsLong();
            JsonObject secret = new JsonObject();
            secret.addProperty("password", str(in, "password", ""));
            secret.addProperty("payPwd", str(in, "payPwd", ""));
            secrets.put(uid, secret);
            JsonObject wallet = new JsonObject();
            wallet.addProperty("uid", uid);
            wallet.addProperty("goldNum", in.has("gold") ? in.get("gold").getAsDouble() : 0);
            wallet.addProperty("diamondNum", in.has("diamonds") ? in.get("diamonds").getAsDouble() : 0);
            wallet.addProperty("depositNum", 0);
            wallet.addProperty("keyNum", 0);
            wallets.put(uid, wallet);
            users.put(uid, newUser(uid, in));
        }
        for (JsonElement e : arr(seed, "follows")) {
            JsonArray pair = e.getAsJsonArray();
            follows.computeIfAbsent(pair.get(0).getAsLong(), k -> new LinkedHashSet<>()).add(pair.get(1).getAsLong());
        }
        for (long uid : users.keySet()) {
            imUser(uid);
            imWelcome(uid);
            for (long other : follows.getOrDefault(uid, new LinkedHashSet<>())) {
                NimServer.get().friends().setFriends(String.valueOf(uid), String.valueOf(other), mutual(uid, other));
            }
        }
        // The IM copies each message said in the public chat hall to this server, which keeps them
        // for the hall's history (one's own messages, those that mention one).
        String hall = String.valueOf((long) conf("publicChatRoomId", 0));
        NimServer.get().chatRoom().copyToServer = message -> {
            if (hall.equals(message.getSessionId())) {
                synchronized (this) {
                    publicMessages.add(0, hallMessage(message));
                }
            }
        };
        tags = arr(seed, "tags");
        for (JsonElement e : arr(seed, "rooms")) {
            JsonObject in = e.getAsJsonObject();
            openRoom(in.get("uid").getAsLong(), in);
        }
        seedHall(arr(seed, "hallMessages"));
        for (JsonElement e : arr(seed, "gifts")) {
            gifts.put(e.getAsJsonObject().get("giftId").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : arr(seed, "magics")) {
            magics.put(e.getAsJsonObject().get("magicId").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : arr(seed, "backpacks")) {
            JsonObject in = e.getAsJsonObject();
            backpacks.computeIfAbsent(in.get("uid").getAsLong(), k -> new LinkedHashMap<>())
                    .merge(in.get("giftId").getAsInt(), in.get("count").getAsInt(), Integer::sum);
        }
        for (JsonElement e : arr(seed, "backgrounds")) {
            backgrounds.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : arr(seed, "cars")) {
            cars.put(e.getAsJsonObject().get("carId").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : arr(seed, "headwear")) {
            headwear.put(e.getAsJsonObject().get("headwearId").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : arr(seed, "topics")) {
            topics.add(e.getAsJsonObject());
        }
        for (JsonElement e : arr(seed, "posts")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject post = new JsonObject();
            post.addProperty("id", str(in, "id", nextId()));
            post.addProperty("userId", in.get("userId").getAsLong());
            post.addProperty("text", str(in, "text", ""));
            post.add("pictureUrls", in.has("pictureUrls") ? in.get("pictureUrls") : new JsonArray());
            post.add("topicIds", in.has("topicIds") ? in.get("topicIds") : new JsonArray());
            post.addProperty("voiceUrl", str(in, "voiceUrl", null));
            post.addProperty("voiceSecond", in.has("voiceSecond") ? in.get("voiceSecond").getAsInt() : 0);
            long t = now() - (posts.size() + 1) * 3_600_000L;
            post.addProperty("createTime", t);
            post.addProperty("updateTime", t);
            posts.add(post);
        }
        for (JsonElement e : arr(seed, "banners")) {
            banners.add(e.getAsJsonObject());
        }
        for (JsonElement e : arr(seed, "recommendCards")) {
            JsonObject card = e.getAsJsonObject().deepCopy();
            card.addProperty("id", Long.parseLong(nextId()));
            card.addProperty("status", 1);
            card.addProperty("validStartTime", now());
            card.addProperty("validEndTime", now() + card.get("days").getAsInt() * 86_400_000L);
            recommendCards.add(card);
        }
    }

    /** The seed, each picture that it names (a relative path such as avatar/a.png) made an absolute address on the server at base. */
    public static Store load(File seed, String base) throws IOException {
        String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
        return new Store(absolutePictures(JsonParser.parseString(text), base).getAsJsonObject());
    }

    private static JsonElement absolutePictures(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                field.setValue(absolutePictures(field.getValue(), base));
            }
        } else if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) {
                e.getAsJsonArray().set(i, absolutePictures(e.getAsJsonArray().get(i), base));
            }
        } else if (e.isJsonPrimitive() && e.getAsString().matches(BackendServer.PICTURE)) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    // ---- small helpers ----

    static JsonArray arr(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new JsonArray();
    }

    static String str(JsonObject o, String name, String def) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : def;
    }

    static long lng(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsLong() : 0;
    }

    static double dbl(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsDouble() : 0;
    }

    public long now() {
        return System.currentTimeMillis();
    }

    public String nextId() {
        return String.valueOf(++nextId);
    }

    public double conf(String name, double def) {
        return config.has(name) ? config.get(name).getAsDouble() : def;
    }

    public static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        if (pageNo < 1) {
            pageNo = 1;
        }
        if (pageSize < 1) {
            pageSize = 20;
        }
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    // ---- users, sessions, wallets ----

    JsonObject newUser(long uid, JsonObject in) {
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        u.addProperty("erbanNo", in.has("erbanNo") ? in.get("erbanNo").getAsLong() : uid);
        u.addProperty("phone", str(in, "phone", ""));
        u.addProperty("nick", str(in, "nick", "用户" + uid));
        u.addProperty("avatar", str(in, "avatar", ""));
        u.addProperty("gender", in.has("gender") ? in.get("gender").getAsInt() : 1);
        u.addProperty("birth", in.has("birth") ? in.get("birth").getAsLong() : 0);
        u.addProperty("region", str(in, "region", ""));
        u.addProperty("signture", str(in, "signture", ""));
        u.addProperty("userDesc", str(in, "userDesc", ""));
        u.addProperty("userVoice", "");
        u.addProperty("voiceDura", 0);
        u.addProperty("experLevel", in.has("level") ? in.get("level").getAsInt() : 1);
        u.addProperty("charm", in.has("charm") ? in.get("charm").getAsDouble() : 0);
        u.addProperty("exper", in.has("exper") ? in.get("exper").getAsDouble() : 0);
        u.addProperty("certified", in.has("certified") && in.get("certified").getAsBoolean());
        u.addProperty("newUser", in.has("newUser") && in.get("newUser").getAsBoolean());
        u.addProperty("privacy", false);
        u.addProperty("firstLoginRemindMenuShow", true);
        u.addProperty("firstLoginRemindMenuState", false);
        u.addProperty("withdrawPrtl", 0);
        u.addProperty("alipayAccount", "");
        u.addProperty("alipayAccountName", "");
        u.addProperty("createTime", now());
        JsonArray photos = new JsonArray();
        for (JsonElement url : arr(in, "photos")) {
            JsonObject photo = new JsonObject();
            photo.addProperty("pid", uid * 100 + photos.size() + 1);
            photo.addProperty("photoUrl", url.getAsString());
            photo.addProperty("seqNo", photos.size());
            photos.add(photo);
        }
        u.add("privatePhoto", photos);
        u.add("userTagList", new JsonArray());
        u.addProperty("carId", in.has("carId") ? in.get("carId").getAsInt() : 0);
        u.addProperty("headwearId", in.has("headwearId") ? in.get("headwearId").getAsInt() : 0);
        // The user's IM account card, as the app's server registers it: chat rooms show this name.
        NimServer.get().users().ensure(String.valueOf(uid)).setName(u.get("nick").getAsString());
        return u;
    }

    /** The user's IM card (nick, avatar, gender), as the app's server keeps it filled in the IM. */
    public void imUser(long uid) {
        JsonObject u = users.get(uid);
        NimUserInfoImpl card = NimServer.get().users().ensure(String.valueOf(uid));
        card.setName(str(u, "nick", ""));
        card.setAvatar(str(u, "avatar", ""));
        card.setGender(GenderEnum.genderOfValue(u.get("gender").getAsInt()));
    }

    /** The secretary's welcome that the server sends a new account; it waits in the IM until the account logs in. */
    public void imWelcome(long uid) {
        long secretary = (long) conf("secretaryUid", 0);
        if (secretary != 0 && secretary != uid) {
            NimServer.get().receiveMessage(String.valueOf(secretary),
                    MessageBuilder.createTextMessage(String.valueOf(uid), SessionTypeEnum.P2P, "欢迎加入！有任何问题都可以找小秘书哦~"));
        }
    }

    /** A hall message as the server keeps it; a mention's accounts are listed in atUids. */
    JsonObject hallMessage(ChatRoomMessage message) {
        long uid = Long.parseLong(message.getFromAccount());
        JsonObject u = users.get(uid);
        boolean text = message.getMsgType() == MsgTypeEnum.text;
        String attach = text || message.getAttachment() == null ? message.getContent() : message.getAttachment().toJson(false);
        JsonObject m = new JsonObject();
        m.addProperty("fromAccount", uid);
        m.addProperty("uid", uid);
        m.addProperty("fromNick", u == null ? "" : str(u, "nick", ""));
        m.addProperty("fromAvator", u == null ? "" : str(u, "avatar", ""));
        m.addProperty("msgType", text ? "TEXT" : "CUSTOM");
        m.addProperty("attach", attach);
        m.addProperty("msgTimestamp", message.getTime());
        m.addProperty("msgidClient", message.getUuid());
        m.addProperty("roomId", Long.parseLong(message.getSessionId()));
        if (!text && attach != null && attach.contains("atUids")) {
            JsonObject data = JsonParser.parseString(attach).getAsJsonObject().getAsJsonObject("data");
            m.add("atUids", data.getAsJsonObject("aitFriendsInfo").get("atUids"));
        }
        return m;
    }

    /** Whether a and b follow each other: then they are friends, in the IM too. */
    public boolean mutual(long a, long b) {
        return follows.getOrDefault(a, new LinkedHashSet<>()).contains(b) && follows.getOrDefault(b, new LinkedHashSet<>()).contains(a);
    }

    public JsonObject user(long uid) {
        JsonObject u = users.get(uid);
        if (u == null) {
            throw new ApiError(NOT_FOUND, "用户不存在");
        }
        return u;
    }

    public JsonObject wallet(long uid) {
        user(uid);
        return wallets.get(uid);
    }

    /** The caller's uid from the call's ticket; answers 401 without a valid one. */
    public long caller(BackendServer.Req req) {
        String t = req.ticket();
        Long uid = t == null ? null : tickets.get(t);
        if (uid == null) {
            throw new ApiError(TICKET_INVALID, "ticket无效，请重新登录");
        }
        return uid;
    }

    /** The caller's uid when a valid ticket came, else the given uid parameter (or 0). */
    public long callerOr(BackendServer.Req req, String uidParam) {
        String t = req.ticket();
        Long uid = t == null ? null : tickets.get(t);
        if (uid != null) {
            return uid;
        }
        return req.lng(uidParam, req.lng("pub_uid", 0));
    }

    public String issueAccessToken(long uid) {
        String token = UUID.randomUUID().toString();
        accessTokens.put(token, uid);
        return token;
    }

    public String issueTicket(long uid) {
        String ticket = Base64.getUrlEncoder().withoutPadding()
                .encodeToString((uid + ":" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8));
        tickets.put(ticket, uid);
        return ticket;
    }

    /**
     * Passwords are kept as plain text; the app sends them DES-encrypted (see {@link DesCodec}), so
     * a sent value matches when it decrypts to the stored password.
     */
    public boolean passwordMatches(long uid, String sent) {
        return secretMatches(uid, "password", DesCodec.decrypt(sent));
    }

    /** Whether the plain value equals the user's stored secret (password or payPwd); never for none set. */
    public boolean secretMatches(long uid, String name, String plain) {
        JsonObject secret = secrets.get(uid);
        String stored = secret == null ? "" : str(secret, name, "");
        return plain != null && !stored.isEmpty() && plain.equals(stored);
    }

    public JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (phone != null && phone.equals(str(u, "phone", null))) {
                return u;
            }
        }
        return null;
    }

    /** Takes gold from a wallet; 2103 when it holds too little. */
    public void takeGold(long uid, double amount) {
        JsonObject w = wallet(uid);
        if (amount < 0 || dbl(w, "goldNum") < amount) {
            throw new ApiError(BALANCE_NOT_ENOUGH, "余额不足");
        }
        w.addProperty("goldNum", dbl(w, "goldNum") - amount);
    }

    public void addGold(long uid, double amount) {
        JsonObject w = wallet(uid);
        w.addProperty("goldNum", dbl(w, "goldNum") + amount);
    }

    public void addDiamonds(long uid, double amount) {
        JsonObject w = wallet(uid);
        if (dbl(w, "diamondNum") + amount < 0) {
            throw new ApiError(BALANCE_NOT_ENOUGH, "钻石不足");
        }
        w.addProperty("diamondNum", dbl(w, "diamondNum") + amount);
    }

    /** A short public profile (the app's UserVo / list items). */
    public JsonObject userVo(long uid) {
        JsonObject u = users.get(uid);
        JsonObject vo = new JsonObject();
        vo.addProperty("uid", uid);
        vo.addProperty("id", uid);
        if (u != null) {
            for (String k : new String[]{"erbanNo", "nick", "avatar", "gender", "birth", "userDesc", "signture", "experLevel", "charm"}) {
                vo.add(k, u.get(k));
            }
            vo.add("userLevelVo", levelVo(u));
        }
        return vo;
    }

    JsonObject levelVo(JsonObject u) {
        JsonObject level = new JsonObject();
        int exper = u.get("experLevel").getAsInt();
        int charm = 1 + (int) (dbl(u, "charm") / 1000);
        level.addProperty("experLevelSeq", exper);
        level.addProperty("charmLevelSeq", charm);
        level.addProperty("experUrl", baseUrl.get() + "level/exper_" + exper + ".png");
        level.addProperty("charmUrl", baseUrl.get() + "level/charm_" + charm + ".png");
        return level;
    }

    /** The full profile the app reads as UserInfo, computed from the store. */
    public JsonObject userInfo(long uid) {
        JsonObject u = user(uid).deepCopy();
        u.add("userLevelVo", levelVo(u));
        u.addProperty("fansNum", fansOf(uid).size());
        u.addProperty("followNum", follows.getOrDefault(uid, new LinkedHashSet<>()).size());
        int friends = 0;
        for (long f : follows.getOrDefault(uid, new LinkedHashSet<>())) {
            if (follows.getOrDefault(f, new LinkedHashSet<>()).contains(uid)) {
                friends++;
            }
        }
        u.addProperty("friendNum", friends);
        int liked = 0;
        for (JsonObject p : posts) {
            if (lng(p, "userId") == uid) {
                liked += likeCount("pyq:" + str(p, "id", ""));
            }
        }
        u.addProperty("likedCount", liked);
        boolean bindPhone = !str(u, "phone", "").isEmpty();
        u.addProperty("bindPhone", bindPhone);
        u.addProperty("isBindPhone", bindPhone);
        boolean hasPwd = !str(secrets.get(uid), "password", "").isEmpty();
        u.addProperty("bindPasswd", hasPwd);
        u.addProperty("isBindPasswd", hasPwd);
        boolean hasPay = !str(secrets.get(uid), "payPwd", "").isEmpty();
        u.addProperty("bindPaymentPwd", hasPay);
        u.addProperty("isBindPaymentPwd", hasPay);
        u.addProperty("isCertified", u.get("certified").getAsBoolean());
        u.addProperty("birthStr", birthStr(lng(u, "birth")));
        u.addProperty("age", age(lng(u, "birth")));
        Long roomUid = roomOf(uid);
        u.addProperty("inRoom", roomUid != null);
        u.addProperty("isInRoom", roomUid != null);
        u.addProperty("roomUid", roomUid == null ? 0 : roomUid);
        u.addProperty("online", tickets.containsValue(uid));
        u.addProperty("isOnline", tickets.containsValue(uid));
        u.addProperty("hasPrettyErbanNo", false);
        u.addProperty("defUser", 1);
        JsonObject car = worn(cars.get(u.get("carId").getAsInt()), 3);
        u.add("carInfo", car);
        u.add("carport", car);
        JsonObject hw = worn(headwear.get(u.get("headwearId").getAsInt()), 1);
        u.add("userHeadwear", hw);
        return u;
    }

    /** Where the server is reached, for the absolute effect and level picture URLs. */
    public java.util.function.Supplier<String> baseUrl = () -> "";

    /** A decoration as the user wearing it has it: in use, owned (status 3 for a car, 1 for head wear). */
    private JsonObject worn(JsonObject item, int status) {
        if (item == null) {
            return null;
        }
        JsonObject out = item.deepCopy();
        out.remove("owners");
        out.addProperty("using", 1);
        out.addProperty("used", true);
        out.addProperty("status", status);
        out.addProperty("effect", baseUrl.get() + str(item, "effect", ""));
        return out;
    }

    static String birthStr(long birth) {
        if (birth <= 0) {
            return "";
        }
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(birth));
    }

    int age(long birth) {
        if (birth <= 0) {
            return 0;
        }
        return (int) ((now() - birth) / (365.25 * 24 * 3600 * 1000L));
    }

    public List<Long> fansOf(long uid) {
        List<Long> fans = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> e : follows.entrySet()) {
            if (e.getValue().contains(uid)) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    public int likeCount(String prefix) {
        int n = 0;
        for (String like : likes) {
            if (like.startsWith(prefix + ":")) {
                n++;
            }
        }
        return n;
    }

    // ---- rooms ----

    public JsonObject openRoom(long uid, JsonObject in) {
        JsonObject owner = user(uid);
        JsonObject r = new JsonObject();
        r.addProperty("uid", uid);
        r.addProperty("roomId", in.has("roomId") ? in.get("roomId").getAsLong() : 90000 + uid);
        r.addProperty("title", str(in, "title", str(owner, "nick", "") + "的房间"));
        r.addProperty("type", in.has("type") ? in.get("type").getAsInt() : 3);
        r.addProperty("roomDesc", str(in, "roomDesc", ""));
        r.addProperty("introduction", str(in, "introduction", ""));
        r.addProperty("roomPwd", str(in, "roomPwd", ""));
        int tagId = in.has("tagId") ? in.get("tagId").getAsInt() : (tags.size() > 0 ? tags.get(0).getAsJsonObject().get("id").getAsInt() : 0);
        r.addProperty("tagId", tagId);
        r.addProperty("roomTag", str(in, "roomTag", tagName(tagId)));
        r.addProperty("tagPict", "");
        r.addProperty("backPic", str(in, "backPic", ""));
        r.add("background", JsonNull.INSTANCE);
        r.addProperty("backgroundId", 0);
        r.addProperty("seedOnline", in.has("onlineNum") ? in.get("onlineNum").getAsInt() : 0);
        r.addProperty("micCount", in.has("micCount") ? in.get("micCount").getAsInt() : 8);
        r.addProperty("isCloseScreen", false);
        r.addProperty("hasAnimationEffect", true);
        r.addProperty("isLeaveMode", false);
        r.addProperty("audioQuality", 1);
        r.addProperty("valid", true);
        r.addProperty("openKTV", false);
        r.addProperty("isRecom", in.has("isRecom") && in.get("isRecom").getAsBoolean());
        r.addProperty("openTime", now());
        rooms.put(uid, r);
        roomMembers.putIfAbsent(uid, new LinkedHashSet<>());
        Map<Integer, JsonObject> seats = new java.util.TreeMap<>();
        for (int p = -1; p < r.get("micCount").getAsInt(); p++) {
            JsonObject seat = new JsonObject();
            seat.addProperty("position", p);
            seat.addProperty("uid", 0);
            seat.addProperty("micLock", false);
            seat.addProperty("micMute", false);
            seat.addProperty("expiredTime", 0);
            seats.put(p, seat);
        }
        mics.put(uid, seats);
        // The room's IM chat room, as the app's server creates it: its extension carries the mic
        // seats (position -> seat JSON) that the app reads when it enters.
        JsonObject micQueue = new JsonObject();
        seats.forEach((position, seat) -> micQueue.addProperty(String.valueOf(position), seat.toString()));
        Map<String, Object> extension = new HashMap<>();
        extension.put("micQueue", micQueue.toString());
        NimServer.get().chatRoom().createChatRoom(String.valueOf(r.get("roomId").getAsLong()), String.valueOf(uid),
                str(r, "title", ""), extension);
        return r;
    }

    /**
     * The public chat hall's chat room, as the app's server keeps it in the IM server, with the
     * broadcasts already said there (oldest first, a minute apart): each carries its sender's
     * profile and room under the sender's account, as the app's client sends it.
     */
    private void seedHall(JsonArray said) {
        String hall = String.valueOf((long) conf("publicChatRoomId", 0));
        NimServer.get().chatRoom().createChatRoom(hall, str(config, "publicChatRoomUid", null), "公聊大厅", new HashMap<>());
        long time = now() - said.size() * 60_000L;
        for (JsonElement e : said) {
            long uid = lng(e.getAsJsonObject(), "uid");
            JsonObject u = user(uid);
            ChatRoomMessageImpl message = (ChatRoomMessageImpl) ChatRoomMessageBuilder.createChatRoomTextMessage(hall,
                    str(e.getAsJsonObject(), "text", ""));
            message.setFromAccount(String.valueOf(uid));
            message.setTime(time += 60_000L);
            ChatRoomMessageExtension sender = new ChatRoomMessageExtension();
            sender.setSenderNick(str(u, "nick", ""));
            sender.setSenderAvatar(str(u, "avatar", ""));
            message.setChatRoomMessageExtension(sender);
            Map<String, Object> profile = new HashMap<>();
            profile.put("nick", str(u, "nick", ""));
            profile.put("avatar", str(u, "avatar", ""));
            profile.put("gender", u.get("gender").getAsInt());
            if (rooms.containsKey(uid)) {
                profile.put("hallId", uid);
                profile.put("roomTag", str(rooms.get(uid), "roomTag", ""));
                profile.put("onlineNumber", rooms.get(uid).get("seedOnline").getAsInt());
            }
            Map<String, Object> extension = new HashMap<>();
            extension.put(String.valueOf(uid), profile);
            message.setRemoteExtension(extension);
            NimServer.get().chatRoom().receive(message);
        }
    }

    /** The newest text messages said in the public chat hall, newest first, as the IM server keeps them. */
    public List<ChatRoomMessage> hallMessages(int limit) {
        List<ChatRoomMessage> out = new ArrayList<>();
        NimServer.get().chatRoom().pullMessageHistoryExType(String.valueOf((long) conf("publicChatRoomId", 0)), 0, limit,
                QueryDirectionEnum.QUERY_OLD, new MsgTypeEnum[]{MsgTypeEnum.text}).setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
            @Override
            public void onResult(int code, List<ChatRoomMessage> result, Throwable exception) {
                if (result != null) {
                    out.addAll(result);
                }
            }
        });
        return out;
    }

    /** A recommend card's status now: a card in use whose hour is over is used, an unused one past its validity expired. */
    public int recommendStatus(JsonObject card) {
        int status = card.get("status").getAsInt();
        if (status == 2 && card.get("useEndTime").getAsLong() < now()) {
            return 3;
        }
        if (status == 1 && card.get("validEndTime").getAsLong() < now()) {
            return 4;
        }
        return status;
    }

    /** A room is on the recommend list when marked so, or while its owner's recommend card is in use. */
    public boolean recommended(JsonObject room) {
        for (JsonObject card : recommendCards) {
            if (card.get("uid").getAsLong() == room.get("uid").getAsLong() && recommendStatus(card) == 2
                    && card.get("useStartTime").getAsLong() <= now()) {
                return true;
            }
        }
        return room.get("isRecom").getAsBoolean();
    }

    String tagName(int tagId) {
        for (JsonElement e : tags) {
            if (e.getAsJsonObject().get("id").getAsInt() == tagId) {
                return str(e.getAsJsonObject(), "name", "");
            }
        }
        return "";
    }

    public JsonObject room(long ownerUid) {
        JsonObject r = rooms.get(ownerUid);
        if (r == null) {
            throw new ApiError(NOT_FOUND, "房间不存在");
        }
        return r;
    }

    /** The room whose roomId or owner uid is the given value. */
    public JsonObject roomByAnyId(long id) {
        JsonObject r = rooms.get(id);
        if (r != null) {
            return r;
        }
        for (JsonObject room : rooms.values()) {
            if (lng(room, "roomId") == id) {
                return room;
            }
        }
        throw new ApiError(NOT_FOUND, "房间不存在");
    }

    public Long roomOf(long uid) {
        for (Map.Entry<Long, Set<Long>> e : roomMembers.entrySet()) {
            if (e.getValue().contains(uid)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The room as the app reads RoomInfo, with owner fields, online count and mic seats. */
    public JsonObject roomInfo(long ownerUid) {
        JsonObject r = room(ownerUid).deepCopy();
        JsonObject owner = users.get(ownerUid);
        r.add("nick", owner.get("nick"));
        r.add("avatar", owner.get("avatar"));
        r.add("gender", owner.get("gender"));
        r.add("erbanNo", owner.get("erbanNo"));
        r.add("userLevelVo", levelVo(owner));
        int online = roomMembers.get(ownerUid).size() + r.get("seedOnline").getAsInt();
        r.addProperty("onlineNum", online);
        r.addProperty("closeScreen", r.get("isCloseScreen").getAsBoolean());
        r.addProperty("leaveMode", r.get("isLeaveMode").getAsBoolean());
        r.addProperty("showGiftValue", giftValues.containsKey(ownerUid));
        JsonArray seats = new JsonArray();
        for (JsonObject seat : mics.get(ownerUid).values()) {
            seats.add(seat);
        }
        r.add("micList", seats);
        return r;
    }

    // ---- bills ----

    /**
     * Writes a bill. type: 1 gift/consumption, 2 gift income, 3 chat income, 4 charge, 5 withdraw,
     * plus "redOut", "redIn", "giveGold", "noble", "box" for the other bill lists.
     */
    public JsonObject bill(long uid, String type, JsonObject fields) {
        JsonObject b = fields == null ? new JsonObject() : fields;
        b.addProperty("id", nextId());
        b.addProperty("uid", uid);
        b.addProperty("billType", type);
        b.addProperty("recordTime", now());
        b.addProperty("createTime", now());
        bills.add(0, b);
        return b;
    }

    public List<JsonObject> billsOf(long uid, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : bills) {
            if (lng(b, "uid") == uid && type.equals(str(b, "billType", ""))) {
                out.add(b);
            }
        }
        return out;
    }
}
