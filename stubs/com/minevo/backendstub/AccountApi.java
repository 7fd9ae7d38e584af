// Stand-in for the app's own backend: log in, tickets, sign-up, passwords, profiles, fans and searches.
package com.minevo.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minevo.backendstub.BackendServer.Req;
import com.netease.nimlib.impl.NimServer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

class AccountApi extends ApiBase {

    AccountApi(Store store) {
        super(store);
    }

    @Override
    void register(BackendServer s) {
        s.route("POST", "oauth/token", this::token);
        s.route("GET", "oauth/ticket", this::ticket);
        s.route("POST", "user/signup", this::signup);
        s.route("POST", "sms/getCode", this::smsCode);
        s.route("POST", "sms/verify", this::smsVerify);
        s.route("GET", "user/isBindPhone", this::isBindPhone);
        s.route("POST", "withDraw/phone", this::bindPhone);
        s.route("POST", "user/pwd/set", this::setPwd);
        s.route("POST", "user/pwd/modify", this::modifyPwd);
        s.route("POST", "user/pwd/reset", this::resetPwd);
        s.route("POST", "user/paymentPasswd/reset", this::setPayPwd);
        s.route("POST", "user/paymentPasswd/modify", this::modifyPayPwd);
        s.route("GET", "user/get", this::userGet);
        s.route("GET", "user/list", this::userList);
        s.route("POST", "user/v2/update", this::userUpdate);
        s.route("POST", "user/privacy", this::privacy);
        s.route("POST", "first-login/remind/switch", this::remindSwitch);
        s.route("POST", "user/shareCode", this::shareCode);
        s.route("POST", "user-migrate", this::migrate);
        s.route("POST", "photo/v2/upload", this::photoAdd);
        s.route("POST", "photo/delPhoto", this::photoDelete);
        s.route("POST", "photo/setOrder", this::photoOrder);
        s.route("GET", "search/user", this::searchUser);
        s.route("GET", "square/user/list", this::square);
        s.route("GET", "user/list/new", this::newUsers);
        s.route("GET", "fans/fanslist", this::fansList);
        s.route("GET", "fans/following", this::following);
        s.route("GET", "fans/search/fans", this::searchFans);
        s.route("POST", "fans/like", this::follow);
        s.route("GET", "fans/islike", this::isLike);
        s.route("GET", "user/recommend/room", this::recommendRoom);
    }

    /** Password grant (phone + password) or third-party grant (openid): issues an access token. */
    private Object token(Req r) {
        JsonObject user;
        if (r.str("openid") != null) {
            String phone = "openid:" + r.str("type", "0") + ":" + r.str("openid");
            user = store.userByPhone(phone);
            if (user == null) {
                long uid = newUid();
                user = store.newUser(uid, o("phone", phone, "newUser", true));
                addUser(uid, user, "");
            }
        } else {
            String phone = r.str("username", r.str("phone"));
            if (phone == null || r.str("password") == null) {
                throw error(Store.BAD_REQUEST, "请输入手机号和密码");
            }
            user = store.userByPhone(phone);
            if (user == null || !store.passwordMatches(l(user, "uid"), r.str("password"))) {
                throw error(Store.LOGIN_FAILED, "账号或密码错误");
            }
        }
        long uid = l(user, "uid");
        String token = store.issueAccessToken(uid);
        return o("uid", uid, "access_token", token, "token_type", "bearer", "expires_in", 2592000,
                "netEaseToken", "nim-" + Integer.toHexString((uid + token).hashCode()),
                "refresh_token", store.issueAccessToken(uid), "scope", "read write");
    }

    private Object ticket(Req r) {
        Long uid = store.accessTokens.get(r.need("access_token"));
        if (uid == null) {
            throw error(Store.TICKET_INVALID, "access_token无效");
        }
        String ticket = store.issueTicket(uid);
        JsonArray list = new JsonArray();
        list.add(o("ticket", ticket, "expires_in", 86400, "uid", uid));
        return o("issue_type", r.str("issue_type", "multi"), "tickets", list, "expires_in", "86400",
                "ticket", ticket, "uid", uid);
    }

    private long newUid() {
        long uid = 100000;
        for (long k : store.users.keySet()) {
            uid = Math.max(uid, k + 1);
        }
        return uid;
    }

    private void addUser(long uid, JsonObject user, String password) {
        store.users.put(uid, user);
        store.secrets.put(uid, o("password", password, "payPwd", ""));
        store.wallets.put(uid, o("uid", uid, "goldNum", 0.0, "diamondNum", 0.0, "depositNum", 0, "keyNum", 0));
        store.imUser(uid);
        store.imWelcome(uid);
    }

