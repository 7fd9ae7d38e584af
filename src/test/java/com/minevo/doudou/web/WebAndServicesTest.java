package com.minevo.doudou.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.security.realidentity.activity.RealIdentityWebActivity;
import com.minevo.backendstub.BackendServer;
import com.minevo.doudou.R;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.decoration.view.DecorationStoreActivity;
import com.minevo.doudou.pay.activity.ChargeActivity;
import com.minevo.doudou.start.BackendStandIn;
import com.minevo.doudou.start.StartApp;
import com.minevo.doudou.ui.im.avtivity.NimP2PMessageActivity;
import com.minevo.doudou.ui.wallet.activity.MyWalletActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.webview.WebViewJsBridge;
import com.minevo.doudou.user.UserInfoActivity;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The web pages and their bridge, real-name verification, share, push and the app's services and
 * receivers, as a person (or the system) starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAndServicesTest {

    private static BackendServer backend;
    private static final List<String> TOASTS = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start();
        // The start command's phone prints each toast it saw; the tests read them off.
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

    private static String lastToast() {
        return TOASTS.isEmpty() ? null : TOASTS.get(TOASTS.size() - 1);
    }

    /** Opens the web screen on the page, as the Me tab's entries do, and lets the page load as WebView would. */
    private static StartApp.Phone openPage(String url) {
        StartApp.Phone phone = new StartApp.Phone(1500)
                .open(new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class).putExtra("url", url));
        WebView web = phone.top().findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView fetches nothing: the page is fetched from the server here and its
        // title handed to the page's chrome client, as WebView does once the page is read.
        try (InputStream in = new URL(url).openStream()) {
            Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(title.find());
            shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.group(1));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return phone;
    }

    /** The top screen's window gets the focus, as Android gives it to the window in front. */
    private static void focus(StartApp.Phone phone) {
        ShadowViewRootImpl root = Shadow.extract(phone.top().getWindow().getDecorView().getViewRootImpl());
        root.callWindowFocusChanged(true);
        phone.settle();
    }

    private static WebViewJsBridge bridge(StartApp.Phone phone) {
        return (WebViewJsBridge) shadowOf((WebView) phone.top().findViewById(R.id.webview)).getJavascriptInterface("androidJsObj");
    }

    /** The bridge call opened this screen; back to the page. */
    private static void opened(StartApp.Phone phone, Class<? extends Activity> screen) {
        phone.settle();
        assertEquals(screen, phone.top().getClass());
        phone.top().finish();
        phone.settle();
        assertEquals(CommonWebViewActivity.class, phone.top().getClass());
    }

    @Test
    public void theLevelPageLoadsWithItsTitleAndItsBridgeCallsDoWhatTheySay() {
        BackendStandIn.logIn("13800000001", "pass1234");
        StartApp.Phone phone = openPage(UriProvider.JAVA_WEB_URL + "/seekdreams/modules/level/index.html?uid=100001");
        assertEquals("我的等级", ((TitleBar) phone.top().findViewById(R.id.title)).getTitle().toString());

        WebViewJsBridge bridge = bridge(phone);
        assertEquals("100001", bridge.getUid());
        assertEquals(AuthModel.get().getTicket(), bridge.getTicket());
        assertTrue(bridge.getDeviceInfo().contains("\"deviceId\""));
        assertEquals(bridge.getAppVersion(), com.alibaba.fastjson.JSON.parseObject(bridge.getDeviceInfo()).getString("appVersion"));

        bridge.openPurse();
        opened(phone, MyWalletActivity.class);
        bridge.openChargePage();
        opened(phone, ChargeActivity.class);
        bridge.openPersonPage("100002");
        opened(phone, UserInfoActivity.class);
        bridge.contactSomeOne("100002");
        opened(phone, NimP2PMessageActivity.class);
        bridge.openDecorateMallPage(2);
        phone.settle();
        assertEquals(1, phone.top().getIntent().getIntExtra("position", -1));
        opened(phone, DecorationStoreActivity.class);

        // The page asks for its share button (initNav type 2); sharing to WeChat ends in the
        // share stand-in, where no WeChat is installed.
        assertEquals(View.GONE, phone.top().findViewById(R.id.img_share).getVisibility());
        bridge.initNav("{\"type\":2,\"data\":{\"title\":\"我的等级\",\"desc\":\"来看看我的等级\",\"imgUrl\":\"\","
                + "\"showUrl\":\"" + UriProvider.JAVA_WEB_URL + "/seekdreams/modules/level/index.html\"}}");
        phone.settle();
        focus(phone);
        phone.steps("img_share,tv_weixin");
        assertEquals("分享失败，请重试", lastToast());
    }

    @Test
    public void realNameVerificationReachesTheFaceCheckWhichTheUserCancels() throws Exception {
        BackendStandIn.logIn("13800000002", "pass1234");
        StartApp.Phone phone = openPage(UriProvider.getMengshengRealNamePage());
        assertEquals("实名认证", ((TitleBar) phone.top().findViewById(R.id.title)).getTitle().toString());
        WebView identityPage = phone.top().findViewById(R.id.webview);

        // The page starts the face check with the token its server gave it: the verification
        // page opens and asks the SDK for its native check, as its script does.
        bridge(phone).openFaceLiveness("verify-100002");
        phone.settle();
        assertEquals(RealIdentityWebActivity.class, phone.top().getClass());
        WebView verifyPage = findWebView(phone.top().getWindow().getDecorView());
        Object rp = shadowOf(verifyPage).getJavascriptInterface("RPBridge");
        Method call = rp.getClass().getDeclaredMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(rp, "startVerifyByNative", "{\"verifyToken\":\"verify-100002\"}", "1");
        phone.settle();
        // Alibaba's verification server is not reachable: the check breaks off before the camera
        // (code -2), and the page is told so.
        assertTrue(shadowOf(verifyPage).getLastEvaluatedJavascript().contains("\"errorCode\":\"-2\""));

        // The person leaves the verification page: the identity page shows the result it got.
        phone.steps("back");
        assertEquals(CommonWebViewActivity.class, phone.top().getClass());
        assertEquals("renderByStatus(-3)", shadowOf(identityPage).getLastEvaluatedJavascript());
        assertFalse(backend.getStore().userInfo(100002).get("isCertified").getAsBoolean());
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
