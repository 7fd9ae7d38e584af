package com.minevo.doudou.avroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.minevo.backendstub.BackendServer;
import com.minevo.doudou.application.XChatApplication;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Opening a voice room: the room from the server, entered through the IM stand-in with its mic seats. */
@RunWith(RobolectricTestRunner.class)
public class AVRoomActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0, new File("../../stubs/com/minevo/backendstub/seed.json"));
        System.setProperty(XChatApplication.BACKEND_URL_KEY, backend.getBaseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty(XChatApplication.BACKEND_URL_KEY);
        backend.stop();
    }

    @Test
    public void openingARoomEntersItWithItsMicSeats() {
        AtomicReference<Object> login = new AtomicReference<>();
        AuthModel.get().login("13800000001", "pass1234").subscribe(login::set, login::set);
        waitFor(() -> login.get() != null);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AVRoomActivity.start(home, 100002L);
        Intent intent = shadowOf(home).getNextStartedActivity();
        AVRoomActivity room = Robolectric.buildActivity(AVRoomActivity.class, intent).setup().get();
        waitFor(() -> AvRoomDataManager.get().mMicQueueMemberMap.size() > 0);

        assertFalse(room.isFinishing());
        assertEquals("深夜电台", AvRoomDataManager.get().mCurrentRoomInfo.getTitle());
        // The owner's seat (-1) and the room's eight seats, from the chat room's micQueue.
        assertEquals(9, AvRoomDataManager.get().mMicQueueMemberMap.size());
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Bounded: the empty king seat's star animation always has a frame due.
            for (int i = 0; i < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
