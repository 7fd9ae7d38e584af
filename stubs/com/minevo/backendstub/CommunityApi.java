// Stand-in for the app's own backend: community posts (pyq), comments, likes, notifications and
// topics, and the public chat hall (history, top broadcast, templates).
package com.minevo.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minevo.backendstub.BackendServer.Req;
import com.netease.nimlib.impl.MessageImpl;
import com.netease.nimlib.impl.NimServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

class CommunityApi extends ApiBase {

    CommunityApi(Store store) {
        super(store);
    }

    @Override
    void register(BackendServer s) {
        s.route("GET", "pyq/paginate", this::paginate);
        s.route("GET", "pyq/{pyqId}", this::detail);
        s.route("POST", "pyq/publish", this::publish);
        s.route("DELETE", "pyq", this::delete);
        s.route("POST", "pyq/like", this::like);
        s.route("POST", "pyq/greet", this::greet);
        s.route("POST", "pyq/report", this::report);
        s.route("GET", "pyq/comment", this::commentList);
        s.route("POST", "pyq/comment", this::comment);
        s.route("DELETE", "pyq/comment", this::commentDelete);
        s.route("POST", "pyq/comment/like", this::commentLike);
        s.route("GET", "pyq/notify", this::notifyList);
        s.route("POST", "pyq/notify/view", this::notifyView);
        s.route("GET", "pyq/topic", this::topics);
        s.route("GET", "public/chatroom/getMsg", this::chatHistory);
        s.route("POST", "public/chatroom/sendMsg", this::chatSend);
        s.route("GET", "public/chatroom/getTopMsg", this::topMsg);
        s.route("POST", "public/chatroom/sendTopMsg", this::sendTopMsg);
        s.route("GET", "public/chatroom/model", this::templates);
    }

    private JsonObject post(String id) {
        for (JsonObject p : store.posts) {
            if (s(p, "id").equals(id)) {
                return p;
            }
        }
        throw error(Store.NOT_FOUND, "动态不存在");
    }

    private JsonObject view(JsonObject p, long viewer) {
        JsonObject out = p.deepCopy();
        String id = s(p, "id");
        int comments = 0;
        for (JsonObject c : store.comments) {
            if (s(c, "pyqId").equals(id)) {
                comments++;
            }
        }
        out.addProperty("pyqCommentCount", comments);
        out.addProperty("pyqLikeCount", store.likeCount("pyq:" + id));
        out.addProperty("likeByCurrentUser", store.likes.contains("pyq:" + id + ":" + viewer));
        JsonArray topicVos = new JsonArray();
        for (JsonElement t : p.getAsJsonArray("topicIds")) {
            for (JsonObject topic : store.topics) {
                if (l(topic, "id") == t.getAsLong()) {
                    topicVos.add(topic);
                }
            }
        }
        out.add("pyqTopicVO", topicVos);
        out.add("userVo", store.userVo(l(p, "userId")));
        return out;
    }

    /** viewType 1: one user's posts, 2: posts of followed users, 3: most liked, 4: latest. */
    private Object paginate(Req r) {
        long viewer = store.callerOr(r, "pub_uid");
        int viewType = r.integer("viewType", 4);
        long userId = r.lng("userId", 0);
        String topic = r.str("pyqTopicId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : store.posts) {
            long author = l(p, "userId");
            if (viewType == 1 && author != userId) {
                continue;
            }
            if (viewType == 2 && !store.follows.getOrDefault(viewer, new LinkedHashSet<>()).contains(author)) {
                continue;
            }
            if (topic != null) {
                boolean match = false;
                for (JsonElement t : p.getAsJsonArray("topicIds")) {
                    match |= t.getAsString().equals(topic);
                }
                if (!match) {
                    continue;
                }
            }
            list.add(view(p, viewer));
        }
        list.sort((x, y) -> Long.compare(l(y, "createTime"), l(x, "createTime")));
        if (viewType == 3) {
            list.sort((x, y) -> Long.compare(l(y, "pyqLikeCount"), l(x, "pyqLikeCount")));
        }
        return a(Store.page(list, r.integer("pageNumber", 1), r.integer("pageSize", 20)));
    }

    private Object detail(Req r) {
        String id = r.path.substring("pyq/".length());
        return view(post(id), store.callerOr(r, "pub_uid"));
    }

