package com.minevo.doudou.ui.login;

import static com.minevo.doudou.start.BackendStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.InputType;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.minevo.backendstub.BackendServer;
import com.minevo.doudou.R;
import com.minevo.doudou.other.activity.SplashActivity;
import com.minevo.doudou.start.BackendStandIn;
import com.minevo.doudou.start.StartApp;
import com.minevo.doudou.ui.setting.SettingActivity;
import com.minevo.doudou.ui.setting.VerifyPhoneActivity;
import com.minevo.xchat_android_core.PreferencesUtils;
import com.minevo.xchat_android_core.auth.AuthModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Start and account jobs as a person does them: launch, register, log in, a forgotten password, phones. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest {

    /**
     * Shared by every test; the accounts made or changed in one test stay in it for the next.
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

    @Before
    public void loggedOut() {
        // Runs before each test so that an account logged in by an earlier test does not carry
        // into this one.
        AuthModel.get().reset();
        // False is the accepted state: the first test shows that a launch with true asks for the
        // agreement, and that accepting it sets false.
        PreferencesUtils.setAgreement(false);
    }

    @Test
    public void theFirstLaunchAsksForTheAgreementUntilItIsAccepted() {
        // True makes this launch behave as a first start, with the splash asking.
        PreferencesUtils.setAgreement(true);
        StartApp.Phone phone = new StartApp.Phone(1000).launch();
        assertTrue(phone.top() instanceof SplashActivity);
        phone.steps("iv_cancel");
        // Cancelling closes the app, so no screen is left, and the flag stays true, so the next
        // launch asks again.
        assertTrue(phone.top() == null && PreferencesUtils.readAgreement());

        phone = new StartApp.Phone(1000).launch();
        phone.steps("tv_agreement");
        assertTrue(phone.top() instanceof LoginActivity);
        assertFalse(PreferencesUtils.readAgreement());
    }

    @Test
    public void registeringFromTheLoginScreenCreatesTheAccountAndItsProfile() {
        StartApp.Phone phone = new StartApp.Phone(1000).launch()
                .steps("tv_register,et_phone=13900000009,tv_get_code,et_code=000000,et_password=abc123,cb_agreement");
        // A wrong code is refused with this toast, and the flow stays on the register screen.
        assertEquals("验证码错误", toastAfter(phone, "btn_register"));

        phone.steps("et_code=@sms,btn_register");
        // Signed up and logged in, the app asks for the profile once it has read the new user.
        for (int i = 0; i < 10 && !(phone.top() instanceof AddUserInfoActivity); i++) {
            phone.settle();
        }
        assertTrue(phone.top() instanceof AddUserInfoActivity);
        // android:id/button1 is the positive button of the birth date dialog that tv_birth opens.
        phone.steps("et_nick=小鹿,rb_woman,tv_birth,android:id/button1");
        // Done, the app goes on into the room the server recommends: the test stops before it opens.
        assertNull(phone.step("btn_ok"));
        // Saving the profile reaches the server asynchronously, so the test polls until the nick
        // is stored.
        waitFor(() -> profileSaved("13900000009"));
        synchronized (backend.getStore()) {
            JsonObject user = backend.getStore().userByPhone("13900000009");
            assertEquals("小鹿", user.get("nick").getAsString());
            // 2 is the gender that picking rb_woman stores.
            assertEquals(2, user.get("gender").getAsInt());
            assertTrue(user.get("birth").getAsLong() != 0);
            // The app's current uid is the new account's uid, so registering also logged the new
            // account in.
            assertEquals(user.get("uid").getAsLong(), AuthModel.get().getCurrentUid());
        }
    }

    @Test
    public void theLoginScreenClearsThePhoneShowsThePasswordAndSaysWhenQqIsCancelled() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // With a package of that name installed, the app treats QQ as present and goes on to its
        // login, which ends cancelled; no WeChat package is installed, so that button gets the
        // "not installed" toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        StartApp.Phone phone = new StartApp.Phone(1000).launch()
                .steps("et_phone=13800000001,iv_clear_phone,et_password=abc123,iv_eyes");
        LoginActivity login = (LoginActivity) phone.top();
        assertEquals("", ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
        // iv_eyes switched the password field from hidden to visible text.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) login.findViewById(R.id.et_password)).getInputType());

        assertEquals("QQ登录取消", toastAfter(phone, "iv_qq_login"));
        assertEquals("未安装微信", toastAfter(phone, "iv_wechat_login"));
        // Neither third-party attempt leaves or finishes the login screen.
        assertTrue(phone.top() == login && !login.isFinishing());
    }

    @Test
    public void aForgottenPasswordIsResetBySmsCode() {
        StartApp.Phone phone = new StartApp.Phone(1000).launch();
        // The login screen that the splash hands over to is laid out on a later frame.
        for (int i = 0; i < 5 && !(phone.top() instanceof LoginActivity && phone.top().findViewById(R.id.tv_forgetPwd).getWidth() > 0); i++) {
            phone.settle();
        }
        phone.steps("tv_forgetPwd,et_phone=13800000003,btn_get_code,et_code=@sms,et_password=newpass1");
        assertEquals("重置密码成功！", toastAfter(phone, "btn_modify"));
        phone.settle();
        assertTrue(phone.top() instanceof LoginActivity);

        // After the reset the old password is refused.
        assertEquals("账号或密码错误", toastAfter(phone.steps("et_phone=13800000003,et_password=pass1234"), "ib_login"));
        assertNull(phone.steps("et_password=newpass1").step("ib_login"));
        // 100003 is the uid of phone 13800000003, so the new password logged that account in.
        waitFor(() -> AuthModel.get().getCurrentUid() == 100003L);
    }

    @Test
    public void theBoundPhoneIsVerifiedBeforeANewOneIsBound() {
        BackendStandIn.logIn("13800000002", "pass1234");
        StartApp.Phone phone = new StartApp.Phone(1000)
                .open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class))
                .steps("rly_binder,btn_get_code,et_code=@sms,btn_regist");
        // Once the bound phone's code is checked, the screen for entering the new number follows.
        assertTrue(phone.top() instanceof VerifyPhoneActivity);
        // The code button of the first stage is usable again for the new number.
        phone.steps("et_phone=13922223333,btn_get_code,et_code=@sms,btn_regist");
        assertTrue(phone.top() instanceof SettingActivity);

        phone.open(new Intent(phone.top(), BinderPhoneActivity.class))
                .steps("et_phone=13933334444,btn_get_code,et_smscode=@sms,btn_binder_request");
        synchronized (backend.getStore()) {
            // BinderPhoneActivity binds a number directly, so the server's user now holds the last
            // number entered.
            assertEquals("13933334444", backend.getStore().user(100002).get("phone").getAsString());
        }
    }

    @Test
    public void aThirdPartyAccountBindsAPhoneBySmsCodeOrSignsOut() {
        BackendStandIn.logIn("13800000004", "pass1234");
        StartApp.Phone phone = new StartApp.Phone(1000).open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        // As the main screen opens it for an account that has no phone bound yet.
        ThirdLoginBinderActivity.start2(phone.top());
        phone.settle();
        assertTrue(phone.top() instanceof ThirdLoginBinderActivity);
        assertEquals("验证码错误", toastAfter(phone.steps("et_phone=13944445555,tv_get_code,et_code=000000"), "tv_bind"));
        assertEquals("绑定成功", toastAfter(phone.steps("et_code=@sms"), "tv_bind"));
        phone.settle();
        // Binding succeeds and closes the binder screen, returning to settings.
        assertTrue(phone.top() instanceof SettingActivity);
        synchronized (backend.getStore()) {
            assertEquals("13944445555", backend.getStore().user(100004).get("phone").getAsString());
        }

        ThirdLoginBinderActivity.start2(phone.top());
        phone.settle();
        // Closing the binder screen without binding signs the account out, so the current uid
        // drops to 0.
        phone.steps("ib_close");
        assertEquals(0, AuthModel.get().getCurrentUid());
    }

    /**
     * Polled by waitFor; it reads under the store's monitor like the other store reads.
     */
    private static boolean profileSaved(String phoneNumber) {
        synchronized (backend.getStore()) {
            return "小鹿".equals(backend.getStore().userByPhone(phoneNumber).get("nick").getAsString());
        }
    }

    /** Does the step and waits for the toast it brings (the next settle prints and clears it). */
    private static String toastAfter(StartApp.Phone phone, String step) {
        // Clears the last toast first, so that a toast left by an earlier step cannot end the
        // wait.
        ShadowToast.reset();
        assertNull(phone.step(step));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
