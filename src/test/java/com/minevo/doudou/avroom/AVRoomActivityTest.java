package com.minevo.doudou.avroom;

import static com.minevo.doudou.start.BackendStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.minevo.backendstub.BackendServer;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.start.BackendStandIn;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Opening a voice room: the room from the server, entered through the IM stand-in with its mic seats. */
@RunWith(RobolectricTestRunner.class)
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
}
