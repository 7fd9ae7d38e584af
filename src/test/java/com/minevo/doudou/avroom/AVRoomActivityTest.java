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
import android.view.ViewGroup;
import android.widget.TextView;

import com.minevo.backendstub.BackendServer;
import com.minevo.doudou.MainActivity;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.start.BackendStandIn;
import com.minevo.doudou.start.Others;
import com.minevo.doudou.start.StartApp;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.user.UserModel;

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

/** The voice room's jobs as a person does them, against the backend, IM and audio stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AVRoomActivityTest {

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
    public void pauseFrames() {
        // The empty king seat's stars twinkle for ever: frames come as the clock moves, so opening a
        // room whose seats show at once does not wait on them.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void leaveRoom() {
        AvRoomModel.get().exitRoom2(null);
    }

    /** Opens the room of roomUid as its card does, logged in as phone. */
    private static StartApp.Phone open(String phone, long roomUid) {
        BackendStandIn.logIn(phone, "pass1234");
        return new StartApp.Phone(1500).open(new Intent(RuntimeEnvironment.getApplication(), AVRoomActivity.class)
                .putExtra("ROOM_UID", roomUid));
    }

    private static void act(String step) throws Exception {
        assertNull(step, Others.act(step));
    }

    /** Every word shown under the view. */
    private static String shown(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder words = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) {
                    words.append(shown(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return words.toString();
    }

    private static String shown(StartApp.Phone phone, int id) {
        return shown(phone.topWindow().findViewById(id));
    }

    private static boolean inRoom(long roomUid) {
        return AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.getUid() == roomUid;
    }

    @Test
    public void openingARoomEntersItWithItsMicSeats() {
        BackendStandIn.logIn("13800000001", "pass1234");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AVRoomActivity.start(home, 100002L);
        Intent intent = shadowOf(home).getNextStartedActivity();
        AVRoomActivity room = Robolectric.buildActivity(AVRoomActivity.class, intent).setup().get();
        // The owner's seat (-1) and the room's eight seats, from the chat room's micQueue (filled
        // off the main thread as the room is entered).
        waitFor(() -> AvRoomDataManager.get().mMicQueueMemberMap.size() == 9);

        assertFalse(room.isFinishing());
        assertEquals("深夜电台", AvRoomDataManager.get().mCurrentRoomInfo.getTitle());
    }

    @Test
    public void aLockedRoomRefusesAWrongPasswordAndOpensWithItsOwn() throws Exception {
        act("@13800000004:post=room/update?roomPwd=2468");
        act("@13800000004:enter=100004");
        act("@13800000004:up=-1");
        try {
            StartApp.Phone phone = open("13800000001", 100004L).steps("pic_login_input=1111,btn_confirm");
            assertEquals(View.VISIBLE, phone.topWindow().findViewById(R.id.pic_login_fail_msg).getVisibility());
            assertFalse(inRoom(100004L));

            phone.steps("pic_login_input=2468,btn_confirm");
            waitFor(() -> inRoom(100004L) && phone.top().findViewById(R.id.message_view).isShown());
            BackendStandIn.runUntil(() -> shown(phone, R.id.message_view).contains("阿星 进入了房间"), 5000);
            assertTrue(shown(phone, R.id.ll_room_header).matches("糖糖交友厅\\|交友\\|.*ID:8004\\|在线\\d+\\|"));
            // The owner on seat -1 (from the chat room's queue), the welcome line and who came in.
            assertTrue(shown(phone, R.id.micro_view).startsWith("0|糖糖|1|号麦位|"));
            String messages = shown(phone, R.id.message_view);
            assertTrue(messages, messages.contains("可点击房间话题查看本房间玩法|") && messages.contains("|阿星 进入了房间|"));
            waitFor(() -> backend.getStore().roomMembers.get(100004L).contains(100001L));
        } finally {
            act("@13800000004:post=room/update?roomPwd=");
            act("@13800000004:exit");
        }
    }

    @Test
    public void backMinimisesTheRoomWhoseAvatarReturnsToItOrLeavesIt() {
        BackendStandIn.logIn("13800000003", "pass1234");
        waitFor(() -> UserModel.get().getCacheLoginUserInfo() != null);
        // The main screen enters the room the server recommends at login (the busiest: 100002).
        StartApp.Phone phone = new StartApp.Phone(1500).open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitFor(() -> phone.top() instanceof AVRoomActivity && inRoom(100002L));
        BackendStandIn.runUntil(() -> false, 1500);
        // (Each user-info-ready event starts the room screen; the phone's task keeps every start,
        // where Android brings the room's single task forward.)
        while (phone.top() instanceof AVRoomActivity) {
            phone.steps("back");
        }
        assertTrue(phone.top().findViewById(R.id.avatar_image).isShown());
        assertTrue(backend.getStore().roomMembers.get(100002L).contains(100003L));

        phone.steps("avatar_image");
        assertTrue(phone.top() instanceof AVRoomActivity);
        phone.steps("back,avatar_close_image");
        assertTrue(phone.top() instanceof MainActivity);
        assertFalse(phone.top().findViewById(R.id.avatar_image).isShown());
        assertNull(AvRoomDataManager.get().mCurrentRoomInfo);
        waitFor(() -> !backend.getStore().roomMembers.get(100002L).contains(100003L));
    }
}
