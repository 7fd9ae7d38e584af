package com.minevo.doudou.ui.setting;

import static com.minevo.doudou.start.BackendStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.minevo.backendstub.BackendServer;
import com.minevo.backendstub.Store;
import com.minevo.doudou.R;
import com.minevo.doudou.start.BackendStandIn;
import com.minevo.doudou.start.StartApp;
import com.minevo.doudou.ui.login.LoginActivity;
import com.minevo.doudou.ui.user.AboutActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.PreferencesUtils;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_library.utils.preference.PreferenceStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The settings screen's jobs as a person does them, read back on the screen and in the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingJobsTest {

    /**
     * One server for the whole class, so changes one test makes to an account (a password, a
     * switch, a phone) remain for the tests that follow.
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
    public void eachRowShowsItsTitleAndOpensItsScreen() {
        StartApp.Phone phone = settingsOf("13800000001");
        String shown = texts(phone.top().getWindow().getDecorView());
        // Each expected row title must appear in the flattened screen text, and a missing title is
        // named in the failure message.
        for (String row : new String[]{"已绑定:13800000001", "登录密码", "支付密码", "新用户登录提醒", "隐私设置",
                "黑名单管理", "我要反馈", "帮助", "联系我们", "用户协议", "隐私声明", "社区规范", "V1.0", "关于我们",
                "注销账号", "退出登录"}) {
            assertTrue(row, shown.contains(row));
        }
        // Each pair is a row's view id and the simple class name of the screen tapping it must
        // open. The rows are visited in order, with a back step after each so the next tap starts
        // from settings.
        String[][] rows = {{"rly_privacy", "PrivacySettingActivity"}, {"tv_black_manager", "BlackListManageActivity"},
                {"rly_content", "FeedbackActivity"}, {"rly_help", "CommonWebViewActivity"},
                {"rly_agreement", "CommonWebViewActivity"}, {"rly_privacy_statement", "CommonWebViewActivity"},
                {"rly_community_norms", "CommonWebViewActivity"}, {"rly_contact_us", "CommonWebViewActivity"},
                {"rly_update", "AboutActivity"},
                {"rly_delete_user", "DeleteUserActivity"}, {"rly_pay_pwd", "ModifyPwdActivity"}};
        Set<String> pages = new HashSet<>();
        for (String[] row : rows) {
            Activity opened = phone.steps(row[0]).top();
            assertEquals(row[0], row[1], opened.getClass().getSimpleName());
            if (opened instanceof CommonWebViewActivity) {
                // The page the row names, served by the backend under its web address.
                String url = shadowOf((WebView) opened.findViewById(R.id.webview)).getLastLoadedUrl();
                assertTrue(url, url.startsWith(UriProvider.JAVA_WEB_URL + "/seekdreams/modules/"));
                // Set.add returns false on a duplicate, so the five web rows must each load a
                // different page.
                assertTrue(url, pages.add(url));
            }
            if (opened instanceof AboutActivity) {
                // The about screen's version label must match the version the settings row shows.
                assertEquals("版本 1.0", ((TextView) opened.findViewById(R.id.tv_version)).getText().toString());
            }
            phone.steps("back");
        }
        assertTrue(phone.top() instanceof SettingActivity);
    }

    @Test
    public void theLoginPasswordChangesOnlyWithTheRightOldOne() {
        StartApp.Phone phone = settingsOf("13800000003").steps("rly_login_pwd,ed_current_pwd=wrong11,ed_pwd=newpass1,ed_sure_pwd=newpass1");
        // A wrong current password is refused, and the store still holds the old one.
        assertEquals("原密码错误", toastAfter(phone, "btn_commit"));
        assertTrue(passwordIs(100003, "pass1234"));

        assertEquals("修改成功", toastAfter(phone.steps("ed_current_pwd=pass1234"), "btn_commit"));
        // With the right current password the change is accepted, and the store now matches the
        // new password.
        assertTrue(passwordIs(100003, "newpass1"));
    }

    @Test
    public void thePaymentPasswordIsSetThenChanged() {
        // No payment password is set on this account at first, so the form takes only the new one
        // twice. Five digits are refused and six are accepted.
        StartApp.Phone phone = settingsOf("13800000002").steps("rly_pay_pwd,ed_pwd=12345,ed_sure_pwd=12345");
        assertEquals("密码长度必须为6位", toastAfter(phone, "btn_commit"));
        assertEquals("修改成功", toastAfter(phone.steps("ed_pwd=246810,ed_sure_pwd=246810"), "btn_commit"));
        assertTrue(secretIs(100002, "payPwd", "246810"));

        // Settling lets the form close before the row is opened again, this time asking for the
        // current payment password.
        phone.settle();
        phone.steps("rly_pay_pwd,ed_current_pwd=111111,ed_pwd=135790,ed_sure_pwd=135790");
        // 111111 is not the payment password just set, so the change is refused until 246810 is
        // given.
        assertEquals("原支付密码错误", toastAfter(phone, "btn_commit"));
        assertEquals("修改成功", toastAfter(phone.steps("ed_current_pwd=246810"), "btn_commit"));
        assertTrue(secretIs(100002, "payPwd", "135790"));
    }

    @Test
    public void feedbackIsKeptByTheServer() {
        // With only the description filled in, the submit action stays on the feedback screen;
        // adding a contact lets it go through.
        StartApp.Phone phone = settingsOf("13800000002").steps("rly_content,edt_content=房间里有回音,title_bar_action");
        assertTrue(phone.top() instanceof FeedbackActivity);
        assertEquals("提交成功", toastAfter(phone.steps("edt_contact=13800000002"), "title_bar_action"));
        synchronized (backend.getStore()) {
            // Reads the store's first feedback entry, which is the only one sent in this class.
            assertEquals("房间里有回音", backend.getStore().feedback.get(0).get("feedbackDesc").getAsString());
        }
    }

    @Test
    public void theSwitchesAreSavedOnTheServerAndReadBack() {
        // Both switches are turned on, and the privacy screen is left and opened again, so the
        // checked state below is the one read back from the server.
        StartApp.Phone phone = settingsOf("13800000002").steps("switch_notice,rly_privacy,switch_privacy,back,rly_privacy");
        assertTrue(((Switch) phone.top().findViewById(R.id.switch_privacy)).isChecked());
        synchronized (backend.getStore()) {
            assertTrue(backend.getStore().user(100002).get("privacy").getAsBoolean());
            assertTrue(backend.getStore().user(100002).get("firstLoginRemindMenuState").getAsBoolean());
        }
    }

    @Test
    public void theLabSwitchesTheServerEnvironmentAndLogsOut() {
        BackendStandIn.logIn("13800000003", "pass1234");
        StartApp.Phone phone = new StartApp.Phone(1000).open(new Intent(RuntimeEnvironment.getApplication(), LabActivity.class));
        // The product environment is the one selected when the lab screen opens.
        assertTrue(((RadioButton) phone.top().findViewById(R.id.product)).isChecked());
        assertEquals("大退后完成实验室切换~", toastAfter(phone, "test"));
        // The stored environment value goes from 0 to 1 after the test button.
        assertEquals(1, PreferenceStore.getInstance().getInt("enviroment"));
        waitFor(() -> AuthModel.get().getCurrentUid() == 0);
        // Puts back the stored value this test changed.
        PreferenceStore.getInstance().put("enviroment", 0);
    }

    @Test
    public void loggingOutLeavesTheAccountLoggedOutAtTheNextLaunch() {
        StartApp.Phone phone = settingsOf("13800000001").steps("btn_login_out");
        // Logging out closes the settings screen, leaving no activity, and clears the uid.
        assertNull(phone.top());
        assertEquals(0, AuthModel.get().getCurrentUid());

        PreferencesUtils.setAgreement(false);
        // With the agreement already accepted, the next launch goes straight to the login screen.
        assertTrue(new StartApp.Phone(1000).launch().top() instanceof LoginActivity);
    }

    @Test
    public void theAccountMovesToTheNewPhoneAndLogsInByIt() {
        BackendStandIn.logIn("13800000004", "pass1234");
        StartApp.Phone phone = new StartApp.Phone(1000)
                .open(new Intent(RuntimeEnvironment.getApplication(), AccountTransferActivity.class))
                .steps("tvConfirm,dialog_ok,edtPhone=13911112222,btnGetCode");
        // Away from the screen (reading the text message) while the countdown runs: it still ends.
        Activity verify = phone.top();
        phone.open(new Intent(verify, AboutActivity.class)).steps("back");
        // Another screen is opened and left, then 61 seconds of looper time run, more than the
        // countdown needs. The covered screen's button must still have reached its
        // end-of-countdown text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", ((TextView) verify.findViewById(R.id.btnGetCode)).getText().toString());
        phone.steps("edtCode=@sms,btnVerify");
        // Verifying the transfer logs the account out and closes the flow.
        assertNull(phone.top());
        assertEquals(0, AuthModel.get().getCurrentUid());
        synchronized (backend.getStore()) {
            assertEquals("13911112222", backend.getStore().user(100004).get("phone").getAsString());
        }
        BackendStandIn.logIn("13911112222", "pass1234");
        // The moved account keeps uid 100004 and its password and now logs in by the new number.
        assertEquals(100004L, AuthModel.get().getCurrentUid());
    }

    /** Logged in, the settings screen as the Me tab opens it. */
    private static StartApp.Phone settingsOf(String phoneNumber) {
        // All the backend accounts used here log in with the same password.
        BackendStandIn.logIn(phoneNumber, "pass1234");
        return new StartApp.Phone(1000).open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
    }


    private static String toastAfter(StartApp.Phone phone, String step) {
        // Resets the recorded toasts so only one brought by this step can end the wait.
        ShadowToast.reset();
        assertNull(phone.step(step));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean passwordIs(long uid, String plain) {
        return secretIs(uid, "password", plain);
    }

    /**
     * Locks the store while it compares; the plain text goes to secretMatches, so how the secret
     * is stored stays inside the store.
     */
    private static boolean secretIs(long uid, String name, String plain) {
        Store store = backend.getStore();
        synchronized (store) {
            return store.secretMatches(uid, name, plain);
        }
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // The instanceof test in the loop condition makes a view that is not a group run zero
        // iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