    private void checkSms(String phone, String code) {
        String expected = store.smsCodes.get(phone);
        if (expected == null || !expected.equals(code)) {
            throw error(Store.BAD_REQUEST, "验证码错误");
        }
        store.smsCodes.remove(phone);
    }

    private Object signup(Req r) {
        String phone = r.need("phone");
        String password = DesCodec.need(r, "password");
        checkSms(phone, r.need("smsCode"));
        if (store.userByPhone(phone) != null) {
            throw error(Store.BAD_REQUEST, "该手机号已注册");
        }
        long uid = newUid();
        addUser(uid, store.newUser(uid, o("phone", phone, "newUser", true)), password);
        return o("uid", uid);
    }

    /** Generates a 6-digit code (5 for type 5) for the phone (or the user's phone) and logs it on stdout. */
    private Object smsCode(Req r) {
        String phone = r.str("mobile", r.str("phone"));
        if (phone == null && r.str("uid") != null) {
            phone = s(store.user(r.lng("uid", 0)), "phone");
        }
        if (phone == null || phone.isEmpty()) {
            throw error(Store.BAD_REQUEST, "缺少手机号");
        }
        // Type 5 (binding an Alipay account): the app's field for that code takes 5 digits.
        String code = r.integer("type", 0) == 5 ? String.format(Locale.ROOT, "%05d", store.random.nextInt(100_000))
                : String.format(Locale.ROOT, "%06d", store.random.nextInt(1_000_000));
        store.smsCodes.put(phone, code);
        // Nothing reaches the phone in this stub: the code is only kept in store.smsCodes for
        // checkSms and printed on stdout, unlike the backend's sms/getCode, which delivers it to
        // the phone by text message.
        System.out.println("backend stub sms code for " + phone + ": " + code);
        return "验证码已发送";
    }

    /** Checks (and uses up) the code sms/getCode sent to the phone; a bound caller may check only their own phone. */
    private Object smsVerify(Req r) {
        long uid = store.caller(r);
        String phone = r.need("phone");
        String own = s(store.user(uid), "phone");
        if (!own.isEmpty() && !own.startsWith("openid:") && !own.equals(phone)) {
            throw error(Store.BAD_REQUEST, "手机号与绑定的不一致");
        }
        checkSms(phone, r.need("code"));
        return "验证成功";
    }

    private Object isBindPhone(Req r) {
        JsonObject u = store.user(r.needLong("uid"));
        if (s(u, "phone").isEmpty() || s(u, "phone").startsWith("openid:")) {
            throw error(Store.BAD_REQUEST, "未绑定手机");
        }
        return s(u, "phone");
    }

    private Object bindPhone(Req r) {
        long uid = store.caller(r);
        String phone = r.need("phone");
        checkSms(phone, r.need("code"));
        JsonObject other = store.userByPhone(phone);
        if (other != null && l(other, "uid") != uid) {
            throw error(Store.BAD_REQUEST, "该手机号已被绑定");
        }
        store.user(uid).addProperty("phone", phone);
        return "绑定成功";
    }

    private Object setPwd(Req r) {
        long uid = store.caller(r);
        store.secrets.get(uid).addProperty("password", DesCodec.need(r, "newPwd"));
        return "设置成功";
    }

    private Object modifyPwd(Req r) {
        long uid = store.caller(r);
        if (!store.passwordMatches(uid, r.need("pwd"))) {
            throw error(Store.BAD_REQUEST, "原密码错误");
        }
        store.secrets.get(uid).addProperty("password", DesCodec.need(r, "newPwd"));
        return "修改成功";
    }

    private Object resetPwd(Req r) {
        String phone = r.need("phone");
        JsonObject u = store.userByPhone(phone);
        if (u == null) {
            throw error(Store.NOT_FOUND, "该手机号未注册");
        }
        String password = DesCodec.need(r, "newPwd");
        checkSms(phone, r.need("smsCode"));
        store.secrets.get(l(u, "uid")).addProperty("password", password);
        return "重置成功";
    }

    private Object setPayPwd(Req r) {
        long uid = store.caller(r);
        store.secrets.get(uid).addProperty("payPwd", DesCodec.need(r, "newPasswd"));
        return "设置成功";
    }

    private Object modifyPayPwd(Req r) {
        long uid = store.caller(r);
        if (!store.secretMatches(uid, "payPwd", DesCodec.need(r, "oldPasswd"))) {
            throw error(Store.BAD_REQUEST, "原支付密码错误");
        }
        store.secrets.get(uid).addProperty("payPwd", DesCodec.need(r, "newPasswd"));
        return "修改成功";
    }

    private Object userGet(Req r) {
        return store.userInfo(r.needLong("uid"));
    }

