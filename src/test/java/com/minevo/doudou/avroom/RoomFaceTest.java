/*
 * Sends a face from a room seat and checks it, in a class of its own with native graphics. The
 * test enters room 100001 with AVRoomActivityTest's helpers and first has the face button refused
 * off a seat. Then it takes a seat and sends the dice face. Finally it checks three things: an
 * animation on the seat layer, the dice result in the chat room's custom message, and its line in
 * the chat.
 */
package com.minevo.doudou.avroom;

import static com.minevo.doudou.avroom.AVRoomActivityTest.TOASTS;
import static com.minevo.doudou.avroom.AVRoomActivityTest.entered;
import static com.minevo.doudou.avroom.AVRoomActivityTest.open;
import static com.minevo.doudou.avroom.AVRoomActivityTest.shown;
import static com.minevo.doudou.start.BackendStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minevo.backendstub.BackendServer;
import com.minevo.doudou.R;
import com.minevo.doudou.start.BackendStandIn;
import com.minevo.doudou.start.StartApp;
import com.minevo.xchat_android_core.im.custom.bean.FaceAttachment;
import com.netease.nimlib.impl.NimServer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's faces: the only room job that decodes pictures (the faces' frames) on background
 * threads, in a process of its own (the native graphics runtime does not survive such threads of an
 * earlier test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomFaceTest {

    /**
     * Started once for the class and shared by the room and the test's assertions.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start();
    }

    @AfterClass
    public static void stopBackend() {
        BackendStandIn.stop(backend);
    }

    @Test
    public void aFacePlaysOnOnesSeatAndItsDiceResultShowsInTheChat() {
        StartApp.Phone phone = open("13800000002", 100001L);
        waitFor(() -> entered(phone, 100001L));
        // Cleared after entering, so the list holds only the toasts of the face button.
        TOASTS.clear();
        phone.steps("icon_room_face");
        // Faces are refused to someone off a seat, with exactly one toast.
        assertEquals(List.of("上麦才能发表情哦!"), TOASTS);

        // After taking a seat, the face button opens a grid of two faces, and the second is
        // tapped.
        phone.steps("recycler_view#2,icon_room_face");
        assertEquals("微笑|骰子|", shown(phone, R.id.gridView));
        phone.steps("gridView#1");
        // The dice rolls on the seat: frame pictures from the server's face zip, on the seat's layer.
        ViewGroup micro = phone.top().findViewById(R.id.micro_view);
        // The seat shows the face as an ImageView with an AnimationDrawable among micro_view's
        // children, checked on every wait round.
        waitFor(() -> {
            for (int i = 0; i < micro.getChildCount(); i++) {
                if (micro.getChildAt(i) instanceof ImageView
                        && ((ImageView) micro.getChildAt(i)).getDrawable() instanceof AnimationDrawable) {
                    return true;
                }
            }
            return false;
        });
        // Its result (one of the dice's result pictures, 6 to 11) is said in the room and shown.
        List<Integer> result = new ArrayList<>();
        // Pulls up to ten older custom messages from chat room 60001. The assertions right after
        // read result at once, so they rely on the callback having run by the time setCallback
        // returns.
        NimServer.get().chatRoom().pullMessageHistoryExType("60001", 0, 10, QueryDirectionEnum.QUERY_OLD,
                new MsgTypeEnum[]{MsgTypeEnum.custom}).setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
            @Override
            public void onResult(int code, List<ChatRoomMessage> messages, Throwable exception) {
                // Takes the newest message's first receiver and its result indexes.
                result.addAll(((FaceAttachment) messages.get(0).getAttachment()).getFaceReceiveInfos().get(0).getResultIndexes());
            }
        });
        // One die gives exactly one result, whose index lies in the range 6 to 11.
        assertEquals(1, result.size());
        assertTrue(result.get(0) >= 6 && result.get(0) <= 11);
        waitFor(() -> shown(phone, R.id.message_view).contains("小月 出 |"));
    }
}