    private Object publish(Req r) {
        long uid = store.caller(r);
        String text = r.str("text", "");
        List<String> pictures = r.list("pictureUrls");
        if (text.isEmpty() && pictures.isEmpty() && r.str("voiceUrl") == null) {
            throw error(Store.BAD_REQUEST, "动态内容不能为空");
        }
        JsonObject p = new JsonObject();
        String id = store.nextId();
        p.addProperty("id", id);
        p.addProperty("userId", uid);
        p.addProperty("text", text);
        p.add("pictureUrls", BackendServer.GSON.toJsonTree(pictures));
        JsonArray topicIds = new JsonArray();
        for (String t : r.list("pyqTopicId")) {
            topicIds.add(Long.parseLong(t));
        }
        p.add("topicIds", topicIds);
        p.addProperty("voiceUrl", r.str("voiceUrl"));
        p.addProperty("voiceSecond", r.integer("voiceSecond", 0));
        p.addProperty("createTime", store.now());
        p.addProperty("updateTime", store.now());
        store.posts.add(0, p);
        return "发布成功";
    }

    private Object delete(Req r) {
        long uid = store.caller(r);
        JsonObject p = post(r.need("pyqId"));
        if (l(p, "userId") != uid) {
            throw error(Store.BAD_REQUEST, "只能删除自己的动态");
        }
        store.posts.remove(p);
        store.comments.removeIf(c -> s(c, "pyqId").equals(s(p, "id")));
        return "删除成功";
    }

    private static final String[] NOTIFY_TYPES = {"PYQ_BE_LIKED", "PYQ_COMMENT_BE_LIKED", "PYQ_COMMENT_BE_COMMENTED", "PYQ_COMMENT_REPLY"};

    /** Tells a user of a like or comment on their post or comment, in the app's notice form; type as the app codes it (0..3). */
    private void notifyUser(long to, long from, int type, String pyqId, String text) {
        if (to == from) {
            return;
        }
        store.notifies.add(0, o("id", Integer.parseInt(store.nextId()), "userId", to, "notifyTypeCode", type,
                "notifyType", NOTIFY_TYPES[type], "pyqId", Integer.parseInt(pyqId), "text", text,
                "notifyUserVO", store.userVo(from), "createTime", store.now(), "updateTime", store.now(), "view", false));
    }

    /** Toggles the caller's like; answers the new like count. */
    private Object like(Req r) {
        long uid = store.caller(r);
        JsonObject p = post(r.need("pyqId"));
        String key = "pyq:" + s(p, "id") + ":" + uid;
        if (!store.likes.remove(key)) {
            store.likes.add(key);
            notifyUser(l(p, "userId"), uid, 0, s(p, "id"), "");
        }
        return String.valueOf(store.likeCount("pyq:" + s(p, "id")));
    }

    /**
     * Sends the author the app's greet message (custom 47/471 with the post) in the greeter's name,
     * as the IM server passes it on: the author gets it (now, or when logging in); the greeter's own
     * session keeps it as sent.
     */
    private Object greet(Req r) {
        long uid = store.caller(r);
        JsonObject p = post(r.need("pyqId"));
        String wire = o("first", 47, "second", 471, "data", view(p, l(p, "userId"))).toString();
        String from = String.valueOf(uid);
        String to = String.valueOf(l(p, "userId"));
        toIm(() -> {
            NimServer im = NimServer.get();
            if (from.equals(im.auth().getAccount())) {
                IMMessage sent = MessageBuilder.createCustomMessage(to, SessionTypeEnum.P2P, send -> wire);
                im.msg().sendMessage(((MessageImpl) sent).receivedCopy(), true);
            }
            im.serverMessage(to, from, wire);
        });
        return "已打招呼";
    }

    private Object report(Req r) {
        long uid = store.caller(r);
        JsonObject p = post(r.need("pyqId"));
        store.reports.add(o("uid", uid, "pyqId", s(p, "id"), "reason", r.need("reason"), "time", store.now()));
        return "举报成功";
    }

    private JsonObject commentView(JsonObject c, long viewer) {
        JsonObject out = c.deepCopy();
        out.addProperty("likeCount", store.likeCount("comment:" + s(c, "id")));
        out.addProperty("currentUserLike", store.likes.contains("comment:" + s(c, "id") + ":" + viewer));
        out.add("userVo", store.userVo(l(c, "commentUserId")));
        return out;
    }