    private Object userList(Req r) {
        JsonArray out = new JsonArray();
        for (String id : r.list("uids")) {
            if (store.users.containsKey(Long.parseLong(id))) {
                out.add(store.userInfo(Long.parseLong(id)));
            }
        }
        return out;
    }

    private Object userUpdate(Req r) {
        long uid = store.caller(r);
        JsonObject u = store.user(uid);
        for (String k : new String[]{"nick", "avatar", "signture", "userVoice", "region", "userDesc"}) {
            if (r.str(k) != null) {
                u.addProperty(k, r.str(k));
            }
        }
        if (r.str("gender") != null) {
            u.addProperty("gender", r.integer("gender", 1));
        }
        if (r.str("voiceDura") != null) {
            u.addProperty("voiceDura", r.integer("voiceDura", 0));
        }
        if (r.str("birth") != null) {
            String birth = r.str("birth");
            try {
                u.addProperty("birth", birth.matches("\\d+")
                        ? Long.parseLong(birth)
                        : new java.text.SimpleDateFormat("yyyy-MM-dd").parse(birth).getTime());
            } catch (java.text.ParseException e) {
                throw error(Store.BAD_REQUEST, "生日格式错误");
            }
        }
        store.imUser(uid);
        return store.userInfo(uid);
    }

    private Object privacy(Req r) {
        long uid = store.caller(r);
        store.user(uid).addProperty("privacy", Boolean.parseBoolean(r.str("status")));
        return "设置成功";
    }

    private Object remindSwitch(Req r) {
        long uid = store.caller(r);
        JsonObject u = store.user(uid);
        boolean state = !u.get("firstLoginRemindMenuState").getAsBoolean();
        u.addProperty("firstLoginRemindMenuState", state);
        return state;
    }

    private Object shareCode(Req r) {
        long uid = store.callerOr(r, "uid");
        store.user(uid);
        return Long.toString(uid * 7919L + 13, 36).toUpperCase(Locale.ROOT);
    }

    /** Moves the caller's account onto a phone after an sms check. */
    private Object migrate(Req r) {
        long uid = store.caller(r);
        String phone = r.need("phone");
        checkSms(phone, r.need("smsCode"));
        JsonObject other = store.userByPhone(phone);
        if (other != null && l(other, "uid") != uid) {
            throw error(Store.BAD_REQUEST, "该手机号已被使用");
        }
        store.user(uid).addProperty("phone", phone);
        return "迁移成功";
    }

    private Object photoAdd(Req r) {
        long uid = store.caller(r);
        JsonArray photos = store.user(uid).getAsJsonArray("privatePhoto");
        for (String url : r.list("photoStr")) {
            photos.add(o("pid", Long.parseLong(store.nextId()), "photoUrl", url, "seqNo", photos.size()));
        }
        return "上传成功";
    }

    private Object photoDelete(Req r) {
        long uid = store.caller(r);
        long pid = r.needLong("pid");
        JsonArray photos = store.user(uid).getAsJsonArray("privatePhoto");
        for (int i = 0; i < photos.size(); i++) {
            if (l(photos.get(i).getAsJsonObject(), "pid") == pid) {
                photos.remove(i);
                return "删除成功";
            }
        }
        throw error(Store.NOT_FOUND, "照片不存在");
    }

    private Object photoOrder(Req r) {
        long uid = store.callerOr(r, "uid");
        JsonArray photos = store.user(uid).getAsJsonArray("privatePhoto");
        JsonArray sorted = new JsonArray();
        for (String pid : r.list("pids")) {
            for (JsonElement p : photos) {
                if (String.valueOf(l(p.getAsJsonObject(), "pid")).equals(pid)) {
                    p.getAsJsonObject().addProperty("seqNo", sorted.size());
                    sorted.add(p);
                }
            }
        }
        for (JsonElement p : photos) {
            if (!sorted.contains(p)) {
                sorted.add(p);
            }
        }
        store.user(uid).add("privatePhoto", sorted);
        return "排序成功";
    }

    private Object searchUser(Req r) {
        String key = r.need("key");
        for (JsonObject u : store.users.values()) {
            if (s(u, "nick").contains(key) || String.valueOf(l(u, "erbanNo")).equals(key)) {
                return store.userInfo(l(u, "uid"));
            }
        }
        throw error(Store.NOT_FOUND, "用户不存在");
    }

