package com.minevo.doudou.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.minevo.backendstub.BackendServer;
import com.minevo.doudou.MainActivity;
import com.minevo.doudou.R;
import com.minevo.doudou.decoration.view.MyDecorationActivity;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import com.minevo.doudou.start.BackendStandIn;
import com.minevo.doudou.start.StartApp;
import com.minevo.doudou.ui.im.avtivity.AddBlackListActivity;
import com.minevo.doudou.ui.im.avtivity.BlackListManageActivity;
import com.minevo.doudou.ui.im.avtivity.FriendListActivity;
import com.minevo.doudou.ui.im.avtivity.NimP2PMessageActivity;
import com.minevo.doudou.ui.widget.MainTabLayout;
import com.minevo.xchat_android_core.PreferencesUtils;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The messages tab, private chat and its custom messages, friends and blacklist, as a person uses them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImJobsTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start();
        // No room is open, so the app enters none at login (a room's endless seat animations never
        // let an activity's set-up rest).
        for (JsonObject room : backend.getStore().rooms.values()) {
            room.addProperty("valid", false);
        }
    }

    @AfterClass
    public static void stopBackend() {
        BackendStandIn.stop(backend);
    }

    /** Logs in and starts the app (its agreement accepted before) on the main screen. */
    private static StartApp.Phone mainOf(String phone) {
        BackendStandIn.logIn(phone, "pass1234");
        PreferencesUtils.setAgreement(false);
        StartApp.Phone person = new StartApp.Phone(1500).launch();
        assertTrue(person.top() instanceof MainActivity);
        return person;
    }

    /**
     * Logs in, sets the chat up as the main screen does (its actions and message view holders)
     * and opens the private chat with account as the app does from a user's page.
     */
    private static StartApp.Phone chatOf(String phone, String account) {
        BackendStandIn.logIn(phone, "pass1234");
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NimP2PMessageActivity.class)
                .putExtra("account", account).putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);
        return new StartApp.Phone(1500).open(intent);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Every text shown under the view, in order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static RecentContact recent(String account) {
        for (RecentContact contact : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            if (contact.getContactId().equals(account) && contact.getSessionType() == SessionTypeEnum.P2P) {
                return contact;
            }
        }
        return null;
    }

    @Test
    public void theMessagesTabListsChatsWithNickLastMessageAndUnreadSummedOnTheTab() {
        StartApp.Phone phone = mainOf("13800000004")
                .steps("@13800000002:im=你好,@13800000003:im=在吗,main_msg_tab");
        RecyclerView list = phone.top().findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(List.of("大熊", "在吗"), texts(list.getChildAt(0)).subList(0, 2));
        assertEquals(List.of("小月", "你好"), texts(list.getChildAt(1)).subList(0, 2));
        // The secretary's welcome waited in the IM until the account logged in.
        assertEquals("系统小秘书", texts(list.getChildAt(2)).get(0));
        assertEquals("1", text(phone.top(), R.id.tv_unread));
        MainTabLayout tabs = phone.top().findViewById(R.id.main_tab_layout);
        assertEquals(3, tabs.getMsgNum());

        phone.steps("recycler_view#1");
        assertEquals("小月", text(phone.top(), R.id.tv_toolbar_title));
        phone.steps("back");
        assertEquals(0, recent("100002").getUnreadCount());
        assertEquals(2, tabs.getMsgNum());
    }

    @Test
    public void aPrivateChatSendsTextAndEmojiNotEmptyTextAndShowsTheRepliesAndPictures() {
        StartApp.Phone phone = chatOf("13800000001", "100002");
        assertEquals("小月", text(phone.top(), R.id.tv_toolbar_title));
        // Nothing typed: the send button sends nothing.
        phone.steps("buttonSendMessage,editTextMessage=晚上好,buttonSendMessage,@13800000002:im=一起开黑吗");
        phone.steps("emoji_button,emoticon_grid#2,buttonSendMessage,@13800000002:img=ff8800");
        RecyclerView list = phone.top().findViewById(R.id.messageListView);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.containsAll(List.of("晚上好", "一起开黑吗", "\uD83D\uDE02")));
        assertEquals(4, list.getAdapter().getItemCount());
        // Read while the chat is open.
        assertEquals(0, recent("100002").getUnreadCount());

        phone.steps("messageListView#3");
        assertEquals(WatchMessagePictureActivity.class, phone.top().getClass());
        // Back closes the picture, then the emoticon picker, then the chat.
        phone.steps("back,back,back,@13800000002:im=在吗");
        assertEquals(1, recent("100002").getUnreadCount());
    }

    @Test
    public void customMessagesShowThroughTheirHoldersAndAGiftFromTheChatIsCharged() {
        StartApp.Phone phone = chatOf("13800000001", "100002")
                .steps("@13800000002:custom=gift,@13800000002:custom=share,@13800000002:custom=aitme")
                .steps("@13800000002:post=pyq/greet?pyqId=5002");
        List<String> shown = texts(phone.top().findViewById(R.id.messageListView));
        assertTrue(shown.toString(), shown.containsAll(List.of("收到 玫瑰", "x1", "立即进入", "小月 在公聊大厅@你了",
                "和你打了招呼", "新歌练好了，来听")));

        // A rose from the chat's gift action (opened twice: the first time fetches the gifts): the server takes its price.
        double gold = backend.getStore().wallet(100001).get("goldNum").getAsDouble();
        phone.steps("buttonMoreFuntionInText,actionsPanel#1,back,actionsPanel#1,gridView#0,btn_send");
        assertEquals(gold - 10, backend.getStore().wallet(100001).get("goldNum").getAsDouble(), 0.001);
        assertTrue(texts(phone.top().findViewById(R.id.messageListView)).contains("送出 玫瑰"));

        // A car given by someone comes as the system account's message; its link opens one's decorations.
        phone.steps("back,@13800000004:post=car/donate?carId=2&targetUid=100001");
        NimP2PMessageActivity.start(phone.top(), "100000");
        phone.settle();
        RecyclerView list = phone.top().findViewById(R.id.messageListView);
        assertTrue(texts(list).contains("糖糖赠送了你座驾“跑车”，有效期30天"));
        phone.steps("messageListView#" + (list.getAdapter().getItemCount() - 1));
        assertEquals(MyDecorationActivity.class, phone.top().getClass());
    }

    @Test
    public void friendsAreTheServersMutualFollowsAndOpenTheirChat() {
        BackendStandIn.logIn("13800000001", "pass1234");
        StartApp.Phone phone = new StartApp.Phone(1500)
                .open(new Intent(RuntimeEnvironment.getApplication(), FriendListActivity.class));
        RecyclerView list = phone.top().findViewById(R.id.recycler_view);
        assertEquals(List.of("小月"), texts(list));
        // 大熊 follows this user already; following back makes them friends on the server and in the IM.
        phone.steps("@13800000001:post=fans/like?likedUid=100003&type=1");
        assertEquals(List.of("小月", "大熊"), texts(list));
        phone.steps("recycler_view#1");
        assertEquals("大熊", text(phone.top(), R.id.tv_toolbar_title));
        phone.steps("@13800000003:post=fans/like?likedUid=100001&type=2");
        assertFalse(NIMClient.getService(FriendService.class).isMyFriend("100003"));
    }

    /** A finger's tap on the middle of the view, through its window. */
    private static void fingerOn(View view) {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.centerX(), shown.centerY(), 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.centerX(), shown.centerY(), 0));
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Swipes the row to the left, as a finger opens a row's remove button. */
    private static void swipeLeft(View row) {
        long now = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        float x = row.getWidth() - 10;
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x - i * 60, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x - 300, y, 0));
    }

    @Test
    public void aBlacklistedUsersMessagesStopUntilTheBlacklistScreenRemovesThem() {
        StartApp.Phone phone = chatOf("13800000001", "100003")
                .steps("iv_add_black_list,tv_add_black_list,dialog_ok,back");
        FriendService friends = NIMClient.getService(FriendService.class);
        assertTrue(friends.isInBlackList("100003"));
        assertEquals(View.VISIBLE, phone.top().findViewById(R.id.tv_add_black_tip).getVisibility());
        RecyclerView list = phone.top().findViewById(R.id.messageListView);
        int shown = list.getAdapter().getItemCount();
        phone.steps("@13800000003:im=还在吗");
        assertEquals(shown, list.getAdapter().getItemCount());

        // The secretary can't be blacklisted.
        AddBlackListActivity.start(phone.top(), "100000");
        phone.settle();
        phone.steps("tv_add_black_list,dialog_ok,back");
        assertFalse(friends.isInBlackList("100000"));

        phone.open(new Intent(RuntimeEnvironment.getApplication(), BlackListManageActivity.class));
        RecyclerView rows = phone.top().findViewById(R.id.recycler_view);
        assertEquals(List.of("移除", "大熊"), texts(rows));
        swipeLeft(rows.getChildAt(0));
        phone.steps("tv_remove");
        assertFalse(friends.isInBlackList("100003"));
        phone.steps("@13800000003:im=回来了");
        assertEquals("回来了", recent("100003").getContent());
    }

    /**
     * The public chat hall, opened by a person in a voice room
     * (the hall takes messages only from people in a room): its messages, another's word, a text
     * with a friend @-ed (found by nick), the time limit refusing the next one too soon, the message
     * tab with one's own message, a sender's card, and the friend's @-me message.
     */
    @Test
    public void theChatHallTakesATextMentioningAFriendThenMakesOneWaitAndShowsCards() {
        JsonObject room = backend.getStore().rooms.get(100002L);
        room.addProperty("valid", true);
        // The room's seats animate for ever: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        try {
            BackendStandIn.logIn("13800000001", "pass1234");
            PreferencesUtils.setAgreement(false);
            StartApp.Phone phone = new StartApp.Phone(1000).launch();
            // At login the app enters the room the server recommends (this one).
            for (int i = 0; i < 8 && !(phone.top() instanceof AVRoomActivity); i++) {
                phone.settle();
            }
            BackendStandIn.waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo != null);
            // Opened as the @-me message's link (ActionRouter) opens it.
            PublicChatHallHomeActivity.start(phone.top());
            phone.settle();
            RecyclerView list = phone.top().findViewById(R.id.messageListView);
            BackendStandIn.waitFor(() -> texts(list).contains("今晚电台聊聊失眠，来坐坐"));
            phone.steps("@13800000003:hall=有人一起听歌吗");
            assertTrue(texts(list).contains("有人一起听歌吗"));

            // The text first, then 小月 picked by nick through the friend picker's search.
            phone.steps("editTextMessage=来我房间玩,ait_button,tv_search_hints,search_edit=小,tv_search,recycler_view#0");
            assertEquals(PublicChatHallHomeActivity.class, phone.top().getClass());
            assertEquals("来我房间玩@小月 ", text(phone.top(), R.id.editTextMessage));
            phone.steps("buttonSendMessage");
            BackendStandIn.waitFor(() -> backend.getStore().publicMessages.get(0).has("atUids"));
            JsonObject said = backend.getStore().publicMessages.get(0);
            assertTrue(said.toString(), said.get("attach").getAsString().contains("来我房间玩@小月"));
            assertEquals("100002", said.getAsJsonArray("atUids").get(0).getAsString());
            TextView send = phone.top().findViewById(R.id.buttonSendMessage);
            assertTrue(send.getText().toString(), send.getText().toString().matches("\\d+s") && !send.isEnabled());
            // Too soon for another: the send button waits out the time limit; nothing goes.
            phone.steps("editTextMessage=再来一句,buttonSendMessage");
            assertEquals(said, backend.getStore().publicMessages.get(0));
            assertEquals("再来一句", text(phone.top(), R.id.editTextMessage));

            // A sender's avatar opens their card.
            RecyclerView.ViewHolder another = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                another = texts(list.getChildAt(i)).contains("有人一起听歌吗") ? list.getChildViewHolder(list.getChildAt(i)) : another;
            }
            another.itemView.findViewById(R.id.message_item_portrait_left).performClick();
            BackendStandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("大熊"));
            ShadowDialog.getLatestDialog().dismiss();
            // Said by someone in no room, the message leads to no room.
            another.itemView.findViewById(R.id.rl_item_message).performClick();
            phone.settle();
            assertEquals(PublicChatHallHomeActivity.class, phone.top().getClass());

            // The message tab: the messages that mention one, and one's own.
            phone.steps("tv_tab_message");
            View tabs = phone.top().findViewById(R.id.fl_container);
            fingerOn(withText(tabs, "我发出的"));
            BackendStandIn.waitFor(() -> texts(tabs).toString().contains("来我房间玩"));
        } finally {
            ShadowChoreographer.setPaused(false);
            room.addProperty("valid", false);
            AvRoomModel.get().exitRoom2(null);
        }
        // 小月 finds the @-me message when logging in.
        BackendStandIn.logIn("13800000002", "pass1234");
        assertTrue(recent("100001").getAttachment() instanceof AitMeAttachment);
    }
}
