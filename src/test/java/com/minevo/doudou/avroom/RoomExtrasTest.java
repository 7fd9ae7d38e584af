package com.minevo.doudou.avroom;

import static com.minevo.doudou.start.BackendStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minevo.backendstub.BackendServer;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.start.BackendStandIn;
import com.minevo.doudou.start.StartApp;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.model.AvRoomModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** The room's other jobs as a person does them: red packets, the dream catcher, music, the lottery and level-up notices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomExtrasTest {

    private static final String PASSWORD = "password_key_1,password_key_2,password_key_3,password_key_4,password_key_5,password_key_6";
    private static BackendServer backend;
    private static final List<String> TOASTS = new ArrayList<>();
    private StartApp.Phone person;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start();
        // The phone prints each toast it saw; the tests read them off.
        PrintStream previous = System.out;
        System.setOut(new PrintStream(previous, true) {
            @Override
            public void println(String line) {
                if (line != null && line.startsWith("---- toast: ")) {
                    TOASTS.add(line.substring("---- toast: ".length()));
                }
                previous.println(line);
            }
        });
    }

    @AfterClass
    public static void stopBackend() {
        BackendStandIn.stop(backend);
    }

    /** Leaves the room as its quit does and closes the screens (the app's room data lives on between tests). */
    @After
    public void leaveTheRoom() {
        BackendStandIn.runUntil(() -> false, 2000);
        AvRoomModel.get().exitRoom2(null);
        BackendStandIn.runUntil(() -> AvRoomDataManager.get().mCurrentRoomInfo == null, 3000);
        openOverTheRoom(() -> {
            while (person.top() != null) {
                person.top().finish();
                person.settle();
            }
        });
    }

    /**
     * Steps that open a screen over a room (this test's or an earlier one's): frames come only as the
     * clock moves meanwhile, as the room's endless seat animations would keep the looper that builds
     * the screen busy.
     */
    private static void openOverTheRoom(Runnable steps) {
        ShadowChoreographer.setPaused(true);
        steps.run();
        ShadowChoreographer.setPaused(false);
    }

    /** Logs in as phone, opens the room of roomUid as a person enters it, then the others do their steps. */
    private StartApp.Phone room(String phone, long roomUid, String others) {
        BackendStandIn.logIn(phone, "pass1234");
        person = new StartApp.Phone(1500);
        openOverTheRoom(() -> person.open(new Intent(RuntimeEnvironment.getApplication(),
                AVRoomActivity.class).putExtra("ROOM_UID", roomUid)));
        waitFor(() -> AvRoomDataManager.get().mMicQueueMemberMap.size() == 9);
        TOASTS.clear();
        return person.steps(others);
    }

    private static double gold(long uid) {
        return backend.getStore().wallet(uid).get("goldNum").getAsDouble();
    }

    private static double diamonds(long uid) {
        return backend.getStore().wallet(uid).get("diamondNum").getAsDouble();
    }

    private static String lastToast() {
        return TOASTS.isEmpty() ? null : TOASTS.get(TOASTS.size() - 1);
    }

    /** The texts a window shows, one a line. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.isShown() ? ((TextView) view).getText() + "\n" : "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void aRoomRedPacketIsSentWithinTheLimitsAndAnotherMemberGetsAShare() {
        StartApp.Phone person = room("13800000001", 100002, "@13800000002:enter=100002");
        double gold = gold(100001);
        double diamonds = diamonds(100002);

        person.steps("iv_red_package,edit_red_num=5,edit_gold_num=150,iv_send");
        assertEquals("灵石数必须为100的倍数!", lastToast());
        person.steps("edit_gold_num=100,iv_send," + PASSWORD);
        assertEquals("发送成功", lastToast());
        assertEquals(gold - 100, gold(100001), 0);

        person.steps("@13800000002:openred=100002");
        assertTrue(diamonds(100002) > diamonds);
        String chat = texts(person.top().findViewById(R.id.message_view));
        assertTrue(chat, chat.contains("小月打开阿星的红包领取了"));
    }

    @Test
    public void aMemberOpensAnothersPacketAndTheWholeServerOneTakesToItsRoom() {
        StartApp.Phone person = room("13800000001", 100002, "@13800000004:enter=100002,"
                + "@13800000004:post=red-envelope?goldNum=100&num=2&type=1&roomUId=100002&password=123456&message=hi");
        double diamonds = diamonds(100001);
        person.steps("iv_open");
        double share = diamonds(100001) - diamonds;
        assertTrue(share > 0);
        assertTrue(texts(person.topWindow()).contains(String.valueOf(share)));

        person.steps("iv_close,@13800000004:post=red-envelope?goldNum=1000&num=10&type=2&roomUId=100004&password=123456&message=all");
        assertTrue(texts(person.topWindow()).contains("糖糖交友厅"));
        openOverTheRoom(() -> person.steps("iv_go_room"));
        waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.getUid() == 100004);
    }
}