    private Object square(Req r) {
        int gender = r.integer("gender", 0);
        int beginAge = r.integer("beginAge", 0);
        int endAge = r.integer("endAge", 200);
        boolean newOnly = r.bool("newUser", false);
        long me = r.lng("uid", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject u : store.users.values()) {
            JsonObject info = store.userInfo(l(u, "uid"));
            int age = info.get("age").getAsInt();
            if (l(u, "uid") == me || (gender != 0 && info.get("gender").getAsInt() != gender)
                    || (age != 0 && (age < beginAge || age > endAge))
                    || (newOnly && !info.get("newUser").getAsBoolean())) {
                continue;
            }
            found.add(info);
        }
        return a(Store.page(found, r.integer("page", 1), r.integer("pageSize", 20)));
    }

    private Object newUsers(Req r) {
        int gender = r.integer("gender", 0);
        long me = r.lng("uid", 0);
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(store.users.values());
        java.util.Collections.reverse(all);
        for (JsonObject u : all) {
            if (l(u, "uid") == me || (gender != 0 && u.get("gender").getAsInt() != gender)) {
                continue;
            }
            JsonObject info = store.userInfo(l(u, "uid"));
            info.addProperty("isActive", info.get("online").getAsBoolean());
            info.addProperty("isLike", me != 0 && store.follows.getOrDefault(me, new LinkedHashSet<>()).contains(l(u, "uid")));
            found.add(info);
        }
        return a(Store.page(found, r.integer("page", 1), r.integer("pageSize", 20)));
    }

    private JsonObject attention(long uid) {
        JsonObject info = store.userInfo(uid);
        Long room = store.roomOf(uid);
        info.add("userInRoom", room == null ? null : store.roomInfo(room));
        return info;
    }

    private Object fansList(Req r) {
        long uid = r.needLong("uid");
        List<JsonObject> fans = new ArrayList<>();
        for (long f : store.fansOf(uid)) {
            JsonObject fan = attention(f);
            // valid: the user follows this fan back.
            fan.addProperty("valid", store.follows.getOrDefault(uid, new LinkedHashSet<>()).contains(f));
            fans.add(fan);
        }
        JsonObject data = o("fansList", a(Store.page(fans, r.integer("pageNo", 1), r.integer("pageSize", 20))));
        return data;
    }

    private Object following(Req r) {
        long uid = r.needLong("uid");
        List<JsonObject> list = new ArrayList<>();
        for (long f : store.follows.getOrDefault(uid, new LinkedHashSet<>())) {
            list.add(attention(f));
        }
        return a(Store.page(list, r.integer("pageNo", 1), r.integer("pageSize", 20)));
    }

    private Object searchFans(Req r) {
        long uid = r.needLong("uid");
        String key = r.str("searchKey", "");
        JsonArray out = new JsonArray();
        LinkedHashSet<Long> related = new LinkedHashSet<>(store.fansOf(uid));
        related.addAll(store.follows.getOrDefault(uid, new LinkedHashSet<>()));
        for (long f : related) {
            JsonObject u = store.users.get(f);
            if (u != null && (s(u, "nick").contains(key) || String.valueOf(l(u, "erbanNo")).equals(key))) {
                out.add(store.userInfo(f));
            }
        }
        return out;
    }

    /** Follow (type 1) or unfollow (type 2) likedUid; not declared by the app's APIs seen so far. */
    private Object follow(Req r) {
        long uid = store.caller(r);
        long target = r.needLong("likedUid");
        store.user(target);
        if (r.integer("type", 1) == 1) {
            store.follows.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(target);
        } else {
            store.follows.getOrDefault(uid, new LinkedHashSet<>()).remove(target);
        }
        boolean friends = store.mutual(uid, target);
        toIm(() -> NimServer.get().friends().setFriends(String.valueOf(uid), String.valueOf(target), friends));
        return store.follows.getOrDefault(uid, new LinkedHashSet<>()).contains(target);
    }

    /** Whether uid follows isLikeUid. */
    private Object isLike(Req r) {
        long uid = store.callerOr(r, "uid");
        return store.follows.getOrDefault(uid, new LinkedHashSet<>()).contains(r.needLong("isLikeUid"));
    }

    /** The room of someone the user follows, else the fullest open room. */
    private Object recommendRoom(Req r) {
        long uid = r.lng("uid", 0);
        for (long f : store.follows.getOrDefault(uid, new LinkedHashSet<>())) {
            Long room = store.roomOf(f);
            if (room != null) {
                return o("recommendRoomUid", room, "roomInfo", store.roomInfo(room));
            }
        }
        long best = 0;
        int max = -1;
        for (long owner : store.rooms.keySet()) {
            int online = store.roomInfo(owner).get("onlineNum").getAsInt();
            if (owner != uid && online > max && store.room(owner).get("valid").getAsBoolean()) {
                max = online;
                best = owner;
            }
        }
        return best == 0 ? null : o("recommendRoomUid", best, "roomInfo", store.roomInfo(best));
    }
}
