// Stand-in for the app's own backend: start-up config, version, activities, the find page, faces,
// feedback and shares, monster hunting, and the web pages under JAVA_WEB_URL.
package com.minevo.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.backendstub.BackendServer.Req;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

class MiscApi extends ApiBase {

    MiscApi(Store store) {
        super(store);
        for (JsonElement e : Store.arr(store.config, "monsters")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("remainBlood", d(m, "totalBlood"));
            m.add("damage", new JsonObject());
            m.addProperty("appearTime", store.now());
            store.monsters.put(s(m, "monsterId"), m);
        }
        // Each owner of a card the server holds is told once, through the system account, and the
        // message opens their recommend cards (router 20); it waits in the IM until they log in.
        for (JsonObject card : store.recommendCards) {
            tellFromSystem(l(card, "uid"), "推荐卡到账", "你获得了一张" + s(card, "cardName") + "（" + l(card, "days")
                    + "天内有效），快去使用吧", 20, "0");
        }
    }

    @Override
    void register(BackendServer s) {
        s.route("GET", "client/init", this::init);
        s.route("GET", "recommend/backpack", this::recommendCards);
        s.route("GET", "recommend/stock", r -> recommendStock(r.needLong("startTime")));
        s.route("POST", "recommend/apply", this::applyRecommend);
        s.route("GET", "version/get", this::version);
        s.route("GET", "activity/query", this::activities);
        s.route("GET", "advertise/advTopList", this::find);
        s.route("GET", "aliyun/log/gettoken", this::logToken);
        s.route("POST", "feedback", this::feedback);
        s.route("POST", "usershare/save", this::share);
        s.route("POST", "works/share", this::share);
        s.route("GET", "facejson/get", this::faces);
        s.route("GET", "room/emoji", this::roomEmoji);
        s.route("POST", "box/crit/act/pushmsg", this::boxPush);
        s.route("GET", "v1/monster/list", this::monsterList);
        s.route("GET", "v1/monster/ongoing", this::monsterOngoing);
        s.route("GET", "v1/monster/query", this::monsterQuery);
        s.route("POST", "v1/monster/attack", this::monsterAttack);
        s.route("GET", "v1/monster/draw/result", this::monsterResult);
    }

    /** InitInfo: the seed's config values (without the server-only parts). */
    private Object init(Req r) {
        JsonObject out = store.config.deepCopy();
        for (String k : new String[]{"box", "withdrawProducts", "broadcastTemplates", "monsters", "activities",
                "versions", "faces", "findPanels", "giftDiamondRate"}) {
            out.remove(k);
        }
        return out;
    }

