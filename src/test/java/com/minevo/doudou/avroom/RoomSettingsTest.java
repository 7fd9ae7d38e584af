package com.minevo.doudou.avroom;

import static com.minevo.doudou.avroom.AVRoomActivityTest.TOASTS;
import static com.minevo.doudou.avroom.AVRoomActivityTest.act;
import static com.minevo.doudou.avroom.AVRoomActivityTest.inRoom;
import static com.minevo.doudou.avroom.AVRoomActivityTest.open;
import static com.minevo.doudou.avroom.AVRoomActivityTest.shown;
import static com.minevo.doudou.start.BackendStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.minevo.backendstub.BackendServer;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.activity.RoomBlackListActivity;
import com.minevo.doudou.avroom.activity.RoomManagerListActivity;
import com.minevo.doudou.avroom.activity.RoomSettingActivity;
import com.minevo.doudou.start.BackendStandIn;
import com.minevo.doudou.start.StartApp;
import com.minevo.xchat_android_core.manager.AudioEngineManager;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.netease.nimlib.impl.NimServer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/** The room's owner manages it: its settings and title, its managers and black list, and the more menu's entries. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomSettingsTest {

    private static BackendServer backend;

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
        // The empty king seat's stars twinkle for ever: frames come only as the clock moves, so the
        // screens opened over the room get built.
        ShadowChoreographer.setPaused(true);
        TOASTS.clear();
    }

    @After
    public void leaveRoom() {
        AvRoomModel.get().exitRoom2(null);
    }

    /** In the room, with its screen built and laid out. */
    private static boolean entered(StartApp.Phone phone, long roomUid) {
        View bottom = phone.top() == null ? null : phone.top().findViewById(R.id.icon_room_send_msg);
        return inRoom(roomUid) && phone.top() instanceof AVRoomActivity && bottom != null && bottom.getWidth() > 0;
    }

    /**
     * Does the steps as the phone does, each once its view shows on the top window (a sheet or dialog
     * slides in over some frames, fewer of which come in the same time on a busy machine).
     */
    private static void steps(StartApp.Phone phone, String steps) {
        for (String step : steps.split(",")) {
            String id = step.split("[=#]")[0];
            if (!step.startsWith("@") && !"back".equals(step)) {
                BackendStandIn.runUntil(() -> {
                    View window = phone.topWindow();
                    View view = window.findViewById(window.getResources().getIdentifier(id, "id", window.getContext().getPackageName()));
                    return view != null && view.isShown() && view.getWidth() > 0;
                }, 10000);
            }
            phone.steps(step);
        }
    }

    private static String text(View window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    /** The chat room member as the IM server keeps it. */
    private static ChatRoomMember member(String roomId, String account) {
        ChatRoomMember[] found = new ChatRoomMember[1];
        NimServer.get().chatRoom().fetchRoomMembersByIds(roomId, List.of(account))
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> members, Throwable exception) {
                        found[0] = members.isEmpty() ? null : members.get(0);
                    }
                });
        return found[0];
    }

    @Test
    public void theOwnerSavesNamePasswordTopicAndTagWhichTheRoomShows() {
        StartApp.Phone phone = open("13800000002", 100002L);
        waitFor(() -> entered(phone, 100002L));

        steps(phone, "room_more,sheet_button_4");
        assertTrue(phone.top() instanceof RoomSettingActivity);
        assertEquals("深夜电台", text(phone.top().getWindow().getDecorView(), R.id.name_edit));
        steps(phone, "name_edit=小月的电台,pwd_edit=2468");
        // The tags are the server's; the first is 交友.
        ((ViewGroup) phone.top().findViewById(R.id.labels_view)).getChildAt(0).performClick();

        // The topic is set on the title editor, which refuses an empty introduction.
        steps(phone, "topic_edit,et_title=午夜点歌,et_desc=,title_bar_action");
        assertEquals(List.of("介绍不能为空"), TOASTS);
        steps(phone, "et_desc=留言点歌,title_bar_action");
        assertTrue(phone.top() instanceof RoomSettingActivity);
        assertEquals("午夜点歌", text(phone.top().getWindow().getDecorView(), R.id.topic_edit));

        steps(phone, "tv_save");
        assertTrue(phone.top() instanceof AVRoomActivity);
        JsonObject room = backend.getStore().room(100002L);
        assertEquals("小月的电台", room.get("title").getAsString());
        assertEquals("2468", room.get("roomPwd").getAsString());
        assertEquals("午夜点歌", room.get("roomDesc").getAsString());
        assertEquals("留言点歌", room.get("introduction").getAsString());
        assertEquals("交友", room.get("roomTag").getAsString());
        // The chat room tells the room of it: the new name, tag and lock show.
        waitFor(() -> shown(phone, R.id.ll_room_header).startsWith("小月的电台|交友|"));
        assertTrue(phone.top().findViewById(R.id.room_lock).isShown());

        // The title dialog shows the topic and introduction.
        steps(phone, "iv_notice");
        assertEquals("午夜点歌|留言点歌|关闭|编辑|", shown(phone.topWindow()));
    }

    @Test
    public void theOwnerMakesAManagerAndBlacklistsAMemberThenTakesBothOffTheirLists() throws Exception {
        act("@13800000003:enter=100004");
        act("@13800000003:up=2");
        act("@13800000002:enter=100004");
        act("@13800000002:up=3");
        StartApp.Phone phone = open("13800000004", 100004L);
        waitFor(() -> entered(phone, 100004L));

        // From the seated members' cards: 大熊 becomes a manager, 小月 goes on the black list.
        steps(phone, "recycler_view#3");
        waitFor(() -> phone.topWindow().findViewById(R.id.card_action_7) != null
                && "设为管理员|".equals(shown(phone.topWindow().findViewById(R.id.card_action_7))));
        steps(phone, "card_action_7,recycler_view#4,card_action_8,dialog_ok");
        assertEquals(MemberType.ADMIN, member("60004", "100003").getMemberType());
        assertTrue(member("60004", "100002").isInBlackList());

        steps(phone, "room_more,sheet_button_4,manager_layout");
        assertTrue(phone.top() instanceof RoomManagerListActivity);
        assertEquals("|大熊|移除|", shown(phone.top().findViewById(R.id.recycler_view)));
        steps(phone, "remove_operation,dialog_ok");
        assertEquals(MemberType.NORMAL, member("60004", "100003").getMemberType());
        assertEquals("", shown(phone.top().findViewById(R.id.recycler_view)));

        steps(phone, "back,black_layout");
        assertTrue(phone.top() instanceof RoomBlackListActivity);
        assertEquals("|小月|移除|", shown(phone.top().findViewById(R.id.recycler_view)));
        // Listed on the black list, 小月 is not taken for a manager.
        assertFalse(AvRoomDataManager.get().isRoomAdmin("100002"));
        steps(phone, "remove_operation,dialog_ok");
        ChatRoomMember unlisted = member("60004", "100002");
        assertTrue(unlisted == null || !unlisted.isInBlackList());
        assertEquals("", shown(phone.top().findViewById(R.id.recycler_view)));
        act("@13800000003:exit");
    }

    @Test
    public void theMoreMenuTurnsSoundAndGiftValueSetsABackgroundAndCountsDownOnTheSeat() throws Exception {
        // A background the owner bought in the store.
        act("@13800000001:post=background/buy?backgroundId=1");
        StartApp.Phone phone = open("13800000001", 100001L);
        waitFor(() -> entered(phone, 100001L));
        // The clock is offered to one on a seat: the owner sits on the owner's seat.
        steps(phone, "recycler_view#0,sheet_button_4");

        steps(phone, "icon_room_gift_value");
        assertEquals("房间装扮|关闭声音|计时器|开启魅力值|", shown(phone.topWindow().findViewById(R.id.ll_menu)));
        steps(phone, "tv_remote_mute");
        assertTrue(AudioEngineManager.get().isRemoteMute);
        assertEquals("开启声音", text(phone.topWindow(), R.id.tv_remote_mute));
        steps(phone, "tv_remote_mute");
        assertFalse(AudioEngineManager.get().isRemoteMute);

        steps(phone, "tv_gift_value");
        assertTrue(backend.getStore().giftValues.containsKey(100001L));
        steps(phone, "icon_room_gift_value");
        waitFor(() -> "关闭魅力值".equals(text(phone.topWindow(), R.id.tv_gift_value)));

        // The theme lists the owner's backgrounds and the store; using one shows it in the room.
        steps(phone, "tv_theme");
        assertEquals("|星空||更多|", shown(phone.topWindow().findViewById(R.id.recyclerView)));
        steps(phone, "recyclerView#0");
        assertEquals(1, backend.getStore().room(100001L).get("backgroundId").getAsInt());
        // The room shows the picture that the server names, loaded from it.
        Bitmap star;
        try (InputStream in = new URL(backend.getStore().room(100001L).get("backPic").getAsString()).openStream()) {
            star = BitmapFactory.decodeStream(in);
        }
        ImageView background = phone.top().findViewById(R.id.svga_image_view_bg);
        waitFor(() -> background.isShown() && background.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0) == star.getPixel(0, 0));

        // The clock's own length: none is refused, two minutes count down on the owner's seat.
        steps(phone, "icon_room_gift_value,tv_time,rb_time_x,tv_ok,tv_ok");
        assertEquals(List.of("请输入倒计时分钟数"), TOASTS);
        steps(phone, "et_minutes=2,tv_ok");
        long left = backend.getStore().mics.get(100001L).get(-1).get("expiredTime").getAsLong() - System.currentTimeMillis();
        assertTrue(left > 100_000 && left <= 120_000);
        View clock = ((androidx.recyclerview.widget.RecyclerView) phone.top().findViewById(R.id.recycler_view))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stv_clock);
        waitFor(() -> clock.isShown() && ((TextView) clock).getText().toString().matches("0[12]:\\d\\d"));
    }
}
