// Stand-in for the app's own backend: wallet, bills, withdrawals, charging (always unpaid),
// red packets, room backgrounds and the box (dream catcher).
package com.minevo.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.minevo.backendstub.BackendServer.Req;
import com.netease.nimlib.impl.NimServer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class WalletApi extends ApiBase {

    private static final long DAY = 24 * 3600 * 1000L;

    private BackendServer server;

    WalletApi(Store store) {
        super(store);
    }

    @Override
    void register(BackendServer s) {
        server = s;
        s.route("GET", "purse/query", this::purse);
        s.route("GET", "billrecord/get", this::billRecord);
        s.route("GET", "packetrecord/get", r -> packetRecord(r, "redIn"));
        s.route("GET", "packetrecord/deposit", r -> packetRecord(r, "redOut"));
        s.route("GET", "noble/record/get", this::nobleRecord);
        s.route("GET", "red-envelope/bill/out", r -> redBill(r, "redOut"));
        s.route("GET", "red-envelope/bill/income/diamond", r -> redBill(r, "redIn"));
        s.route("GET", "red-envelope/bill/income/gift", r -> redBill(r, "redGift"));
        s.route("GET", "user/gold/give/history", this::giveHistory);
        s.route("GET", "user/gold/give/recent", this::giveRecent);
        s.route("POST", "user/gold/give", this::giveGold);
        s.route("GET", "withDraw/exchange", this::withdrawInfo);
        s.route("GET", "withDraw/findList", this::withdrawProducts);
        s.route("POST", "withDraw/v2/withDrawCash", this::withdraw);
        s.route("POST", "withDraw/bound", this::bindAlipay);
        s.route("POST", "withDraw/getSms", this::withdrawSms);
        s.route("POST", "withDraw/agreement", this::agreement);
        s.route("GET", "chargeprod/list", this::chargeProducts);
        s.route("POST", "charge/pay/apply", this::chargeApply);
        s.route("POST", "charge/alipay/notify", this::chargeNotify);
        s.route("POST", "purse/exchangeGold", this::exchangeGold);
        s.route("POST", "lucky/tarot/charge", this::chargeApply);
        s.route("POST", "red-envelope", this::sendRed);
        s.route("POST", "red-envelope/open", this::openRed);
        s.route("GET", "room/red-envelop", this::roomReds);
        s.route("GET", "background/list", this::bgList);
        s.route("GET", "background/listByUser", r -> bgOwned(r, false));
        s.route("GET", "background/listByAvailable", r -> bgOwned(r, true));
        s.route("POST", "background/buy", r -> bgBuy(r, false));
        s.route("POST", "background/donate", r -> bgBuy(r, true));
        s.route("POST", "background/doUse", this::bgUse);
        s.route("POST", "background/cancel", this::bgCancel);
        s.route("GET", "box/userkey", this::keyInfo);
        s.route("POST", "box/buykey", this::buyKey);
        s.route("POST", "box/drawV3", this::draw);
        s.route("GET", "box/prizesV2", this::prizes);
        s.route("GET", "box/drawrecord", this::drawRecord);
        s.route("GET", "box/configimgurl", this::boxConfig);
        s.route("GET", "box/crit/act", this::critAct);
        s.route("GET", "box/open/status", this::openStatus);
    }

    private JsonObject box() {
        return store.config.has("box") ? store.config.getAsJsonObject("box") : new JsonObject();
    }

    /** Wallet of the caller (or the uid asked): gold, diamonds, deposits, and the gold that can be given (fee included). */
    private Object purse(Req r) {
        long uid = store.callerOr(r, "uid");
        JsonObject w = store.wallet(uid).deepCopy();
        w.addProperty("showGoldGiveMenu", true);
        w.addProperty("canGiveGoldNum", Math.floor(d(w, "goldNum") / (1 + store.conf("rate", 0) / 100)));
        return w;
    }

    // ---- bills ----

    private static long endOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTimeInMillis();
    }

    /** Bills up to the end of the given day (0 = now), newest first, grouped per day, paged. */
    private JsonObject grouped(List<JsonObject> bills, Req r, int defPageSize) {
        long date = r.lng("date", 0);
        long until = date > 0 ? endOfDay(date) : Long.MAX_VALUE;
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject b : bills) {
            if (l(b, "recordTime") <= until) {
                kept.add(b);
            }
        }
        int pageSize = r.integer("pageSize", defPageSize);
        int pageCount = Math.max(1, (kept.size() + pageSize - 1) / pageSize);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject b : Store.page(kept, r.integer("pageNo", 1), pageSize)) {
            groups.computeIfAbsent(day.format(new Date(l(b, "recordTime"))), k -> new JsonArray()).add(b);
        }
        JsonArray billList = new JsonArray();
        for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
            billList.add(o(e.getKey(), e.getValue()));
        }
        return o("pageCount", pageCount, "billList", billList, "total", kept.size());
    }

    private Object billRecord(Req r) {
        long uid = store.callerOr(r, "uid");
        String type = r.need("type");
        return grouped(store.billsOf(uid, type), r, 20);
    }

    private Object packetRecord(Req r, String type) {
        long uid = store.callerOr(r, "uid");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject b : store.billsOf(uid, type)) {
            JsonObject item = b.deepCopy();
            item.addProperty("packetNum", d(b, "amount"));
            item.addProperty("typeStr", type.equals("redIn") ? "领取红包" : "发出红包");
            items.add(item);
        }
        return grouped(items, r, 20);
    }

    private Object nobleRecord(Req r) {
        long uid = store.callerOr(r, "uid");
        JsonObject out = grouped(store.billsOf(uid, "noble"), r, 20);
        out.addProperty("uid", uid);
        return out;
    }

    /**
     * The time the bills asked for end before: createTime as a day (yyyy-MM-dd, the day picked:
     * its end) or as a time; 0 for no limit.
     */
    private static long before(Req r) {
        String day = r.str("createTime");
        if (day != null && day.matches("\\d{4}-\\d{2}-\\d{2}")) {
            try {
                return endOfDay(new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime()) + 1;
            } catch (ParseException e) {
                throw error(Store.BAD_REQUEST, "参数格式错误 createTime");
            }
        }
        return r.lng("createTime", 0);
    }

    /** Red-packet bills of the caller, older than createTime when given. */
    private Object redBill(Req r, String type) {
        long uid = store.caller(r);
        long before = before(r);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject b : store.billsOf(uid, type)) {
            if (l(b, "createTime") < before || before == 0) {
                JsonObject item = b.deepCopy();
                if (b.has("fromUid")) {
                    item.add("sendUser", store.userVo(l(b, "fromUid")));
                }
                items.add(item);
            }
        }
        return a(Store.page(items, r.integer("pageNo", 1), r.integer("pageSize", 20)));
    }

    private Object giveHistory(Req r) {
        long uid = store.caller(r);
        long before = before(r);
        // Gold given (negative amounts) and received (positive), newest first.
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject b : store.bills) {
            if (l(b, "uid") == uid && (s(b, "billType").equals("giveGold") || s(b, "billType").equals("receiveGold"))) {
                all.add(b);
            }
        }
        int from = 0;
        for (int i = 0; i < all.size(); i++) {
            if (s(all.get(i), "id").equals(r.str("lastId", ""))) {
                from = i + 1;
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject b : all.subList(from, all.size())) {
            if (from > 0 || before == 0 || l(b, "createTime") < before) {
                JsonObject item = b.deepCopy();
                item.add("user", store.userVo(l(b, "targetUid")));
                items.add(item);
            }
        }
        return a(Store.page(items, 1, r.integer("pageSize", 20)));
    }

    /**
     * Gives goldNum to targetUid, checked with the payment password (the app sends it as typed). With a
     * fee rate (config "rate", percent) the amount must be a multiple of 10 and the giver also pays the fee.
     */
    private Object giveGold(Req r) {
        long uid = store.caller(r);
        long target = r.needLong("targetUid");
        store.user(target);
        if (target == uid) {
            throw error(Store.BAD_REQUEST, "不能转赠给自己");
        }
        r.need("goldNum");
        double gold = r.dbl("goldNum", 0);
        double rate = store.conf("rate", 0);
        if (gold <= 0 || gold != Math.floor(gold) || (rate > 0 && gold % 10 != 0)) {
            throw error(Store.BAD_REQUEST, rate > 0 ? "转赠数量需为10的倍数" : "请输入正确灵石数量");
        }
        if (s(store.secrets.get(uid), "payPwd").isEmpty()) {
            throw error(Store.BAD_REQUEST, "请先设置支付密码");
        }
        if (!store.secretMatches(uid, "payPwd", r.need("payPwd"))) {
            throw error(Store.BAD_REQUEST, "支付密码错误");
        }
        double fee = gold * rate / 100;
        store.takeGold(uid, gold + fee);
        store.addGold(target, gold);
        store.bill(uid, "giveGold", o("targetUid", target, "goldNum", -gold, "realGoldNum", -(gold + fee), "fee", fee));
        store.bill(target, "receiveGold", o("targetUid", uid, "goldNum", gold, "realGoldNum", gold));
        return "转赠成功";
    }

    private Object giveRecent(Req r) {
        long uid = store.caller(r);
        Set<Long> seen = new LinkedHashSet<>();
        for (JsonObject b : store.billsOf(uid, "giveGold")) {
            seen.add(l(b, "targetUid"));
        }
        JsonArray out = new JsonArray();
        for (long t : seen) {
            out.add(store.userInfo(t));
        }
        return out;
    }

    // ---- withdrawals ----

    private JsonObject withdrawInfoOf(long uid) {
        JsonObject u = store.user(uid);
        return o("uid", uid, "diamondNum", d(store.wallet(uid), "diamondNum"),
                "isBindAlipay", !s(u, "alipayAccount").isEmpty(),
                "isNotBoundPhone", s(u, "phone").isEmpty(),
                "alipayAccount", s(u, "alipayAccount"), "alipayAccountName", s(u, "alipayAccountName"),
                "withdrawPrtl", u.get("withdrawPrtl"));
    }

    private Object withdrawInfo(Req r) {
        return withdrawInfoOf(store.callerOr(r, "uid"));
    }

    private Object withdrawProducts(Req r) {
        return Store.arr(store.config, "withdrawProducts");
    }

    private Object withdraw(Req r) {
        long uid = store.caller(r);
        JsonObject u = store.user(uid);
        if (!u.get("certified").getAsBoolean()) {
            throw error(Store.NOT_REAL_NAME, "请先完成实名认证");
        }
        if (s(u, "alipayAccount").isEmpty()) {
            throw error(Store.BAD_REQUEST, "请先绑定支付宝");
        }
        if (!store.secretMatches(uid, "payPwd", DesCodec.need(r, "paymentPwd"))) {
            throw error(Store.BAD_REQUEST, "支付密码错误");
        }
        JsonObject product = null;
        for (JsonElement e : Store.arr(store.config, "withdrawProducts")) {
            if (String.valueOf(l(e.getAsJsonObject(), "cashProdId")).equals(r.need("pid"))) {
                product = e.getAsJsonObject();
            }
        }
        if (product == null) {
            throw error(Store.NOT_FOUND, "提现档位不存在");
        }
        double diamonds = d(product, "diamondNum");
        if (d(store.wallet(uid), "diamondNum") < diamonds) {
            throw error(Store.BALANCE_NOT_ENOUGH, "钻石不足");
        }
        store.addDiamonds(uid, -diamonds);
        store.bill(uid, "5", o("diamondNum", -diamonds, "money", d(product, "cashNum"),
                "showStr", "提现到支付宝 " + s(u, "alipayAccount")));
        return withdrawInfoOf(uid);
    }

    /** The app seals uid and ticket into "params" (checked against "sign"); the sealed ticket names the caller. */
    private Object withdrawSms(Req r) {
        JsonObject sealed = DesCodec.openSealed(r);
        Long sealedUid = sealed.has("ticket") ? store.tickets.get(s(sealed, "ticket")) : null;
        long uid = sealedUid != null ? sealedUid : store.caller(r);
        if (sealed.has("uid") && !s(sealed, "uid").equals(String.valueOf(uid))) {
            throw error(Store.BAD_REQUEST, "uid与登录用户不一致");
        }
        String phone = s(store.user(uid), "phone");
        if (phone.isEmpty()) {
            throw error(Store.BAD_REQUEST, "请先绑定手机");
        }
        String code = String.format("%06d", store.random.nextInt(1_000_000));
        store.smsCodes.put(phone, code);
        System.out.println("backend stub sms code for " + phone + ": " + code);
        return "验证码已发送";
    }

    private Object bindAlipay(Req r) {
        long uid = store.caller(r);
        JsonObject u = store.user(uid);
        String expected = store.smsCodes.get(s(u, "phone"));
        if (expected == null || !expected.equals(r.need("code"))) {
            throw error(Store.BAD_REQUEST, "验证码错误");
        }
        store.smsCodes.remove(s(u, "phone"));
        u.addProperty("alipayAccount", r.need("aliPayAccount"));
        u.addProperty("alipayAccountName", r.need("aliPayAccountName"));
        return o("uid", uid, "hasRegPacket", false, "alipayAccount", s(u, "alipayAccount"),
                "alipayAccountName", s(u, "alipayAccountName"));
    }

    private Object agreement(Req r) {
        long uid = store.callerOr(r, "uid");
        // 2: approved. No staff reviews applications here, so the stand-in approves at once.
        store.user(uid).addProperty("withdrawPrtl", 2);
        return "已同意";
    }

    /** The charge products of the seed (the same list for every pay channel). */
    private Object chargeProducts(Req r) {
        return Store.arr(store.config, "chargeProducts");
    }

    /**
     * Turns diamonds into gold at the configured exchangeRate, checked with the encrypted payment
     * password; answers the new wallet.
     */
    private Object exchangeGold(Req r) {
        long uid = store.caller(r);
        double diamonds = r.dbl("diamondNum", 0);
        if (diamonds <= 0 || diamonds != Math.floor(diamonds) || diamonds % 10 != 0) {
            throw error(Store.BAD_REQUEST, "兑换数量需为10的倍数");
        }
        if (s(store.secrets.get(uid), "payPwd").isEmpty()) {
            throw error(Store.BAD_REQUEST, "请先设置支付密码");
        }
        if (!store.secretMatches(uid, "payPwd", DesCodec.need(r, "paymentPwd"))) {
            throw error(Store.BAD_REQUEST, "支付密码错误");
        }
        double gold = diamonds * store.conf("exchangeRate", 1);
        store.addDiamonds(uid, -diamonds);
        store.addGold(uid, gold);
        store.bill(uid, "exchange", o("diamondNum", diamonds, "goldNum", gold));
        return purse(r);
    }

    /**
     * Creates an unpaid order; the Alipay order string names the order, its price and the notice
     * address that the payment service calls when the order is paid (the stand-in never takes money).
     */
    private Object chargeApply(Req r) {
        long uid = store.caller(r);
        String orderId = "ORD" + store.nextId();
        JsonObject order = o("orderId", orderId, "uid", uid, "chargeProdId", r.need("chargeProdId"),
                "payChannel", r.str("payChannel", "tarot"), "status", "unpaid", "createTime", store.now());
        store.orders.add(order);
        if ("wx".equals(r.str("payChannel")) || "wechat".equals(r.str("payChannel"))) {
            // The appId, partnerId and sign are fixed values here. The WeChat Pay SDK needs a sign
            // made by the merchant's server over these fields, so the payment these parameters
            // open cannot go through.
            return o("appId", "stub-app", "partnerId", "stub-partner", "prepayId", orderId,
                    "packageValue", "Sign=WXPay", "nonceStr", Long.toHexString(store.random.nextLong()),
                    "timeStamp", String.valueOf(store.now() / 1000), "timestamp", String.valueOf(store.now() / 1000),
                    "sign", "unpaid");
        }
        JsonObject product = chargeProduct(r.need("chargeProdId"));
        // The Alipay SDK takes a signed order string that carries app_id and biz_content. This one
        // names only the order, its price and the notice address, so it cannot start a real
        // payment.
        return "out_trade_no=" + orderId + "&total_amount=" + (product == null ? 0 : d(product, "money"))
                + "&notify_url=" + server.getBaseUrl() + "charge/alipay/notify";
    }

    private JsonObject chargeProduct(String chargeProdId) {
        for (JsonElement e : Store.arr(store.config, "chargeProducts")) {
            if (s(e.getAsJsonObject(), "chargeProdId").equals(chargeProdId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The payment service's notice that an order was paid (only a test's own call makes the Alipay
     * stand-in pay one): the order's product gold goes to its user once, with a charge bill.
     */
    private Object chargeNotify(Req r) {
        String orderId = r.need("out_trade_no");
        for (JsonObject order : store.orders) {
            if (s(order, "orderId").equals(orderId) && "TRADE_SUCCESS".equals(r.str("trade_status"))
                    && s(order, "status").equals("unpaid") && chargeProduct(s(order, "chargeProdId")) != null) {
                JsonObject product = chargeProduct(s(order, "chargeProdId"));
                order.addProperty("status", "paid");
                store.addGold(l(order, "uid"), d(product, "chargeGoldNum"));
                store.bill(l(order, "uid"), "4", o("goldNum", d(product, "chargeGoldNum"),
                        "money", d(product, "money"), "showStr", "¥" + d(product, "money")));
                return "success";
            }
        }
        throw error(Store.NOT_FOUND, "订单不存在或已处理");
    }

    // ---- red packets ----

    private Object sendRed(Req r) {
        long uid = store.caller(r);
        int total = r.integer("goldNum", 0);
        int num = r.integer("num", 0);
        int type = r.integer("type", 1);
        JsonObject conf = store.config;
        boolean server = type == 2 || type == 4;
        int minNum = (int) store.conf(server ? "serverRedEnvelopeMinNum" : "roomRedEnvelopeMinNum", 1);
        int maxNum = (int) store.conf(server ? "serverRedEnvelopeMaxNum" : "roomRedEnvelopeMaxNum", 100);
        int minAmount = (int) store.conf(server ? "serverRedEnvelopeMinAmount" : "roomRedEnvelopeMinAmount", 1);
        int maxAmount = (int) store.conf(server ? "serverRedEnvelopeMaxAmount" : "roomRedEnvelopeMaxAmount", 100000);
        if (num < minNum || num > maxNum) {
            throw error(Store.BAD_REQUEST, "红包个数需在" + minNum + "到" + maxNum + "之间");
        }
        if (total < minAmount || total > maxAmount || total < num) {
            throw error(Store.BAD_REQUEST, "红包金额需在" + minAmount + "到" + maxAmount + "之间");
        }
        if (!store.secretMatches(uid, "payPwd", r.str("password", ""))) {
            throw error(Store.BAD_REQUEST, "支付密码错误");
        }
        long roomUid = r.lng("roomUId", 0);
        JsonObject room = roomUid == 0 ? null : store.room(roomUid);
        store.takeGold(uid, total);
        String id = store.nextId();
        JsonArray amounts = new JsonArray();
        int left = total;
        for (int i = num; i > 0; i--) {
            int amount = i == 1 ? left : 1 + store.random.nextInt(Math.max(1, 2 * (left / i) - 1));
            amount = Math.min(amount, left - (i - 1));
            amounts.add(amount);
            left -= amount;
        }
        long now = store.now();
        JsonObject env = o("id", id, "userId", uid, "roomUId", roomUid, "type", type,
                "message", r.str("message", "恭喜发财"), "redEnvelopeAmount", (double) total,
                "totalNum", String.valueOf(num), "pickNum", "0", "createTime", now, "updateTime", now,
                "beginTime", now, "endTime", now + DAY, "password", r.str("password", ""));
        env.add("amounts", amounts);
        store.redEnvelopes.put(id, env);
        store.redEnvelopeItems.put(id, new ArrayList<>());
        // Sent: a negative amount (a refund of what is left would be positive), as the sent-red bill reads it.
        store.bill(uid, "redOut", o("amount", -(double) total, "redEnvelopeId", id, "type", server ? "全服红包" : "房间红包",
                "roomTitle", room == null ? "" : s(room, "title")));
        // The room hears of it in its chat room (461 gift, 462 gold); a whole-server one goes to
        // everyone online as a broadcast (463 gift, 464 gold) that takes them to the room.
        JsonObject sender = store.user(uid);
        boolean gift = type == 3 || type == 4;
        JsonObject notify = o("redEnvelopeId", id, "redEnvelopeType", type, "redEnvelopeMessage", s(env, "message"),
                "sendUserAvatar", sender.get("avatar"), "sendUserNick", sender.get("nick"), "roomUid", roomUid,
                "roomTitle", room == null ? "" : s(room, "title"));
        if (server) {
            String body = o("first", 46, "second", gift ? 463 : 464, "data", notify).toString();
            toIm(() -> NimServer.get().broadcast(String.valueOf(uid), o("body", body).toString()));
            // Each other user also finds it in the private chat of the red packet account.
            String pushFrom = s(store.config, "redEnvelopePushUserId");
            for (long to : store.users.keySet()) {
                if (to != uid && !pushFrom.equals(String.valueOf(to))) {
                    toIm(() -> NimServer.get().serverMessage(String.valueOf(to), pushFrom, body));
                }
            }
        } else if (room != null) {
            String message = o("first", 46, "second", gift ? 461 : 462, "data", notify).toString();
            toIm(() -> NimServer.get().chatRoom().serverMessage(s(room, "roomId"), String.valueOf(uid), message));
        }
        return id;
    }

    private JsonObject envelopeVo(JsonObject env) {
        JsonObject vo = env.deepCopy();
        vo.remove("amounts");
        vo.remove("password");
        vo.addProperty("pickNum", String.valueOf(store.redEnvelopeItems.get(s(env, "id")).size()));
        vo.add("userVO", store.userVo(l(env, "userId")));
        return vo;
    }

    /** State 4: got a share (now or before); 3: none left; 2: expired. */
    private Object openRed(Req r) {
        long uid = store.caller(r);
        JsonObject env = store.redEnvelopes.get(r.need("redEnvelopeId"));
        if (env == null) {
            throw error(Store.NOT_FOUND, "红包不存在");
        }
        List<JsonObject> items = store.redEnvelopeItems.get(s(env, "id"));
        int state;
        JsonObject mine = null;
        for (JsonObject item : items) {
            if (l(item, "uid") == uid) {
                mine = item;
            }
        }
        if (mine != null) {
            state = 4;
        } else if (store.now() > l(env, "endTime")) {
            state = 2;
        } else if (items.size() >= env.getAsJsonArray("amounts").size()) {
            state = 3;
        } else {
            double amount = env.getAsJsonArray("amounts").get(items.size()).getAsDouble();
            mine = o("uid", uid, "userVO", store.userVo(uid), "amount", amount, "createTime", store.now());
            items.add(mine);
            store.addDiamonds(uid, amount);
            store.bill(uid, "redIn", o("amount", amount, "fromUid", l(env, "userId"), "redEnvelopeId", s(env, "id")));
            state = 4;
            // The packet's room reads who opened whose packet (465).
            JsonObject room = store.rooms.get(l(env, "roomUId"));
            if (room != null) {
                String message = o("first", 46, "second", 465, "data", o("openRedEnvelopeId", s(env, "id"),
                        "openRedEnvelopeUserNick", store.user(uid).get("nick"), "redEnvelopeType", env.get("type"),
                        "amount", amount, "redEnvelopeMasterId", l(env, "userId"),
                        "redEnvelopeMasterNick", store.user(l(env, "userId")).get("nick"))).toString();
                toIm(() -> NimServer.get().chatRoom().serverMessage(s(room, "roomId"), String.valueOf(uid), message));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            list.add(item);
        }
        return o("redEnvelopeItemVOs", list, "redEnvelopeVO", envelopeVo(env), "redEnvelopeState", state,
                "myAmount", mine == null ? 0.0 : d(mine, "amount"));
    }

    /** Open envelopes of the room owned by uid, plus server-wide ones, not yet emptied or expired. */
    private Object roomReds(Req r) {
        long roomUid = r.needLong("uid");
        JsonArray out = new JsonArray();
        for (JsonObject env : store.redEnvelopes.values()) {
            boolean here = l(env, "roomUId") == roomUid || l(env, "type") == 2;
            boolean left = store.redEnvelopeItems.get(s(env, "id")).size() < env.getAsJsonArray("amounts").size();
            if (here && left && store.now() <= l(env, "endTime")) {
                out.add(envelopeVo(env));
            }
        }
        return out;
    }

    // ---- backgrounds ----

    private JsonObject bgView(long uid, JsonObject bg) {
        JsonObject out = bg.deepCopy();
        Long expiry = store.ownedBackgrounds.getOrDefault(uid, new LinkedHashMap<>()).get(bg.get("id").getAsInt());
        long remaining = expiry == null ? 0 : Math.max(0, (expiry - store.now() + DAY - 1) / DAY);
        out.addProperty("remainingDay", remaining);
        out.addProperty("expireDays", remaining);
        out.addProperty("status", expiry == null ? 0 : (remaining > 0 ? 1 : 2));
        JsonObject room = store.rooms.get(uid);
        out.addProperty("used", room != null && l(room, "backgroundId") == bg.get("id").getAsInt());
        out.addProperty("isUsed", out.get("used").getAsBoolean());
        out.addProperty("enable", !bg.has("enable") || bg.get("enable").getAsBoolean() ? 1 : 0);
        return out;
    }

    private Object bgList(Req r) {
        long uid = r.lng("uid", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject bg : store.backgrounds.values()) {
            list.add(bgView(uid, bg));
        }
        return a(Store.page(list, r.integer("page", 1), r.integer("pageSize", 20)));
    }

    private Object bgOwned(Req r, boolean availableOnly) {
        long uid = r.needLong("uid");
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, Long> e : store.ownedBackgrounds.getOrDefault(uid, new LinkedHashMap<>()).entrySet()) {
            if (!availableOnly || e.getValue() > store.now()) {
                out.add(bgView(uid, store.backgrounds.get(e.getKey())));
            }
        }
        return out;
    }

    private JsonObject background(Req r) {
        JsonObject bg = store.backgrounds.get(r.integer("backgroundId", -1));
        if (bg == null) {
            throw error(Store.NOT_FOUND, "背景不存在");
        }
        return bg;
    }

    private Object bgBuy(Req r, boolean donate) {
        long uid = store.caller(r);
        JsonObject bg = background(r);
        long owner = donate ? r.needLong("targetUid") : uid;
        store.user(owner);
        Map<Integer, Long> owned = store.ownedBackgrounds.computeIfAbsent(owner, k -> new LinkedHashMap<>());
        Long expiry = owned.get(bg.get("id").getAsInt());
        double price = expiry != null && bg.has("renewPrice") ? d(bg, "renewPrice") : d(bg, "price");
        store.takeGold(uid, price);
        long base = expiry == null || expiry < store.now() ? store.now() : expiry;
        owned.put(bg.get("id").getAsInt(), base + (long) (d(bg, "days") * DAY));
        store.bill(uid, "1", o("giftName", bg.get("name"), "giftPic", bg.get("pic"), "goldNum", price,
                "targetUid", owner, "targetNick", store.user(owner).get("nick"),
                "showStr", (donate ? "赠送背景 " : "购买背景 ") + s(bg, "name")));
        if (donate) {
            tellFromSystem(owner, "装扮赠送", s(store.user(uid), "nick") + "赠送了你背景“" + s(bg, "name")
                    + "”，有效期" + (int) d(bg, "days") + "天", 12, "1");
        }
        return donate ? "赠送成功" : "购买成功";
    }

    private Object bgUse(Req r) {
        long uid = store.caller(r);
        JsonObject bg = background(r);
        long roomUid = r.lng("roomUid", uid);
        if (roomUid != uid) {
            throw error(Store.BAD_REQUEST, "没有权限");
        }
        Long expiry = store.ownedBackgrounds.getOrDefault(uid, new LinkedHashMap<>()).get(bg.get("id").getAsInt());
        if (expiry == null || expiry < store.now()) {
            throw error(Store.BAD_REQUEST, "背景未购买或已过期");
        }
        JsonObject room = store.room(roomUid);
        room.addProperty("backgroundId", bg.get("id").getAsInt());
        room.add("background", bg.deepCopy());
        room.add("backPic", bg.get("pic"));
        roomChanged(roomUid);
        return "使用成功";
    }

    private Object bgCancel(Req r) {
        long uid = store.caller(r);
        JsonObject room = store.room(r.lng("roomUid", uid));
        if (l(room, "uid") != uid) {
            throw error(Store.BAD_REQUEST, "没有权限");
        }
        if (l(room, "backgroundId") != r.integer("backgroundId", -1)) {
            throw error(Store.BAD_REQUEST, "该背景未在使用");
        }
        room.addProperty("backgroundId", 0);
        room.add("background", JsonNull.INSTANCE);
        room.addProperty("backPic", "");
        roomChanged(l(room, "uid"));
        return "已取消";
    }

    // ---- box ----

    private JsonObject keyInfoOf(long uid) {
        JsonObject w = store.wallet(uid);
        return o("keyNum", (int) l(w, "keyNum"), "keyPrice", (int) d(box(), "keyPrice"),
                "goldNum", (int) d(w, "goldNum"), "diamondsUseKeyNum", (int) d(box(), "diamondsUseKeyNum"));
    }

    private Object keyInfo(Req r) {
        return keyInfoOf(store.callerOr(r, "uid"));
    }

    private Object buyKey(Req r) {
        long uid = store.caller(r);
        int keyNum = r.integer("keyNum", 0);
        if (keyNum <= 0) {
            throw error(Store.BAD_REQUEST, "数量错误");
        }
        double cost = keyNum * d(box(), "keyPrice");
        store.takeGold(uid, cost);
        JsonObject w = store.wallet(uid);
        w.addProperty("keyNum", l(w, "keyNum") + keyNum);
        store.bill(uid, "1", o("giftName", "捕梦网", "goldNum", cost, "giftNum", keyNum, "showStr", "购买捕梦网x" + keyNum));
        return keyInfoOf(uid);
    }

    private Object draw(Req r) {
        long uid = store.caller(r);
        int keyNum = r.integer("keyNum", 1);
        JsonObject w = store.wallet(uid);
        if (keyNum <= 0 || l(w, "keyNum") < keyNum) {
            throw error(Store.KEYS_NOT_ENOUGH, "捕梦网不足");
        }
        w.addProperty("keyNum", l(w, "keyNum") - keyNum);
        JsonArray prizes = Store.arr(box(), "prizes");
        double totalWeight = 0;
        for (JsonElement p : prizes) {
            totalWeight += d(p.getAsJsonObject(), "weight");
        }
        JsonArray won = new JsonArray();
        double goldWon = 0;
        for (int i = 0; i < keyNum && totalWeight > 0; i++) {
            double pick = store.random.nextDouble() * totalWeight;
            JsonObject prize = null;
            for (JsonElement p : prizes) {
                pick -= d(p.getAsJsonObject(), "weight");
                if (pick < 0) {
                    prize = p.getAsJsonObject();
                    break;
                }
            }
            if (prize == null) {
                prize = prizes.get(prizes.size() - 1).getAsJsonObject();
            }
            int num = Math.max(1, (int) l(prize, "prizeNum"));
            if (prize.has("giftId")) {
                store.backpacks.computeIfAbsent(uid, k -> new LinkedHashMap<>())
                        .merge(prize.get("giftId").getAsInt(), num, Integer::sum);
            } else {
                store.addGold(uid, d(prize, "platformValue") * num);
                goldWon += d(prize, "platformValue") * num;
            }
            JsonObject item = prize.deepCopy();
            item.remove("weight");
            item.addProperty("prizeNum", num);
            item.addProperty("keyNum", 1);
            item.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            item.addProperty("time", store.now());
            item.addProperty("uid", uid);
            item.addProperty("roomUid", r.lng("roomUid", 0));
            won.add(item);
            store.boxRecords.add(0, item);
        }
        store.bill(uid, "box", o("keyNum", keyNum, "goldWon", goldWon));
        return o("goldNum", d(w, "goldNum"), "prizeItemList", won, "remainKeyNum", (int) l(w, "keyNum"));
    }

    private Object prizes(Req r) {
        JsonArray out = new JsonArray();
        double totalWeight = 0;
        for (JsonElement p : Store.arr(box(), "prizes")) {
            totalWeight += d(p.getAsJsonObject(), "weight");
        }
        for (JsonElement p : Store.arr(box(), "prizes")) {
            JsonObject item = p.getAsJsonObject().deepCopy();
            item.addProperty("showRate", String.format("%.2f%%", 100 * d(item, "weight") / totalWeight));
            item.remove("weight");
            out.add(item);
        }
        return out;
    }

    private Object drawRecord(Req r) {
        long uid = store.callerOr(r, "uid");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject rec : store.boxRecords) {
            if (l(rec, "uid") == uid) {
                mine.add(rec);
            }
        }
        // The app asks by "time" or by "worth" (the prize's value).
        if ("worth".equals(r.str("sortType", "time"))) {
            mine.sort((x, y) -> Double.compare(d(y, "platformValue"), d(x, "platformValue")));
        }
        return a(Store.page(mine, r.integer("page", 1), r.integer("pageSize", 20)));
    }

    private Object boxConfig(Req r) {
        return o("ruleUrl", s(box(), "ruleUrl"), "prizeUrl", s(box(), "prizeUrl"), "keyPrice", d(box(), "keyPrice"));
    }

    /** A crit activity is on while the box has crit prizes configured. */
    private Object critAct(Req r) {
        int crits = 0;
        for (JsonElement p : Store.arr(box(), "prizes")) {
            if (p.getAsJsonObject().has("triggerCrit") && p.getAsJsonObject().get("triggerCrit").getAsBoolean()) {
                crits++;
            }
        }
        return o("open", crits > 0, "critPrizeCount", crits, "endTime", endOfDay(store.now()));
    }

    private Object openStatus(Req r) {
        boolean open = !box().has("open") || box().get("open").getAsBoolean();
        return o("open", open, "openLevel", store.conf("openBoxSwitchLevelNo", 0));
    }
}
