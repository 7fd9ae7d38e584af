package com.minevo.doudou.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.minevo.doudou.MainActivity;
import com.minevo.doudou.R;
import com.minevo.doudou.application.XChatApplication;
import com.minevo.doudou.other.activity.SplashActivity;
import com.minevo.doudou.ui.login.LoginActivity;
import com.minevo.backendstub.BackendServer;
import com.minevo.xchat_android_core.PreferencesUtils;
import com.minevo.xchat_android_core.auth.AuthModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The start: the manifest's Application and launcher, then logging in against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
    public void launchWithNoAccountEndsOnTheLoginScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof XChatApplication);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launcher);
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

        // The privacy agreement was accepted on an earlier launch: the splash image fades in and
        // then hands off to the main screen.
        PreferencesUtils.setAgreement(false);
        AuthModel.get().reset();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // With no stored account the automatic login fails at once and sends the user to login.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).create().get();
        Intent next = shadowOf(mainActivity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginWithSeededPhoneAndPasswordOpensTheSession() {
        AtomicReference<Object> result = new AtomicReference<>();
        AuthModel.get().login("13800000001", "pass1234").subscribe(result::set, result::set);
        waitFor(() -> result.get() != null);
        assertTrue(String.valueOf(result.get()), result.get() instanceof String);
        assertEquals(100001L, AuthModel.get().getCurrentUid());
    }

    @Test
    public void wrongPasswordFailsWithTheServersMessage() {
        AtomicReference<Object> result = new AtomicReference<>();
        AuthModel.get().login("13800000002", "wrong999").subscribe(result::set, result::set);
        waitFor(() -> result.get() != null);
        assertTrue(result.get() instanceof Throwable);
        assertEquals("账号或密码错误", ((Throwable) result.get()).getMessage());
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