    /** Comments of a post, oldest first, after lastId when given. */
    private Object commentList(Req r) {
        long viewer = store.callerOr(r, "pub_uid");
        String pyqId = r.need("pyqId");
        post(pyqId);
        String lastId = r.str("lastId");
        boolean started = lastId == null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.comments) {
            if (!s(c, "pyqId").equals(pyqId)) {
                continue;
            }
            if (started) {
                out.add(commentView(c, viewer));
            } else if (s(c, "id").equals(lastId)) {
                started = true;
            }
        }
        return a(Store.page(out, 1, r.integer("size", 20)));
    }

    private Object comment(Req r) {
        long uid = store.caller(r);
        JsonObject p = post(r.need("pyqId"));
        String text = r.need("textComment");
        JsonObject c = o("id", store.nextId(), "pyqId", s(p, "id"), "commentUserId", uid, "textComment", text,
                "createTime", store.now());
        String ref = r.str("referencePyqCommentId");
        if (ref != null) {
            for (JsonObject other : store.comments) {
                if (s(other, "id").equals(ref)) {
                    c.addProperty("referencePyqCommentId", ref);
                    c.addProperty("referenceId", ref);
                    c.addProperty("referenceUserId", l(other, "commentUserId"));
                    c.add("referenceUserNick", store.user(l(other, "commentUserId")).get("nick"));
                    notifyUser(l(other, "commentUserId"), uid, 3, s(p, "id"), text);
                }
            }
        }
        store.comments.add(c);
        if (ref == null || l(p, "userId") != l(c, "referenceUserId")) {
            notifyUser(l(p, "userId"), uid, 2, s(p, "id"), text);
        }
        return s(c, "id");
    }

    private Object commentDelete(Req r) {
        long uid = store.caller(r);
        String id = r.need("commentId");
        for (JsonObject c : store.comments) {
            if (s(c, "id").equals(id)) {
                if (l(c, "commentUserId") != uid && l(post(s(c, "pyqId")), "userId") != uid) {
                    throw error(Store.BAD_REQUEST, "没有权限");
                }
                store.comments.remove(c);
                return "删除成功";
            }
        }
        throw error(Store.NOT_FOUND, "评论不存在");
    }

    private Object commentLike(Req r) {
        long uid = store.caller(r);
        String id = r.need("commentId");
        for (JsonObject c : store.comments) {
            if (s(c, "id").equals(id)) {
                String key = "comment:" + id + ":" + uid;
                if (!store.likes.remove(key)) {
                    store.likes.add(key);
                    notifyUser(l(c, "commentUserId"), uid, 1, s(c, "pyqId"), s(c, "textComment"));
                }
                return String.valueOf(store.likeCount("comment:" + id));
            }
        }
        throw error(Store.NOT_FOUND, "评论不存在");
    }

    private Object notifyList(Req r) {
        long uid = store.callerOr(r, "uid");
        long lastId = r.lng("lastId", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : store.notifies) {
            if (l(n, "userId") == uid && (lastId == 0 || l(n, "id") < lastId)) {
                // With the post as it is now; notices of a deleted post are left out.
                for (JsonObject p : store.posts) {
                    if (s(p, "id").equals(s(n, "pyqId"))) {
                        JsonObject notice = n.deepCopy();
                        notice.add("pyqVO", view(p, uid));
                        out.add(notice);
                    }
                }
            }
        }
        return a(Store.page(out, 1, r.integer("size", 20)));
    }

    private Object notifyView(Req r) {
        long uid = store.caller(r);
        long id = r.needLong("id");
        for (JsonObject n : store.notifies) {
            if (l(n, "id") == id && l(n, "userId") == uid) {
                n.addProperty("view", true);
                return "ok";
            }
        }
        throw error(Store.NOT_FOUND, "通知不存在");
    }

    /** type 1: hot topics (most posts first); otherwise all topics. */
    private Object topics(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : store.topics) {
            JsonObject topic = t.deepCopy();
            int count = 0;
            for (JsonObject p : store.posts) {
                for (JsonElement id : p.getAsJsonArray("topicIds")) {
                    if (id.getAsLong() == l(t, "id")) {
                        count++;
                    }
                }
            }
            topic.addProperty("pyqCount", count);
            out.add(topic);
        }
        if (r.integer("type", 0) == 1) {
            out.sort((x, y) -> Long.compare(l(y, "pyqCount"), l(x, "pyqCount")));
        }
        return a(out);
    }

    // ---- public chat hall ----

    /** Messages of the public hall; type 1 the caller's own, type 2 those mentioning the caller, else all. */
    private Object chatHistory(Req r) {
        long uid = store.callerOr(r, "uid");
        int type = r.integer("type", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.publicMessages) {
            boolean mine = l(m, "fromAccount") == uid;
            boolean mentions = m.toString().contains("\"" + uid + "\"");
            // As the app asks: type 1 the messages that mention the user, type 2 those the user sent.
            if ((type == 1 && !mentions) || (type == 2 && !mine)) {
                continue;
            }
            out.add(m);
        }
        return a(Store.page(out, r.integer("page", 1), r.integer("pageSize", 20)));
    }

    /** Posts a hall message (not declared by the app's APIs: the app posts through IM; kept for history). */
    private Object chatSend(Req r) {
        long uid = store.caller(r);
        if (store.publicChatBlacklist.contains(uid)) {
            throw error(Store.PUBLIC_CHAT_BLACKLISTED, "你已被禁言");
        }
        JsonObject u = store.user(uid);
        JsonObject m = o("fromAccount", uid, "fromNick", u.get("nick"), "fromAvator", u.get("avatar"),
                "uid", uid, "msgType", "TEXT", "attach", r.need("content"), "msgTimestamp", store.now(),
                "msgidClient", store.nextId(), "roomId", store.conf("publicChatRoomId", 0));
        store.publicMessages.add(0, m);
        return m;
    }

    private Object topMsg(Req r) {
        JsonObject top = store.topMessage;
        if (top == null || store.now() > l(top, "endTime")) {
            return null;
        }
        JsonObject out = top.deepCopy();
        out.addProperty("second", Math.max(0, (l(top, "endTime") - store.now()) / 1000));
        return out;
    }

    /** Buys the top broadcast: costs amount gold; must outbid a still-protected one. */
    private Object sendTopBroadcastCheck(long uid, int amount) {
        JsonObject top = store.topMessage;
        if (top != null && store.now() < l(top, "protectEnd") && amount <= l(top, "amount")) {
            throw error(Store.BAD_REQUEST, "当前头条保护中，出价需高于" + l(top, "amount"));
        }
        return null;
    }

    private Object sendTopMsg(Req r) {
        long uid = store.caller(r);
        if (store.publicChatBlacklist.contains(uid)) {
            throw error(Store.PUBLIC_CHAT_BLACKLISTED, "你已被禁言");
        }
        int amount = r.integer("amount", 0);
        String text = r.need("text");
        if (amount <= 0) {
            throw error(Store.BAD_REQUEST, "金额错误");
        }
        sendTopBroadcastCheck(uid, amount);
        store.takeGold(uid, amount);
        JsonObject u = store.userInfo(uid);
        Long room = store.roomOf(uid);
        int seconds = (int) store.conf("broadChatTime", 60);
        int protect = Math.min(seconds, amount / 10);
        JsonObject top = o("uid", uid, "nick", u.get("nick"), "avatar", u.get("avatar"), "gender", u.get("gender"),
                "erbanNo", u.get("erbanNo"), "text", text, "amount", amount, "protectSecond", protect,
                "createTime", store.now(), "updateTime", store.now(), "endTime", store.now() + seconds * 1000L,
                "protectEnd", store.now() + protect * 1000L, "roomId", room == null ? 0 : l(store.room(room), "roomId"),
                "roomTag", room == null ? "" : s(store.room(room), "roomTag"),
                "onLineNum", room == null ? 0 : store.roomInfo(room).get("onlineNum").getAsInt(),
                "experUrl", u.getAsJsonObject("userLevelVo").get("experUrl"),
                "charmUrl", u.getAsJsonObject("userLevelVo").get("charmUrl"));
        store.topMessage = top;
        store.bill(uid, "1", o("giftName", "头条", "goldNum", (double) amount, "showStr", "购买公屏头条"));
        return topMsg(r);
    }

    private Object templates(Req r) {
        int sex = r.integer("sex", 0);
        JsonObject all = store.config.has("broadcastTemplates") ? store.config.getAsJsonObject("broadcastTemplates") : new JsonObject();
        String key = sex == 2 ? "female" : (sex == 1 ? "male" : "any");
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.arr(all, key)) {
            out.add(e);
        }
        for (JsonElement e : Store.arr(all, "any")) {
            if (!out.contains(e)) {
                out.add(e);
            }
        }
        return out;
    }
}
