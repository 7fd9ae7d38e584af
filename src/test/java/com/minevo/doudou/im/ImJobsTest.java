package com.minevo.doudou.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.minevo.backendstub.BackendServer;
import com.minevo.doudou.MainActivity;
import com.minevo.doudou.R;
import com.minevo.doudou.start.BackendStandIn;
import com.minevo.doudou.start.StartApp;
import com.minevo.doudou.ui.im.avtivity.NimP2PMessageActivity;
import com.minevo.doudou.ui.widget.MainTabLayout;
import com.minevo.xchat_android_core.PreferencesUtils;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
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
}
