package com.minevo.doudou.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.security.realidentity.activity.RealIdentityWebActivity;
import com.aliyun.sls.android.sdk.b_2;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.minevo.backendstub.BackendServer;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.push.HwPushMessageReceiver;
import com.minevo.doudou.push.MeizuPushReceiver;
import com.minevo.doudou.push.MiPushReceiver;
import com.minevo.doudou.reciever.BoxClickReceiver;
import com.minevo.doudou.reciever.NotificationClickReceiver;
import com.minevo.doudou.recommend.MyRecommendActivity;
import com.minevo.doudou.service.DaemonService;
import com.minevo.doudou.service.OpenBoxService;
import com.minevo.doudou.ui.keepalive.OnePiexlActivity;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.netease.nimlib.impl.NimServer;
import com.netease.nimlib.sdk.StatusCode;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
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
    private static final List<String> TOASTS = BackendStandIn.TOASTS;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start();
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
        phone.steps("img_share,tv_weixin");
        assertEquals("分享失败，请重试", lastToast());
    }

    @Test
    public void realNameVerificationReachesTheFaceCheckAndShowsThatTheUserCancelled() throws Exception {
        BackendStandIn.logIn("13800000002", "pass1234");
        StartApp.Phone phone = openPage(UriProvider.getMengshengRealNamePage());
        assertEquals("实名认证", ((TitleBar) phone.top().findViewById(R.id.title)).getTitle().toString());
        WebView identityPage = phone.top().findViewById(R.id.webview);

        // The page asks its server for a verify token for the name and ID number typed in (with
        // the bridge's ticket), then starts the face check with it, as its script does.
        String ticket = bridge(phone).getTicket();
        String token = pageCall("POST", "certification/verifyToken",
                "ticket=" + ticket + "&realName=%E6%9D%8E%E5%B0%8F%E6%9C%88&idcardNo=110101199003071234").get("verifyToken").getAsString();
        bridge(phone).openFaceLiveness(token);
        phone.settle();
        assertEquals(RealIdentityWebActivity.class, phone.top().getClass());
        WebView verifyPage = findWebView(phone.top().getWindow().getDecorView());
        Object rp = shadowOf(verifyPage).getJavascriptInterface("RPBridge");
        Method call = rp.getClass().getDeclaredMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        // The page asks for a photo of the ID card. The photo screen is made again (the phone
        // turned) while the camera is in front; the photo taken reaches the page.
        call.invoke(rp, "takePhoto", "{\"type\":1}", "2");
        phone.settle();
        ((ViewGroup) ((ViewGroup) phone.top().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        phone.top().recreate();
        phone.settle();
        shadowOf(phone.top()).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        BackendStandIn.waitFor(() -> String.valueOf(shadowOf(verifyPage).getLastEvaluatedJavascript()).contains("photoPath"));
        phone.settle();
        // The verification page asks the SDK for its native check. A token the server never issued
        // breaks off at the server (-2).
        call.invoke(rp, "startVerifyByNative", "{\"verifyToken\":\"verify-100002\"}", "0");
        BackendStandIn.waitFor(() -> String.valueOf(shadowOf(verifyPage).getLastEvaluatedJavascript()).contains("\"errorCode\":\"-2\""));
        // With the token the server issued, the SDK's server (here the app's server) knows it and
        // the face check starts, where the person cancels.
        call.invoke(rp, "startVerifyByNative", "{\"verifyToken\":\"" + token + "\"}", "1");
        BackendStandIn.waitFor(() -> shadowOf(verifyPage).getLastEvaluatedJavascript().contains("onComplete(\"1\""));
        assertTrue(shadowOf(verifyPage).getLastEvaluatedJavascript().contains("\"auditStatus\":-1,\"errorCode\":\"-1\"}"));
        assertTrue(backend.getStore().verifications.get(token).get("started").getAsBoolean());

        // The person leaves the verification page: the identity page shows the result, and reads
        // the server's state back (not certified, the verification not passed).
        phone.steps("back");
        assertEquals(CommonWebViewActivity.class, phone.top().getClass());
        assertEquals("renderByStatus(-1)", shadowOf(identityPage).getLastEvaluatedJavascript());
        JsonObject state = pageCall("GET", "certification/status", "ticket=" + ticket);
        assertFalse(state.get("isCertified").getAsBoolean());
        assertEquals(-1, state.get("auditStatus").getAsInt());
    }

    /** A call the page's script makes to its server; the answer's data. */
    private static JsonObject pageCall(String method, String path, String query) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(backend.getBaseUrl() + path
                + ("GET".equals(method) ? "?" + query : "")).openConnection();
        http.setRequestMethod(method);
        if (!"GET".equals(method)) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(query.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = http.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        }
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

    /** The room of that owner as the server has it, as the app holds the room it is in. */
    private static RoomInfo inRoom(long ownerUid) {
        RoomInfo room = new Gson().fromJson(backend.getStore().roomInfo(ownerUid), RoomInfo.class);
        AvRoomDataManager.get().mCurrentRoomInfo = room;
        // The room's IM side watches the chat room from when the room is entered.
        IMNetEaseManager.get();
        return room;
    }

    @Test
    public void pushRegistrationsReachTheImAndTheRoomNotificationReopensTheRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each push SDK hands its registration to the app's receiver as it delivers it.
        MiPushCommandMessage register = new MiPushCommandMessage();
        register.setCommand("register");
        register.setResultCode(0);
        register.setCommandArguments(Collections.singletonList("mi-reg-1"));
        new MiPushReceiver().onReceive(app, new Intent().putExtra(PushMessageReceiver.EXTRA_COMMAND, register));
        RegisterStatus status = new RegisterStatus();
        status.setPushId("meizu-1");
        new MeizuPushReceiver().onReceive(app, new Intent().putExtra(MzPushMessageReceiver.EXTRA_REGISTER_STATUS, status));
        new HwPushMessageReceiver().onNewToken("huawei-1");
        assertEquals("mi-reg-1", NimServer.get().pushTokens.get("xiaomi"));
        assertEquals("meizu-1", NimServer.get().pushTokens.get("meizu"));
        assertEquals("huawei-1", NimServer.get().pushTokens.get("huawei"));

        // In a room, the app keeps its notification; tapping it opens the room again.
        BackendStandIn.logIn("13800000001", "pass1234");
        RoomInfo room = inRoom(100002);
        DaemonService.start(app, room);
        ServiceController<DaemonService> daemon = Robolectric.buildService(DaemonService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Notification shown = shadowOf(daemon.get()).getLastForegroundNotification();
        assertEquals("正在房间中", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(room.getTitle(), shown.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        new NotificationClickReceiver().onReceive(app, tap);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(100002L, opened.getLongExtra("ROOM_UID", 0));

        // The screen goes off and on while in the room: the one-pixel screen opens, then is asked to close.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        BackendStandIn.runUntil(() -> false, 200);
        assertEquals(OnePiexlActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        BackendStandIn.runUntil(() -> false, 200);
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // Out of the room, a tap opens nothing and the service stops.
        AvRoomDataManager.get().mCurrentRoomInfo = null;
        new NotificationClickReceiver().onReceive(app, tap);
        assertNull(shadowOf(app).getNextStartedActivity());
        daemon.get().onStartCommand(new Intent(app, DaemonService.class), 0, 3);
        assertTrue(shadowOf(daemon.get()).isStoppedBySelf());
    }

    @Test
    public void theBoxServiceOpensBoxesUntilTheKeysRunOutAndItsNotificationStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        BackendStandIn.logIn("13800000001", "pass1234");
        backend.getStore().wallet(100001).addProperty("keyNum", 2);
        ServiceController<OpenBoxService> box = Robolectric.buildService(OpenBoxService.class,
                new Intent(app, OpenBoxService.class).putExtra("boxType", 1));
        box.create().startCommand(0, 1);
        BackendStandIn.waitFor(() -> shadowOf(box.get()).isStoppedBySelf());
        assertEquals(0, backend.getStore().wallet(100001).get("keyNum").getAsInt());
        assertEquals(2, backend.getStore().boxRecords.stream().filter(r -> r.get("uid").getAsLong() == 100001).count());
        assertEquals("捕梦网不足", ShadowToast.getTextOfLatestToast());

        // Tapping the running service's notification stops it.
        box.get().onStartCommand(new Intent(app, OpenBoxService.class).putExtra("boxType", 1), 0, 2);
        Notification shown = shadowOf(box.get()).getLastForegroundNotification();
        new BoxClickReceiver().onReceive(app, shadowOf(shown.contentIntent).getSavedIntent());
        assertEquals(OpenBoxService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aLostNetworkShowsOnTheListAndTheRoomReconnectIsLogged() {
        // On wifi, 小月 (who has no recommend cards) sees her list's empty word.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        BackendStandIn.logIn("13800000002", "pass1234");
        StartApp.Phone phone = new StartApp.Phone(1500)
                .open(new Intent(RuntimeEnvironment.getApplication(), MyRecommendActivity.class));
        // The network goes, as Android tells the app by broadcast, then wifi comes back.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        phone.settle();
        assertTrue(texts(phone.top().getWindow().getDecorView()).contains("网络异常,请检查网络再试~"));
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        phone.settle();
        assertTrue(texts(phone.top().getWindow().getDecorView()).contains("暂无数据"));

        // The room's chat room logs in again: Baidu stat gets the reconnect event, Aliyun's log
        // service the IM channel log (with a token from the server).
        RoomInfo room = inRoom(100002);
        NimServer.get().chatRoom().changeStatus(String.valueOf(room.getRoomId()), StatusCode.LOGINED);
        StatService.Record event = StatService.getRecords().get(StatService.getRecords().size() - 1);
        assertEquals("reconnection_room_chat", event.id);
        assertEquals(String.valueOf(room.getRoomId()), event.attributes.get("room_id"));
        BackendStandIn.waitFor(() -> !b_2.getPostedLogGroups("example-log", "example-log").isEmpty());
        com.aliyun.sls.android.sdk.f.b_2 logged = b_2.getPostedLogGroups("example-log", "example-log").get(0);
        assertEquals("IMLog", logged.getTopic());
        assertEquals("ImChannel", logged.getLogs().get(0).get("event_id"));
        assertEquals("100002", logged.getLogs().get(0).get("roomUid"));
        assertEquals("100002", logged.getLogs().get(0).get("uid"));

        // A person's tap that the code counts: buying on the charge page.
        new StartApp.Phone(1500).open(new Intent(RuntimeEnvironment.getApplication(), ChargeActivity.class)).steps("recyclerView#0");
        event = StatService.getRecords().get(StatService.getRecords().size() - 1);
        assertEquals("recharge_buy", event.id);
        assertEquals("充值页_点击购买", event.label);
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof android.widget.TextView && view.isShown()) {
            out.append(((android.widget.TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
