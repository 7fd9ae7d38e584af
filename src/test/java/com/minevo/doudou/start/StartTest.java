package com.minevo.doudou.start;

import static com.minevo.doudou.start.BackendStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start: the manifest's Application and launcher, then logging in against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
    public void launchWithNoAccountShowsTheLoginScreen() {
        // Under Robolectric the test application is the class the manifest declares, so this
        // checks the manifest's Application entry.
        assertTrue(RuntimeEnvironment.getApplication() instanceof XChatApplication);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launcher);
        // The package's launcher intent must resolve to the splash screen, not straight to the
        // main screen.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

        // The privacy agreement was accepted on an earlier launch: the splash image fades in and
        // then hands off to the main screen.
        PreferencesUtils.setAgreement(false);
        // Clears any login an earlier test left in the shared AuthModel, so the main screen finds
        // no account.
        AuthModel.get().reset();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Advances the main looper's clock by 2 seconds and runs what was posted in that time; the
        // splash only finishes and starts the next screen once its delayed work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        // getNextStartedActivity hands back only the recorded intent; the activity is never
        // created, so the test builds MainActivity from that intent itself.
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // With no stored account the automatic login fails at once and sends the user to login.
        LoginActivity login = openLoginFrom(Robolectric.buildActivity(MainActivity.class, main).setup().get());
        // isShown is true only when the view and all its ancestors are visible and attached, so
        // these checks prove the login form is really on screen.
        assertTrue(login.findViewById(R.id.et_phone).isShown());
        assertTrue(login.findViewById(R.id.et_password).isShown());
        assertTrue(login.findViewById(R.id.ib_login).isShown());
    }

    @Test
    public void loginOnTheLoginScreenLandsOnTheRoomsFromTheServer() {
        AuthModel.get().reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = openLoginFrom(main);
        logIn(login, "13800000001", "pass1234");
        // The login answer comes back asynchronously, so an assertion made right after the click
        // would see the login screen still open.
        waitFor(login::isFinishing);

        // The backend's account for this phone number has uid 100001; the uid is set once the
        // login has been accepted.
        assertEquals(100001L, AuthModel.get().getCurrentUid());
        // The home tab lists the server's rooms.
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("深夜电台"));
    }

    @Test
    public void wrongPasswordOnTheLoginScreenShowsTheServersMessage() {
        AuthModel.get().reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "13800000002", "wrong999");
        // The toast carries the server's error text, and ShadowToast records the text of the last
        // toast shown.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected login leaves the screen open for another try.
        assertFalse(login.isFinishing());
    }

    @Test
    public void tappingEachMainTabShowsItsPage() {
        // Logging in before the activity is built means the main screen shows its tabs instead of
        // handing off to login, as it does in the first test.
        BackendStandIn.logIn("13800000004", "pass1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        assertShown(main, "RoomHomeFragment");

        main.findViewById(R.id.main_msg_tab).performClick();
        assertShown(main, "MsgFragment");
        waitFor(() -> texts(screen).contains("好友"));
        main.findViewById(R.id.main_me_tab).performClick();
        assertShown(main, "MeFragment");
        waitFor(() -> texts(screen).contains("糖糖"));
        // The community tab tells one tap from two: a single tap counts once the double-tap time is over.
        View community = main.findViewById(R.id.main_community_tab);
        long now = SystemClock.uptimeMillis();
        // Raw down and up events with the same timestamp at (1,1) make one quick tap; performClick
        // would not go through the touch handling that counts taps.
        community.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        community.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Until the 1-second idle lets the double-tap wait run out, the tap has not counted and
        // the community page would not show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertShown(main, "CommunityFragment");
        waitFor(() -> texts(screen).contains("今晚电台聊聊失眠"));
        main.findViewById(R.id.main_home_tab).performClick();
        assertShown(main, "RoomHomeFragment");
        waitFor(() -> texts(screen).contains("深夜电台"));
    }

    private static LoginActivity openLoginFrom(MainActivity main) {
        // The most recent intent the main screen started must be the login screen's. The login
        // activity is built from that same intent, so its extras reach it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    private static void logIn(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // The login button must be enabled once both fields are filled; clicking a disabled button
        // would do nothing and the later waits would only time out.
        assertTrue(login.findViewById(R.id.ib_login).isEnabled());
        login.findViewById(R.id.ib_login).performClick();
    }

    /** The tab's fragment is the one page on show in the main container. */
    private static void assertShown(MainActivity main, String tag) {
        // Idling first lets pending fragment transactions commit before their visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Every fragment's visibility must equal whether its tag matches, so exactly the asked
            // page is visible. The fragment's tag is the failure message.
            assertEquals(fragment.getTag(), tag.equals(fragment.getTag()), fragment.isVisible());
        }
        // A tab that was never added makes findFragmentByTag return null, and the check fails with
        // an exception there.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(tag).getView().isShown());
    }

    /**
     * Walks the view tree depth-first and collects the text of every shown TextView, buttons and
     * edit fields included, one per line. For a group holding shown TextViews "a" and "b" it
     * returns "a\nb\n". Hidden views add nothing, because isShown is false for them and for
     * everything inside them.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

}