    /** The newest version above the one asked, or null when up to date. */
    private Object version(Req r) {
        String mine = r.str("version", "0");
        JsonObject best = null;
        for (JsonElement e : Store.arr(store.config, "versions")) {
            JsonObject v = e.getAsJsonObject();
            if (compare(s(v, "version"), mine) > 0 && (best == null || compare(s(v, "version"), s(best, "version")) > 0)) {
                best = v;
            }
        }
        return best;
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private Object activities(Req r) {
        String type = r.str("type");
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.arr(store.config, "activities")) {
            if (type == null || type.equals(s(e.getAsJsonObject(), "type"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** The find page: banners, recent hall messages, panels and the fullest rooms. */
    private Object find(Req r) {
        List<JsonObject> rooms = new ArrayList<>();
        for (long owner : store.rooms.keySet()) {
            if (store.rooms.get(owner).get("valid").getAsBoolean()) {
                rooms.add(store.roomInfo(owner));
            }
        }
        rooms.sort((x, y) -> Integer.compare(y.get("onlineNum").getAsInt(), x.get("onlineNum").getAsInt()));
        // The find page's adverts are the banners, under the names FindAdvInfo reads.
        List<JsonObject> adverts = new ArrayList<>();
        for (JsonObject banner : store.banners) {
            adverts.add(o("advIcon", s(banner, "bannerPic"), "skipType", l(banner, "skipType"), "skipUri", s(banner, "skipUri")));
        }
        // The latest broadcasts of the public chat hall, read from the IM server as PublicChatHallMessage.
        List<JsonObject> said = new ArrayList<>();
        for (ChatRoomMessage m : store.hallMessages(5)) {
            said.add(o("fromAccount", Long.parseLong(m.getFromAccount()), "fromNick", m.getChatRoomMessageExtension().getSenderNick(),
                    "fromAvator", m.getChatRoomMessageExtension().getSenderAvatar(), "attach", m.getContent(), "msgType", "TEXT",
                    "msgTimestamp", m.getTime(), "ext", BackendServer.GSON.toJson(m.getRemoteExtension())));
        }
        return o("advList", a(adverts), "chatroomMsgRecords", a(said),
                "panelList", Store.arr(store.config, "findPanels"), "recommendRooms", a(Store.page(rooms, 1, 4)));
    }

    /** Short-lived credentials for the app's log store on the log service, valid for an hour. */
    private Object logToken(Req r) {
        String id = store.nextId();
        return o("accessKeyId", "STS.log" + id, "accessKeySecret", Long.toHexString(store.random.nextLong()),
                "securityToken", "log-" + id + "-" + Long.toHexString(store.random.nextLong()),
                "expiration", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new java.util.Date(store.now() + 3600 * 1000L)));
    }

    private Object feedback(Req r) {
        long uid = store.caller(r);
        JsonObject f = o("id", store.nextId(), "uid", uid, "feedbackDesc", r.need("feedbackDesc"),
                "contact", r.str("contact", ""), "createTime", store.now());
        store.feedback.add(f);
        return s(f, "id");
    }

    /** Records a share; a user's first share of a page is counted as a share-reward record. */
    private Object share(Req r) {
        long uid = store.caller(r);
        JsonObject entry = o("uid", uid, "path", r.path, "targetUid", r.str("targetUid"),
                "shareType", r.str("shareType"), "sharePageId", r.str("sharePageId"), "shareUrl", r.str("shareUrl"),
                "worksId", r.str("worksId"), "platform", r.str("platform"), "time", store.now());
        int before = 0;
        for (JsonObject e : store.shares) {
            if (l(e, "uid") == uid && s(e, "path").equals(r.path)) {
                before++;
            }
        }
        store.shares.add(entry);
        return o("shareCount", before + 1, "firstShare", before == 0);
    }

    /** The face list json (version, zip and faces), DES-encrypted as the app's Base64DesUtils expects. */
    private String sealedFaces(JsonObject extra) {
        JsonObject faces = store.config.has("faces") ? store.config.getAsJsonObject("faces").deepCopy() : new JsonObject();
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
            faces.add(e.getKey(), e.getValue());
        }
        // The zip's MD5, which the app checks the downloaded zip against.
        faces.addProperty("zipMd5", md5(faceZip(store)));
        return DesCodec.encrypt(BackendServer.GSON.toJson(faces));
    }

    private static byte[] faceZipBytes;

    /**
     * The faces' picture zip (the face list's zipUrl): in its folder "face", for every face each
     * frame NAME_INDEX.png, from its first animation or result frame to its last, a small square
     * in the face's colour with the frame's number on it.
     */
    static synchronized byte[] faceZip(Store store) {
        if (faceZipBytes != null) {
            return faceZipBytes;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            JsonObject faces = store.config.has("faces") ? store.config.getAsJsonObject("faces") : new JsonObject();
            for (JsonElement e : Store.arr(faces, "faces")) {
                JsonObject face = e.getAsJsonObject();
                int first = Math.min(face.get("animationIndexStart").getAsInt(), face.get("iconImageIndex").getAsInt());
                int last = Math.max(face.get("animationIndexEnd").getAsInt(), face.get("resultIndexEnd").getAsInt());
                Color colour = Color.getHSBColor((face.get("id").getAsInt() * 0.17f) % 1f, 0.6f, 0.95f);
                for (int i = first; i <= last; i++) {
                    BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
                    Graphics2D g = image.createGraphics();
                    g.setColor(colour);
                    g.fillRoundRect(0, 0, 48, 48, 12, 12);
                    g.setColor(Color.WHITE);
                    g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
                    g.drawString(String.valueOf(i), i < 10 ? 16 : 9, 33);
                    g.dispose();
                    zip.putNextEntry(new ZipEntry("face/" + face.get("name").getAsString() + "_" + i + ".png"));
                    ImageIO.write(image, "png", zip);
                    zip.closeEntry();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        faceZipBytes = bytes.toByteArray();
        return faceZipBytes;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The global face list: {json: the sealed face list}. */
    private Object faces(Req r) {
        return o("json", sealedFaces(new JsonObject()));
    }

    /** The room's face list (with the room's id), sealed, as the data string. */
    private Object roomEmoji(Req r) {
        JsonObject room = store.room(r.needLong("roomUid"));
        return sealedFaces(o("roomId", room.get("roomId")));
    }

    private Object boxPush(Req r) {
        long roomUid = r.needLong("roomUid");
        store.room(roomUid);
        JsonObject m = o("roomUid", roomUid, "msgType", r.str("msgType", "0"), "time", store.now());
        store.statistics.add(m);
        return m;
    }

    // ---- monster hunting ----

    private JsonObject monsterView(JsonObject m) {
        JsonObject out = m.deepCopy();
        out.remove("damage");
        out.addProperty("status", d(m, "remainBlood") > 0 ? 1 : 2);
        return out;
    }

    private Object monsterList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject m : store.monsters.values()) {
            out.add(monsterView(m));
        }
        return out;
    }

    private Object monsterOngoing(Req r) {
        for (JsonObject m : store.monsters.values()) {
            if (d(m, "remainBlood") > 0) {
                return monsterView(m);
            }
        }
        return null;
    }

    private Object monsterQuery(Req r) {
        for (String id : r.list("monsterIds")) {
            JsonObject m = store.monsters.get(id);
            if (m != null) {
                return monsterView(m);
            }
        }
        throw error(Store.NOT_FOUND, "怪兽不存在");
    }

    /** An attack uses a magic (paid in gold) and takes its impact from the monster's blood. */
    private Object monsterAttack(Req r) {
        long uid = store.caller(r);
        JsonObject m = store.monsters.get(r.need("monsterId"));
        if (m == null) {
            throw error(Store.NOT_FOUND, "怪兽不存在");
        }
        if (d(m, "remainBlood") <= 0) {
            throw error(Store.BAD_REQUEST, "怪兽已被击败");
        }
        JsonObject magic = store.magics.get(r.integer("magicId", -1));
        if (magic == null) {
            throw error(Store.GIFT_OUT_OF_DATE, "魔法已失效");
        }
        store.takeGold(uid, d(magic, "magicPrice"));
        double impact = magic.has("impactValue") ? Double.parseDouble(s(magic, "impactValue")) : d(magic, "magicPrice");
        m.addProperty("remainBlood", Math.max(0, d(m, "remainBlood") - impact));
        JsonObject damage = m.getAsJsonObject("damage");
        damage.addProperty(String.valueOf(uid), d(damage, String.valueOf(uid)) + impact);
        return o("monsterId", s(m, "monsterId"), "impactValue", impact, "remainBlood", d(m, "remainBlood"),
                "beforeBlood", d(m, "remainBlood") + impact, "totalBlood", d(m, "totalBlood"));
    }

    private Object monsterResult(Req r) {
        JsonObject m = store.monsters.get(r.need("monsterId"));
        if (m == null) {
            throw error(Store.NOT_FOUND, "怪兽不存在");
        }
        Map<Long, Double> damage = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : m.getAsJsonObject("damage").entrySet()) {
            damage.put(Long.parseLong(e.getKey()), e.getValue().getAsDouble());
        }
        List<JsonObject> ranks = new ArrayList<>();
        for (Map.Entry<Long, Double> e : damage.entrySet()) {
            JsonObject vo = store.userVo(e.getKey());
            vo.addProperty("impactValue", e.getValue());
            ranks.add(vo);
        }
        ranks.sort((x, y) -> Double.compare(d(y, "impactValue"), d(x, "impactValue")));
        return o("monsterId", s(m, "monsterId"), "defeated", d(m, "remainBlood") <= 0, "rankList", a(ranks));
    }

    // ---- web pages ----

    /** A plain page for the H5 paths: names the page and shows the asked user's figures. */
    /** Titles of the app's pages (by the end of their path); any other page is titled by its path. */
    private static final String[][] TITLES = {{"level/index.html", "我的等级"}, {"level/charm.html", "魅力等级"},
            {"rules/faq.html", "帮助"}, {"rules/contact.html", "联系我们"}, {"identity/new.html", "实名认证"},
            {"box-rank/index.html", "排行榜"}};

    static String page(Store store, Req r) {
        String title = r.path;
        for (String[] t : TITLES) {
            title = r.path.endsWith(t[0]) ? t[1] : title;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(title)).append("</title></head><body><h1>").append(esc(title)).append("</h1>");
        String uidParam = r.str("uid", r.str("targetUid", r.str("reportUid")));
        if (uidParam != null && uidParam.matches("\\d+") && store.users.containsKey(Long.parseLong(uidParam))) {
            JsonObject u = store.userInfo(Long.parseLong(uidParam));
            JsonObject level = u.getAsJsonObject("userLevelVo");
            html.append("<p>").append(esc(s(u, "nick"))).append(" (").append(l(u, "erbanNo")).append(")</p>")
                    .append("<p>exper level ").append(level.get("experLevelSeq")).append(", exper ")
                    .append(d(u, "exper")).append("</p><p>charm level ").append(level.get("charmLevelSeq"))
                    .append(", charm ").append(d(u, "charm")).append("</p>");
        }
        if (r.path.endsWith("box-rank/index.html")) {
            // The dream catcher's ranking: each user by the worth of the prizes they drew.
            Map<Long, Double> worth = new LinkedHashMap<>();
            for (JsonObject rec : store.boxRecords) {
                worth.merge(l(rec, "uid"), d(rec, "platformValue") * l(rec, "prizeNum"), Double::sum);
            }
            List<Map.Entry<Long, Double>> rows = new ArrayList<>(worth.entrySet());
            rows.sort((x, y) -> Double.compare(y.getValue(), x.getValue()));
            for (int i = 0; i < rows.size(); i++) {
                html.append("<p>").append(i + 1).append(" ").append(esc(s(store.user(rows.get(i).getKey()), "nick")))
                        .append(" ").append(rows.get(i).getValue().longValue()).append("</p>");
            }
        }
        html.append("</body></html>");
        return html.toString();
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- recommend cards: a card puts the owner's room on the home page's recommend list for an hour ----

    private Object recommendCards(Req r) {
        long uid = store.caller(r);
        int type = r.integer("type", 1);
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject card : store.recommendCards) {
            if (l(card, "uid") == uid && store.recommendStatus(card) == type) {
                JsonObject out = card.deepCopy();
                out.addProperty("status", type);
                cards.add(out);
            }
        }
        return a(Store.page(cards, r.integer("page", 1), r.integer("pageSize", 20)));
    }

    /** Places left in the hour that starts at startTime. */
    private int recommendStock(long startTime) {
        int taken = 0;
        for (JsonObject card : store.recommendCards) {
            if (card.get("status").getAsInt() == 2 && l(card, "useStartTime") == startTime) {
                taken++;
            }
        }
        return Math.max(0, (int) store.conf("recommendPlacesPerHour", 5) - taken);
    }

    /** Uses the caller's first unused card of that validity for the hour that starts at startTime. */
    private Object applyRecommend(Req r) {
        long uid = store.caller(r);
        long startTime = r.needLong("startTime");
        long validStartTime = r.needLong("validStartTime");
        long validEndTime = r.needLong("validEndTime");
        for (JsonObject card : store.recommendCards) {
            if (l(card, "uid") == uid && store.recommendStatus(card) == 1
                    && l(card, "validStartTime") == validStartTime && l(card, "validEndTime") == validEndTime) {
                if (startTime < l(card, "validStartTime") - 3_600_000L || startTime > l(card, "validEndTime")) {
                    throw error(Store.BAD_REQUEST, "所选时间不在推荐卡有效期内");
                }
                if (recommendStock(startTime) == 0) {
                    throw error(Store.BAD_REQUEST, "该时间段推荐位已满");
                }
                card.addProperty("status", 2);
                card.addProperty("useStartTime", startTime);
                card.addProperty("useEndTime", startTime + 3_600_000L);
                return "使用成功";
            }
        }
        throw error(Store.NOT_FOUND, "推荐卡不存在");
    }
}
