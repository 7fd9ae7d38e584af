package com.minevo.doudou.avroom;

import static com.minevo.doudou.start.BackendStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.minevo.backendstub.BackendServer;
import com.minevo.doudou.MainActivity;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.activity.RoomInviteActivity;
import com.minevo.doudou.avroom.activity.RoomMsgActivity;
import com.minevo.doudou.avroom.activity.RoomPublicChatActivity;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.doudou.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.minevo.doudou.user.UserInfoActivity;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.minevo.doudou.start.BackendStandIn;
import com.minevo.doudou.start.Others;
import com.minevo.doudou.start.StartApp;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.user.UserModel;

import androidx.recyclerview.widget.RecyclerView;

import com.minevo.doudou.avroom.widget.WaveView;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.im.custom.bean.FaceAttachment;
import com.minevo.xchat_android_core.manager.AudioEngineManager;
import com.netease.nimlib.impl.NimServer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.util.Entry;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The voice room's jobs as a person does them, against the backend, IM and audio stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AVRoomActivityTest {

    /**
     * Started once and shared by every test; its store is read directly to check room members,
     * follows and seat states.
     */
    private static BackendServer backend;
    static final List<String> TOASTS = BackendStandIn.TOASTS;

    /**
     * One backend for the class, so anything a test changes (seats, passwords, blacklist marks)
     * stays for the next test unless it is undone.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start();
    }

    @AfterClass
    public static void stopBackend() {
        BackendStandIn.stop(backend);
    }

    @Before
    public void setUp() {
        // The empty king seat's stars twinkle for ever: frames come as the clock moves, so opening a
        // room whose seats show at once does not wait on them.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Exits whatever room the test entered, so inRoom is false and no seats are held when the next
     * test starts.
     */
    @After
    public void leaveRoom() {
        AvRoomModel.get().exitRoom2(null);
    }

    /** Opens the room of roomUid as its card does, logged in as phone. */
    static StartApp.Phone open(String phone, long roomUid) {
        logIn(phone);
        // The room is picked only by the ROOM_UID extra, the owner's uid; the Phone follows later
        // screens, so top() and topWindow() change as dialogs and activities open.
        return new StartApp.Phone(1500).open(new Intent(RuntimeEnvironment.getApplication(), AVRoomActivity.class)
                .putExtra("ROOM_UID", roomUid));
    }

    /** Logs in and waits for the user's own information, which entering a room sends along. */
    static void logIn(String phone) {
        // Every account in these tests has the same password.
        BackendStandIn.logIn(phone, "pass1234");
        // The uid check matters after a switch of accounts: until the new login's info arrives,
        // the cache can still hold an earlier test's user.
        waitFor(() -> UserModel.get().getCacheLoginUserInfo() != null
                && UserModel.get().getCacheLoginUserInfo().getUid() == AuthModel.get().getCurrentUid());
    }

    static void act(String step) throws Exception {
        // Others.act returns null on success, so any other value fails the test with the step as
        // its message; a step names the account before the colon and the command after it, such as
        // enter=100004 or up=-1.
        assertNull(step, Others.act(step));
    }

    /** Every word shown under the view. */
    static String shown(View view) {
        if (view instanceof TextView) {
            // A TextView ends the walk with its text and a '|' separator, so searching for "name|"
            // matches only a text ending there, and "下麦|" being the whole of a view means it shows
            // exactly one text.
            return ((TextView) view).getText() + "|";
        }
        StringBuilder words = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children that are invisible or gone are skipped with all their texts; the view
                // passed in is read whatever its own visibility.
                if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) {
                    words.append(shown(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return words.toString();
    }

    static String shown(StartApp.Phone phone, int id) {
        // Searches the top window, so dialogs and sheets over the activity are found as well.
        return shown(phone.topWindow().findViewById(id));
    }

    /** The chat room's mic queue (position -> seat holder JSON), as every member reads it. */
    private static Map<String, String> queue(String roomId) {
        Map<String, String> queue = new HashMap<>();
        // The map is returned as soon as setCallback returns, so it holds entries only if the
        // callback has already run; tests poll it inside waitFor.
        NimServer.get().chatRoom().fetchQueue(roomId).setCallback(new RequestCallbackWrapper<List<Entry<String, String>>>() {
            @Override
            public void onResult(int code, List<Entry<String, String>> entries, Throwable exception) {
                for (Entry<String, String> entry : entries) {
                    // Keys are seat positions as strings, such as "-1" for the owner's seat and
                    // "1" for the second seat; values are the holder's JSON.
                    queue.put(entry.key, entry.value);
                }
            }
        });
        return queue;
    }

    /** The texts said in the chat room, as kept by the IM server. */
    private static List<String> said(String roomId) {
        List<String> texts = new ArrayList<>();
        // Pulls at most 100 text-only messages from time 0 in the QUERY_OLD direction; other
        // message types are filtered out.
        NimServer.get().chatRoom().pullMessageHistoryExType(roomId, 0, 100, QueryDirectionEnum.QUERY_OLD,
                new MsgTypeEnum[]{MsgTypeEnum.text}).setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
            @Override
            public void onResult(int code, List<ChatRoomMessage> messages, Throwable exception) {
                for (ChatRoomMessage message : messages) {
                    // Each message is put at the front, reversing the order the server returns;
                    // entries read "account:content", such as "100002:晚上好".
                    texts.add(0, message.getFromAccount() + ":" + message.getContent());
                }
            }
        });
        return texts;
    }

    /** The card lays its actions out a quarter of its width each, once it has its width. */
    static void cardLaidOut(StartApp.Phone phone, int action) {
        // Each action's size comes from the card's width, so a tap before the width is known could
        // miss it.
        waitFor(() -> phone.topWindow().findViewById(action).getWidth() > 0);
    }

    /** The place of the member of that nick in the list on the top window. */
    static int item(StartApp.Phone phone, String nick) {
        RecyclerView list = phone.topWindow().findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows currently attached to the list are searched; requiring nick plus '|' skips
            // texts that merely begin with the nick.
            if (shown(list.getChildAt(i)).contains(nick + "|")) {
                // Returns the row's layout position, which is the number the tests put after
                // "recycler_view#".
                return list.getChildLayoutPosition(list.getChildAt(i));
            }
        }
        // The failure lists everything the list shows, telling a missing member apart from a row
        // not yet bound.
        throw new AssertionError(nick + " is not in the list: " + shown(list));
    }

    /** The member's record in the chat room (null when never there). */
    private static ChatRoomMember member(String roomId, String account) {
        // A one-element array lets the anonymous callback hand back its result; as in queue(), it
        // is read right after setCallback.
        ChatRoomMember[] found = {null};
        NimServer.get().chatRoom().fetchRoomMembersByIds(roomId, List.of(account)).setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
            @Override
            public void onResult(int code, List<ChatRoomMember> members, Throwable exception) {
                // An empty or null list gives null; a kicked member may still have a record, which
                // is why the tests also check isOnline.
                found[0] = members == null || members.isEmpty() ? null : members.get(0);
            }
        });
        return found[0];
    }

    private static View seat(StartApp.Phone phone, int position) {
        RecyclerView seats = phone.top().findViewById(R.id.recycler_view);
        // The owner's seat (-1) is the first item, so the adapter position is the seat position
        // plus one: seat 1 is item 2, the one "recycler_view#2" taps.
        return seats.findViewHolderForAdapterPosition(position + 1).itemView;
    }

    /** In the room, with its screen laid out (the bottom bar has its size). */
    static boolean entered(StartApp.Phone phone, long roomUid) {
        // Room data alone is not enough, since taps need the laid-out screen; the send-message
        // icon having a width shows that the bottom bar is ready.
        return inRoom(roomUid) && phone.top() instanceof AVRoomActivity
                && phone.top().findViewById(R.id.icon_room_send_msg).getWidth() > 0;
    }

    static boolean inRoom(long roomUid) {
        // Compares the owner uid of the app's current room, so a room left over from another test
        // does not count.
        return AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.getUid() == roomUid;
    }

    @Test
    public void openingARoomEntersItWithItsMicSeats() {
        BackendStandIn.logIn("13800000001", "pass1234");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Goes the way a room card does: start() records its intent on a plain activity, and that
        // intent is then used to build AVRoomActivity directly.
        AVRoomActivity.start(home, 100002L);
        Intent intent = shadowOf(home).getNextStartedActivity();
        AVRoomActivity room = Robolectric.buildActivity(AVRoomActivity.class, intent).setup().get();
        // The owner's seat (-1) and the room's eight seats, from the chat room's micQueue (filled
        // off the main thread as the room is entered).
        waitFor(() -> AvRoomDataManager.get().mMicQueueMemberMap.size() == 9);

        assertFalse(room.isFinishing());
        // The title comes from the backend's record for the room of owner 100002.
        assertEquals("深夜电台", AvRoomDataManager.get().mCurrentRoomInfo.getTitle());
    }

    @Test
    public void aLockedRoomRefusesAWrongPasswordAndOpensWithItsOwn() throws Exception {
        // The owner sets a password, enters and sits on seat -1, so the room is locked and has
        // someone on that seat before the test's account arrives.
        act("@13800000004:post=room/update?roomPwd=2468");
        act("@13800000004:enter=100004");
        act("@13800000004:up=-1");
        try {
            StartApp.Phone phone = open("13800000001", 100004L).steps("pic_login_input=1111,btn_confirm");
            // A wrong password keeps the dialog up with its failure line and does not enter the
            // room.
            assertEquals(View.VISIBLE, phone.topWindow().findViewById(R.id.pic_login_fail_msg).getVisibility());
            assertFalse(inRoom(100004L));

            phone.steps("pic_login_input=2468,btn_confirm");
            waitFor(() -> entered(phone, 100004L));
            BackendStandIn.runUntil(() -> shown(phone, R.id.message_view).contains("阿星 进入了房间"), 5000);
            // Header texts in order: title, tag, any texts, the room ID, and the online count as
            // digits.
            assertTrue(shown(phone, R.id.ll_room_header).matches("糖糖交友厅\\|交友\\|.*ID:8004\\|在线\\d+\\|"));
            // The owner on seat -1 (from the chat room's queue), the welcome line and who came in.
            assertTrue(shown(phone, R.id.micro_view).startsWith("0|糖糖|1|号麦位|"));
            String messages = shown(phone, R.id.message_view);
            assertTrue(messages, messages.contains("可点击房间话题查看本房间玩法|") && messages.contains("|阿星 进入了房间|"));
            // The backend also records the newcomer among the room's members.
            waitFor(() -> backend.getStore().roomMembers.get(100004L).contains(100001L));
        } finally {
            // Undone in finally, so later tests find the room unlocked and its owner gone even
            // when an assertion fails.
            act("@13800000004:post=room/update?roomPwd=");
            act("@13800000004:exit");
        }
    }

    @Test
    public void backMinimisesTheRoomWhoseAvatarReturnsToItOrLeavesIt() {
        logIn("13800000003");
        // The main screen enters the room the server recommends at login (the busiest: 100002).
        StartApp.Phone phone = new StartApp.Phone(1500).open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitFor(() -> phone.top() instanceof AVRoomActivity && inRoom(100002L));
        // A condition that is never true just runs the clock for 1.5 s.
        BackendStandIn.runUntil(() -> false, 1500);
        // (The room takes back once it has entered, 4 s at most.)
        while (phone.top() instanceof AVRoomActivity) {
            phone.steps("back");
        }
        // Minimising keeps the membership: the floating avatar shows, and the backend still lists
        // the account in the room.
        assertTrue(phone.top().findViewById(R.id.avatar_image).isShown());
        assertTrue(backend.getStore().roomMembers.get(100002L).contains(100003L));

        phone.steps("avatar_image");
        assertTrue(phone.top() instanceof AVRoomActivity);
        // Back minimises again, then the avatar's close button leaves: no current room, a hidden
        // avatar, and the backend drops the member after a while.
        phone.steps("back,avatar_close_image");
        assertTrue(phone.top() instanceof MainActivity);
        assertFalse(phone.top().findViewById(R.id.avatar_image).isShown());
        assertNull(AvRoomDataManager.get().mCurrentRoomInfo);
        waitFor(() -> !backend.getStore().roomMembers.get(100002L).contains(100003L));
    }

    @Test
    public void aMemberTakesAFreeSeatTurnsTheMicOffAndLeavesTheSeat() {
        StartApp.Phone phone = open("13800000003", 100002L);
        waitFor(() -> entered(phone, 100002L));

        // Item 2 is seat 1; a member tapping a free seat takes it, which shows in the chat room's
        // queue under key "1".
        phone.steps("recycler_view#2");
        waitFor(() -> queue("60002").containsKey("1"));
        // The holder's JSON keeps the uid as a string.
        assertTrue(queue("60002").get("1").contains("\"uid\":\"100003\""));
        waitFor(() -> shown(seat(phone, 1)).contains("大熊"));
        // On the seat the mic is open: the audio stand-in publishes and its levels play the wave.
        assertFalse(AudioEngineManager.get().isMute);
        waitFor(() -> ((WaveView) seat(phone, 1).findViewById(R.id.waveview)).isPlaying());
        // Each tap toggles mute in AudioEngineManager, so the second tap opens the mic again.
        phone.steps("icon_room_open_mic");
        assertTrue(AudioEngineManager.get().isMute);
        phone.steps("icon_room_open_mic");
        assertFalse(AudioEngineManager.get().isMute);

        // One's own card on the seat offers to leave it.
        phone.steps("recycler_view#2");
        // On one's own seat the card offers a single action, so the flexbox shows exactly that one
        // text.
        waitFor(() -> "下麦|".equals(shown(phone, R.id.flexbox)));
        cardLaidOut(phone, R.id.card_action_0);
        phone.steps("card_action_0");
        waitFor(() -> !queue("60002").containsKey("1"));
        // Off the seat, the mic button is hidden.
        assertFalse(phone.top().findViewById(R.id.icon_room_open_mic).isShown());
    }

    @Test
    public void theOwnerLocksAndMutesASeatHoldsAMemberDownAndSitsOnTheOwnersSeat() throws Exception {
        act("@13800000001:enter=100004");
        // Another account sits on seat 3 before the owner opens the room, so that seat shows a
        // holder.
        act("@13800000001:up=3");
        StartApp.Phone phone = open("13800000004", 100004L);
        waitFor(() -> entered(phone, 100004L) && shown(seat(phone, 3)).contains("阿星"));

        // The holder's card: gift, decorate, follow, hold down, mute, lock, kick, admin, blacklist.
        phone.steps("recycler_view#4");
        // Waiting on the label makes sure the card already has the holder's actions before action
        // 3 is tapped.
        waitFor(() -> "抱Ta下麦|".equals(shown(phone.topWindow().findViewById(R.id.card_action_3))));
        cardLaidOut(phone, R.id.card_action_3);
        phone.steps("card_action_3");
        waitFor(() -> !queue("60004").containsKey("3"));

        // A free seat's menu: hold someone up, mute, lock, sit here.
        phone.steps("recycler_view#3,sheet_button_3,recycler_view#3,sheet_button_2");
        waitFor(() -> seat(phone, 2).findViewById(R.id.mute_image).isShown());
        assertTrue(seat(phone, 2).findViewById(R.id.lock_image).isShown());
        // The backend keeps each room's seats by position, so get(2) is that same seat 2.
        JsonObject seat2 = backend.getStore().mics.get(100004L).get(2);
        assertTrue(seat2.get("micLock").getAsBoolean() && seat2.get("micMute").getAsBoolean());
        // Those who enter later read the seats from the chat room.
        NimServer.get().chatRoom().fetchRoomInfo("60004").setCallback(new RequestCallbackWrapper<ChatRoomInfo>() {
            @Override
            public void onResult(int code, ChatRoomInfo info, Throwable exception) {
                assertTrue(((String) info.getExtension().get("micQueue")).contains("\\\"micLock\\\":true,\\\"micMute\\\":true"));
            }
        });

        // The same menu now unmutes and unlocks it.
        phone.steps("recycler_view#3");
        // The mute button now offers to unmute, so pressing it again undoes the mute, and button 3
        // undoes the lock.
        assertEquals("取消禁麦|", shown(phone.topWindow().findViewById(R.id.sheet_button_2)));
        phone.steps("sheet_button_2,recycler_view#3,sheet_button_3");
        waitFor(() -> !seat(phone, 2).findViewById(R.id.lock_image).isShown() && !seat(phone, 2).findViewById(R.id.mute_image).isShown());
        assertFalse(backend.getStore().mics.get(100004L).get(2).get("micLock").getAsBoolean());
        assertFalse(backend.getStore().mics.get(100004L).get(2).get("micMute").getAsBoolean());

        // Item 0 is the owner's seat: button 4 sits the owner there, which appears in the queue as
        // key "-1".
        phone.steps("recycler_view#0,sheet_button_4");
        waitFor(() -> queue("60004").containsKey("-1"));
        assertTrue(queue("60004").get("-1").contains("100004"));
        act("@13800000001:exit");
    }

    @Test
    public void roomChatSendsATextShowsAnotherMembersAndRefusesAnEmptyOne() throws Exception {
        StartApp.Phone phone = open("13800000002", 100001L);
        waitFor(() -> entered(phone, 100001L));
        // The other member enters after the test's account, so the later say comes from someone
        // already in the room.
        act("@13800000004:enter=100001");

        phone.steps("icon_room_send_msg,input_edit=晚上好,input_send");
        waitFor(() -> shown(phone, R.id.message_view).contains("我：晚上好|"));
        // The IM server keeps the text under the sender's account uid.
        assertTrue(said("60001").contains("100002:晚上好"));
        // Sending clears the input field.
        assertEquals("", ((TextView) phone.top().findViewById(R.id.input_edit)).getText().toString());

        act("@13800000004:say=欢迎小月");
        waitFor(() -> shown(phone, R.id.message_view).contains("糖糖：欢迎小月|"));

        // The send button counts 3 seconds down after a message before it takes the next.
        waitFor(() -> phone.top().findViewById(R.id.input_send).isClickable());
        TOASTS.clear();
        // An empty send only shows a toast; the number of stored texts stays the same.
        int count = said("60001").size();
        phone.steps("input_send");
        assertEquals(List.of("请输入要发送的内容哦~"), TOASTS);
        assertEquals(count, said("60001").size());

        // Her message, tapped while the input is open: the touch closes the input and still shows her card.
        RecyclerView messages = phone.top().findViewById(R.id.message_list);
        // hers ends up at the last row showing her message, since the loop does not stop at the
        // first match.
        int hers = -1;
        for (int i = 0; i < messages.getChildCount(); i++) {
            if (shown(messages.getChildAt(i)).contains("糖糖：欢迎小月")) {
                hers = messages.getChildLayoutPosition(messages.getChildAt(i));
            }
        }
        // One tap closes the open input and still opens her card in fl_content.
        phone.steps("message_list#" + hers);
        waitFor(() -> shown(phone, R.id.fl_content).contains("糖糖|"));
        assertFalse(phone.top().findViewById(R.id.input_layout).isShown());
        act("@13800000004:exit");
    }

    @Test
    public void theOwnerInvitesAnOnlineMemberOntoAFreeSeat() throws Exception {
        act("@13800000001:enter=100004");
        // Both others enter without taking a seat, so both appear in the invite list.
        act("@13800000002:enter=100004");
        StartApp.Phone phone = open("13800000004", 100004L);
        waitFor(() -> entered(phone, 100004L));

        // A free seat's menu: hold someone up lists the members not on a seat.
        phone.steps("recycler_view#6,sheet_button");
        assertTrue(phone.top() instanceof RoomInviteActivity);
        // The members load from the server, so the clock runs until at least two rows are bound.
        BackendStandIn.runUntil(() -> ((RecyclerView) phone.top().findViewById(R.id.recycler_view)).getChildCount() >= 2, 5000);
        String members = shown(phone, R.id.recycler_view);
        assertTrue(members, members.contains("阿星|") && members.contains("小月|"));
        // (The owner, not on a seat either, is listed too: picking themselves takes the seat at once.)
        phone.steps("recycler_view#" + item(phone, "阿星"));
        assertTrue(phone.top() instanceof AVRoomActivity);
        // The invited member's client takes the seat it was invited to, and everyone sees them there.
        act("@13800000001:invited");
        waitFor(() -> queue("60004").containsKey("5"));
        assertTrue(queue("60004").get("5").contains("\"uid\":\"100001\""));
        waitFor(() -> shown(seat(phone, 5)).contains("阿星"));
        act("@13800000001:exit");
        act("@13800000002:exit");
    }

    @Test
    public void aMembersCardFollowsChatsPrivatelyAndOpensTheirPageAndTheReport() throws Exception {
        act("@13800000004:enter=100001");
        act("@13800000004:up=2");
        StartApp.Phone phone = open("13800000003", 100001L);
        waitFor(() -> entered(phone, 100001L) && shown(seat(phone, 2)).contains("糖糖"));

        // Item 3 is seat 2, where the other account sat.
        phone.steps("recycler_view#3");
        assertTrue(shown(phone, R.id.fl_content).contains("糖糖|"));
        TOASTS.clear();
        // Follow toggles: the first tap follows, the second unfollows, and the two toasts come in
        // that order.
        phone.steps("attention_btn");
        waitFor(() -> backend.getStore().follows.get(100003L).contains(100004L));
        phone.steps("attention_btn");
        waitFor(() -> !backend.getStore().follows.get(100003L).contains(100004L));
        assertEquals(List.of("关注成功，相互关注可成为好友哦！", "取消关注成功"), TOASTS);

        // The private chat opens in the room, with her.
        phone.steps("chat_btn");
        assertTrue(phone.top() instanceof NimRoomP2PMessageActivity);
        phone.steps("editTextMessage=你好糖糖,buttonSendMessage");
        // The sent text shows in the conversation and becomes that contact's latest content on the
        // IM server.
        assertTrue(shown(phone.top().getWindow().getDecorView()).contains("你好糖糖|"));
        assertTrue(NimServer.get().msg().queryRecentContactsBlock().stream()
                .anyMatch(contact -> contact.getContactId().equals("100004") && contact.getContent().equals("你好糖糖")));
        // The room's messages list the conversation, which opens again.
        phone.steps("back,icon_room_msg");
        assertTrue(phone.top() instanceof RoomMsgActivity);
        phone.steps("recycler_view#" + item(phone, "糖糖"));
        assertTrue(phone.top() instanceof NimRoomP2PMessageActivity);
        // Two backs close the conversation and the list, returning to the room.
        phone.steps("back,back");

        phone.steps("recycler_view#3,user_info_page_btn");
        assertEquals(UserInfoActivity.class, phone.top().getClass());
        phone.steps("back,recycler_view#3,tv_report");
        // The report is a web screen whose url carries the reported uid.
        assertTrue(phone.top().getIntent().getStringExtra("url").endsWith("report/index.html?reportUid=100004"));
        act("@13800000004:exit");
    }

    @Test
    public void theOwnerSeesWhoIsOnlineHoldsOneUpFromTheCardKicksOneAndBlacklistsOne() throws Exception {
        StartApp.Phone phone = open("13800000004", 100004L);
        waitFor(() -> entered(phone, 100004L));
        // The others enter after the owner is in, so the online list fills as they arrive.
        act("@13800000001:enter=100004");
        act("@13800000002:enter=100004");
        try {
            // The room's ID line opens its information with the members online.
            phone.steps("ll_id");
            BackendStandIn.runUntil(() -> shown(phone, R.id.room_online_users).contains("小月|"), 5000);
            String online = shown(phone, R.id.room_online_users);
            assertTrue(online, online.contains("阿星|") && online.contains("小月|") && online.contains("糖糖|"));

            // 小月's card: holding her up shows the seats, and she takes the one picked.
            phone.steps("recycler_view#" + item(phone, "小月"));
            assertEquals("抱Ta上麦|", shown(phone.topWindow().findViewById(R.id.card_action_3)));
            cardLaidOut(phone, R.id.card_action_3);
            phone.steps("card_action_3,recyclerView#7");
            // Her client accepts the invitation and takes seat 6.
            act("@13800000002:invited");
            waitFor(() -> queue("60004").containsKey("6") && queue("60004").get("6").contains("\"uid\":\"100002\""));

            // 阿星's card: kicked out of the room.
            phone.steps("recycler_view#" + item(phone, "阿星"));
            assertEquals("踢出房间|", shown(phone.topWindow().findViewById(R.id.card_action_4)));
            cardLaidOut(phone, R.id.card_action_4);
            phone.steps("card_action_4,dialog_ok");
            // A kicked member may keep a record marked offline, or have no record at all.
            waitFor(() -> member("60004", "100001") == null || !member("60004", "100001").isOnline());
            waitFor(() -> shown(phone.top().findViewById(R.id.message_view)).contains("|阿星 被 糖糖 请出房间 |"));

            // 小月's card again: blacklisted, which takes her off the seat and out of the room.
            phone.steps("recycler_view#" + item(phone, "小月"));
            assertEquals("加入黑名单|", shown(phone.topWindow().findViewById(R.id.card_action_6)));
            cardLaidOut(phone, R.id.card_action_6);
            phone.steps("card_action_6,dialog_ok");
            // Blacklisting both marks her in the chat room and frees seat 6.
            waitFor(() -> member("60004", "100002").isInBlackList() && !queue("60004").containsKey("6"));
            waitFor(() -> shown(phone.top().findViewById(R.id.message_view)).contains("|小月 被 糖糖 关进小黑屋 |"));
        } finally {
            // The mark is lifted directly on the IM server, so later tests can bring her into this
            // room again.
            NimServer.get().chatRoom().markChatRoomBlackList(false, new MemberOption("60004", "100002"));
            act("@13800000001:exit");
            act("@13800000002:exit");
        }
    }

    @Test
    public void theRoomsPublicChatOpensFromTheRoomListsTheHallAndSendsThere() throws Exception {
        // The hall message is posted before the room opens, so it is already in the hall's history
        // when the public chat loads.
        act("@13800000004:hall=大家晚上好");
        StartApp.Phone phone = open("13800000002", 100001L);
        waitFor(() -> entered(phone, 100001L));

        phone.steps("room_more");
        // The label is checked first, since the order of the sheet's buttons decides which one is
        // tapped.
        assertEquals("广播交友|", shown(phone.topWindow().findViewById(R.id.sheet_button_3)));
        phone.steps("sheet_button_3");
        assertTrue(phone.top() instanceof RoomPublicChatActivity);
        BackendStandIn.runUntil(() -> shown(phone, R.id.messageListView).contains("大家晚上好"), 5000);
        assertTrue(shown(phone, R.id.messageListView).contains("大家晚上好"));
        phone.steps("editTextMessage=有人一起唱歌吗,buttonSendMessage");
        waitFor(() -> shown(phone, R.id.messageListView).contains("有人一起唱歌吗"));
        // The hall is a chat room of its own, whose id comes from PublicChatHallDataManager.
        assertTrue(said(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId())).contains("100002:有人一起唱歌吗"));
        phone.steps("ib_back");
        assertTrue(phone.top() instanceof AVRoomActivity);
    }
}
