/*
 * Drives other accounts through scripted steps, so that a test or the start command can make a
 * second person act toward the logged-in user. act parses "@PHONE:action=arg" and gets a cached
 * Person from person(), which logs in over HTTP and keeps the uid, ticket and user info in the
 * static PEOPLE map. Each action then either calls the backend through call and request with that
 * person's uid and ticket, or pushes chat room events, private messages and custom attachments
 * into NimServer as if the person's IM client had sent them. A Person's roomId, set by enter, is
 * the state that up, say and invited depend on, so enter must come before them.
 */
package com.minevo.doudou.start;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import base.app.config.AppCredentials;
import com.minevo.doudou.application.XChatApplication;
import com.minevo.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.utils.ExtensionUtils;
import com.minevo.xchat_android_library.utils.encrypt.Base64DesUtils;
import com.netease.nimlib.impl.NimServer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Other people, for the jobs that need a second person: a seeded account that acts as its own phone
 * would, through the stand-ins (its calls reach the backend with its own ticket; what its IM client
 * does reaches the NIM stand-in as the IM server passes it on). The start command's steps
 * {@code @PHONE:action=arg} come here; tests call {@link #act} with the same words.
 */
public final class Others {

    /** One other person's phone: logged in, with the room it is in. */
    private static final class Person {
        /**
         * Filled from the oauth/token answer; it is appended to every backend call and used as the
         * sender id in IM events.
         */
        String uid;
        /**
         * Ticket from oauth/ticket, sent along with uid on each call.
         */
        String ticket;
        UserInfo user;
        /**
         * Null until enter succeeds; up, say and invited return a reason instead of running while
         * it is null.
         */
        String roomId;
    }

    /**
     * Keyed by the phone text of the step, so each account logs in once per JVM and later steps
     * reuse its uid, ticket and room; a failed login is not stored.
     */
    private static final Map<String, Person> PEOPLE = new HashMap<>();

    private Others() {
    }

    /**
     * {@code @PHONE:action=arg}. Actions: {@code enter=ROOM_UID} enters that user's room (the server
     * and the chat room), {@code up=POSITION} takes that mic seat in it, {@code openred=ROOM_UID} opens
     * the newest red packet open in that room, {@code exit} leaves it, {@code say=TEXT} says the text in the room,
     * {@code im=TEXT} sends the logged-in user a private text, {@code get=path?k=v} and
     * {@code post=path?k=v} call the backend as this person, {@code img=RRGGBB} sends the logged-in
     * user a picture, {@code custom=KIND} a custom message (see {@link #custom}), {@code hall=TEXT}
     * says the text in the public chat hall, {@code invited} takes the seat it was last invited to.
     * Returns null when done, else why not.
     */
    public static String act(String step) throws Exception {
        // Parsing example: "@P:up=3" gives colon 2, eq 5, action "up", arg "3" and phone "P",
        // because the first character is skipped. "@P:exit" has no '=' after the colon, so action
        // is "exit" and arg is empty. The search for '=' starts at the colon, so a later '='
        // inside the arg, as in get=path?k=v, stays in the arg.
        int colon = step.indexOf(':');
        int eq = step.indexOf('=', colon);
        String action = eq < 0 ? step.substring(colon + 1) : step.substring(colon + 1, eq);
        String arg = eq < 0 ? "" : step.substring(eq + 1);
        // The login happens here, before the action is checked, so even an unknown action logs in
        // a phone seen for the first time.
        Person person = person(step.substring(1, colon));
        if (person == null) {
            return "no account " + step.substring(1, colon);
        }
        NimServer im = NimServer.get();
        switch (action) {
            case "enter":
                // The room's id comes from room/get by the owner's uid; userroom/in then registers
                // the entry on the server before the chat room hears of it.
                RoomInfo room = new Gson().fromJson(call(person, "GET", "room/get?uid=" + arg), RoomInfo.class);
                call(person, "POST", "userroom/in?roomUid=" + arg);
                // Kept on the Person for the later up, say, invited and exit steps.
                person.roomId = String.valueOf(room.getRoomId());
                // The member extension is what the app's own client sends when it enters.
                Map<String, Object> extension = new HashMap<>();
                extension.put(person.uid, person.user.toMap(ExtensionUtils.setupExtension(new HashMap<>(), person.user), person.user));
                im.chatRoom().memberEnter(person.roomId, person.uid, person.user.getNick(), person.user.getAvatar(), extension);
                return null;
            case "up":
                if (person.roomId == null) {
                    return "not in a room";
                }
                // Takes seat arg on the server, then writes the seat in the chat room's queue as its client does.
                call(person, "POST", "room/mic/upmic?roomId=" + person.roomId + "&micUid=" + person.uid + "&position=" + arg);
                JsonObject seat = new JsonObject();
                seat.addProperty("uid", person.uid);
                seat.addProperty("nick", person.user.getNick());
                seat.addProperty("avatar", person.user.getAvatar());
                seat.addProperty("gender", person.user.getGender());
                // The queue entry is keyed by the seat position text and holds the uid, nick,
                // avatar and gender JSON built above. The server call comes first, so a rejected
                // seat throws before the chat room changes.
                im.chatRoom().memberUpdateQueue(person.roomId, person.uid, arg, seat.toString());
                return null;
            case "openred":
                // What its client's red packet dialog does: the open packets of room arg, the newest opened.
                JsonArray open = call(person, "GET", "room/red-envelop?uid=" + arg).getAsJsonArray();
                // An empty list ends the step with a reason instead of an exception.
                if (open.size() == 0) {
                    return "no red packet open in room " + arg;
                }
                // The last element is taken as the newest; with three open packets, for example,
                // index 2 is opened.
                String id = open.get(open.size() - 1).getAsJsonObject().get("id").getAsString();
                // The open call's data is printed, so the result shows up in the console output.
                System.out.println("---- " + step + ": " + call(person, "POST", "red-envelope/open?redEnvelopeId=" + id));
                return null;
            case "exit":
                // Only the chat room is told; no backend call is made for leaving.
                im.chatRoom().memberExit(person.roomId, person.uid);
                return null;
            case "say":
                if (person.roomId == null) {
                    return "not in a room";
                }
                // The message is built for the room with its sender set to this person, then
                // handed to the chat room as received, so the app sees it as coming from that
                // member.
                ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(person.roomId, arg);
                message.setFromAccount(person.uid);
                im.chatRoom().receive(message);
                return null;
            case "im":
                // The recipient is the account the IM server has logged in, which is the app's
                // user; the sender is this person's uid.
                im.receiveMessage(person.uid, MessageBuilder.createTextMessage(im.auth().getAccount(), SessionTypeEnum.P2P, arg));
                return null;
            case "get":
            case "post":
                System.out.println("---- " + step + ": " + call(person, action.toUpperCase(), arg));
                return null;
            case "img":
                // A picture from its gallery (a small PNG of the colour arg, e.g. ff8800), sent to the logged-in user.
                File picture = File.createTempFile("picture", ".png");
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Graphics2D paint = image.createGraphics();
                // arg is read as hex RGB, so "ff8800" gives 0xff8800, and an empty arg uses that
                // same colour; a non-hex arg throws NumberFormatException out of act.
                paint.setColor(new Color(arg.isEmpty() ? 0xff8800 : Integer.parseInt(arg, 16)));
                paint.fillRect(0, 0, 64, 64);
                // The file is written before the message is built, so the image message points at
                // a finished PNG.
                ImageIO.write(image, "png", picture);
                im.receiveMessage(person.uid, MessageBuilder.createImageMessage(im.auth().getAccount(), SessionTypeEnum.P2P,
                        picture, picture.getName()));
                return null;
            case "custom":
                return custom(person, arg);
            case "hall":
                // Says the text in the public chat hall, entered as its client enters it (with its user extension).
                String hallId = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
                Map<String, Object> mine = new HashMap<>();
                mine.put(person.uid, person.user.toMap(ExtensionUtils.setupExtension(new HashMap<>(), person.user), person.user));
                im.chatRoom().memberEnter(hallId, person.uid, person.user.getNick(), person.user.getAvatar(), mine);
                ChatRoomMessage said = ChatRoomMessageBuilder.createChatRoomTextMessage(hallId, arg);
                said.setFromAccount(person.uid);
                // The same extension map rides on the message, so the text carries the sender's
                // user data as well as the entry.
                said.setRemoteExtension(mine);
                im.chatRoom().receive(said);
                return null;
            case "invited":
                // What its client does when the room's owner or an admin invites it to a seat (the
                // newest invitation for it in the room, 8/81): it takes that seat.
                if (person.roomId == null) {
                    return "not in a room";
                }
                // A one-element array lets the anonymous callback write the position; MIN_VALUE
                // marks that none was found.
                int[] invitedTo = {Integer.MIN_VALUE};
                // Asks for up to 100 custom-type messages of the room's history, starting from
                // time 0 in the QUERY_OLD direction.
                im.chatRoom().pullMessageHistoryExType(person.roomId, 0, 100, QueryDirectionEnum.QUERY_OLD,
                        new MsgTypeEnum[]{MsgTypeEnum.custom}).setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMessage> messages, Throwable exception) {
                        for (ChatRoomMessage each : messages) {
                            // Only the first matching message in the list counts, because the
                            // MIN_VALUE check stops later ones from overwriting it. A match needs
                            // a RoomQueueMsgAttachment whose second is 81 and whose uid is this
                            // person's.
                            if (invitedTo[0] == Integer.MIN_VALUE && each.getAttachment() instanceof RoomQueueMsgAttachment
                                    && ((RoomQueueMsgAttachment) each.getAttachment()).getSecond() == 81
                                    && person.uid.equals(((RoomQueueMsgAttachment) each.getAttachment()).uid)) {
                                invitedTo[0] = ((RoomQueueMsgAttachment) each.getAttachment()).micPosition;
                            }
                        }
                    }
                });
                // invitedTo is read as soon as setCallback returns, so only a result delivered
                // during that call is seen; otherwise the step reports that there is no
                // invitation.
                if (invitedTo[0] == Integer.MIN_VALUE) {
                    return "no invitation to a seat";
                }
                // Reuses the up step with the found position: "@P:invited" with position 2 runs
                // "@P:up=2", which passes through person() again and hits the cache.
                return act(step.substring(0, colon) + ":up=" + invitedTo[0]);
            default:
                // Unknown actions come back as a reason, not an exception.
                return "no action " + action;
        }
    }

    /**
     * {@code custom=KIND}: a custom message for the logged-in user, as the app's client on this
     * person's phone sends it (gift: a rose bought on the server first; share: its room; online: its
     * room opened; aitme: a mention in the chat hall) or the server sends it from the system account
     * on its behalf (level, charm, lottery, car).
     */
    private static String custom(Person person, String kind) throws Exception {
        // me is the IM account logged in on the app, and it receives every custom message built
        // here.
        String me = NimServer.get().auth().getAccount();
        String from = person.uid;
        JsonObject data = new JsonObject();
        // Each case sets the pair that goes into the attachment's first and second fields; the
        // default case returns early, so both are assigned whenever the code after the switch
        // runs.
        int first;
        int second;
        switch (kind) {
            case "gift":
                // The gift is sent on the server first and the gift object from its answer is
                // copied into the data, so a server failure throws before any message goes out.
                JsonObject receipt = call(person, "POST", "gift/v2/send?giftType=2&giftId=1&giftNum=1&type=2&targetUid=" + me)
                        .getAsJsonObject();
                first = 3;
                second = 31;
                // uid and targetUid go in as numbers here, while the share case puts uid in as a
                // string; a non-numeric uid would throw NumberFormatException.
                data.addProperty("uid", Long.parseLong(person.uid));
                data.addProperty("giftId", 1);
                data.addProperty("nick", person.user.getNick());
                data.addProperty("avatar", person.user.getAvatar());
                data.addProperty("targetUid", Long.parseLong(me));
                data.addProperty("giftNum", 1);
                data.add("gift", receipt.get("gift"));
                break;
            case "share":
                // The person's own room is fetched, so that its JSON and title go into the share
                // card.
                JsonObject room = call(person, "GET", "room/get?uid=" + person.uid).getAsJsonObject();
                JsonObject info = new JsonObject();
                info.add("info", room);
                info.addProperty("title", "我想邀请你进入：" + room.get("title").getAsString() + ", 和我一起愉快的玩耍~");
                info.addProperty("avatar", person.user.getAvatar());
                info.addProperty("actionName", "立即进入");
                info.addProperty("routerType", 1);
                info.addProperty("routerValue", person.uid);
                first = 22;
                second = 221;
                data.addProperty("uid", person.uid);
                data.add("info", info);
                break;
            case "online":
                JsonObject userVo = new JsonObject();
                userVo.addProperty("nick", person.user.getNick());
                userVo.addProperty("avatar", person.user.getAvatar());
                first = 6;
                second = 61;
                data.addProperty("uid", Long.parseLong(person.uid));
                data.addProperty("nick", person.user.getNick());
                data.addProperty("avatar", person.user.getAvatar());
                data.add("userVo", userVo);
                break;
            case "aitme":
                JsonObject ait = new JsonObject();
                ait.addProperty("atUid", person.uid);
                ait.addProperty("atName", person.user.getNick());
                ait.addProperty("content", person.user.getNick() + " 在公聊大厅@你了");
                ait.addProperty("routerType", 15);
                first = 28;
                second = 284;
                data.add("aitMeInfo", ait);
                break;
            case "level":
            case "charm":
                // These kinds are sent from AppCredentials.systemMessageUid instead of from the
                // person and carry only a levelName; level and charm differ only in the second
                // value.
                from = String.valueOf(AppCredentials.systemMessageUid);
                first = 24;
                second = "level".equals(kind) ? 241 : 242;
                data.addProperty("levelName", "Lv.6");
                break;
            case "lottery":
                JsonObject lottery = new JsonObject();
                lottery.addProperty("uid", Long.parseLong(me));
                lottery.addProperty("msg", "恭喜你获得幸运大奖");
                from = String.valueOf(AppCredentials.systemMessageUid);
                first = 13;
                second = 131;
                data.add("lotteryInfo", lottery);
                break;
            case "car":
                from = String.valueOf(AppCredentials.systemMessageUid);
                first = 15;
                second = 151;
                data.addProperty("msg", "恭喜你获得座驾，去我的装扮看看吧");
                data.addProperty("uid", Long.parseLong(me));
                data.addProperty("nick", "");
                data.addProperty("effect", "");
                break;
            default:
                return "no custom message " + kind;
        }
        // The envelope is {first, second, data}; it is serialised to a string and delivered as a
        // server message from "from" to me.
        JsonObject attachment = new JsonObject();
        attachment.addProperty("first", first);
        attachment.addProperty("second", second);
        attachment.add("data", data);
        NimServer.get().serverMessage(me, from, attachment.toString());
        return null;
    }

    /**
     * Logs in the first time a phone is seen: oauth/token with the Base64DesUtils-encrypted,
     * URL-encoded password, then oauth/ticket with the access token, then user/get through call.
     * The Person is cached only after all three succeed.
     */
    private static Person person(String phone) throws Exception {
        Person person = PEOPLE.get(phone);
        if (person == null) {
            person = new Person();
            JsonElement token = request("POST", "oauth/token?grant_type=password&username=" + phone
                    + "&phone=" + phone + "&password=" + URLEncoder.encode(Base64DesUtils.encrypt("pass1234"), "UTF-8")).get("data");
            // A login the server refuses has no data object, so null goes back to act, which
            // reports no account; nothing is cached, so a later step tries again.
            if (token == null || !token.isJsonObject()) {
                return null;
            }
            person.uid = token.getAsJsonObject().get("uid").getAsString();
            person.ticket = request("GET", "oauth/ticket?issue_type=multi&access_token="
                    + token.getAsJsonObject().get("access_token").getAsString()).getAsJsonObject("data").get("ticket").getAsString();
            // This is the person's first call() and depends on the uid and ticket set just above.
            person.user = new Gson().fromJson(call(person, "GET", "user/get?uid=" + person.uid), UserInfo.class);
            PEOPLE.put(phone, person);
        }
        return person;
    }

    /** A backend call with this person's uid and ticket; the answer's data. */
    private static JsonElement call(Person person, String method, String pathAndQuery) throws Exception {
        // Example: "user/get" becomes "user/get?uid=U&ticket=T", while
        // "red-envelope/open?redEnvelopeId=7" becomes
        // "red-envelope/open?redEnvelopeId=7&uid=U&ticket=T".
        String sep = pathAndQuery.contains("?") ? "&" : "?";
        JsonObject answer = request(method, pathAndQuery + sep + "uid=" + person.uid + "&ticket=" + person.ticket);
        // Any code other than 200 in the envelope throws with the path and the whole answer, and
        // that exception ends the act step.
        if (answer.get("code").getAsInt() != 200) {
            throw new IllegalStateException(pathAndQuery + ": " + answer);
        }
        return answer.get("data");
    }

    /** The server's answer (its envelope) to a call from this machine's loopback, as the app's client makes it. */
    private static JsonObject request(String method, String pathAndQuery) throws Exception {
        // The query is split off here: GET keeps it in the URL, while other methods send it as a
        // form body, so "oauth/token?grant_type=password" posts "grant_type=password" to
        // base/oauth/token.
        int q = pathAndQuery.indexOf('?');
        String path = q < 0 ? pathAndQuery : pathAndQuery.substring(0, q);
        String query = q < 0 ? "" : pathAndQuery.substring(q + 1);
        // The base URL is the system property that BackendStandIn.start sets, so this must run
        // after start and before stop.
        String base = System.getProperty(XChatApplication.BACKEND_URL_KEY);
        // A slash is added only when base lacks one, so either form of base URL gives exactly one
        // separator.
        HttpURLConnection http = (HttpURLConnection) new URL(base + (base.endsWith("/") ? "" : "/") + path
                + ("GET".equals(method) ? "?" + query : "")).openConnection();
        http.setRequestMethod(method);
        if (!"GET".equals(method)) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(query.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Responses with a code of 400 or above are read from the error stream, so the server's
        // JSON envelope is still parsed and returned instead of an IOException being thrown.
        try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            // The body must parse as a JSON object; callers then read its code and data.
            return JsonParser.parseString(body.toString(StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
