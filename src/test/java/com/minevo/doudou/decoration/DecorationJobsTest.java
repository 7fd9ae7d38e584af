/*
 * Drives the decoration screens under Robolectric against a local backend started once for the
 * class, then checks both what the screens show and what the backend's store holds afterwards.
 * Helpers open the store as a logged-in user, gather the words of dialogs and list rows by walking
 * view trees, read a wallet's gold straight from the store and fetch a user's owned items over
 * HTTP. Every test logs an account in first, because the screens it opens rely on the session that
 * BackendStandIn.logIn sets.
 */
package com.minevo.doudou.decoration;

import static com.minevo.doudou.start.BackendStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minevo.backendstub.BackendServer;
import com.minevo.doudou.R;
import com.minevo.doudou.decoration.view.DecorationStoreActivity;
import com.minevo.doudou.decoration.view.MyDecorationActivity;
import com.minevo.doudou.decoration.view.SelectFriendActivity;
import com.minevo.doudou.start.BackendStandIn;
import com.minevo.doudou.start.StartApp;
import com.minevo.xchat_android_core.im.custom.bean.RouterType;
import com.minevo.xchat_android_core.im.custom.bean.SysMsgAttachment;
import com.minevo.xchat_android_core.msg.sys.ErbanSysMsgInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The decoration jobs as a person does them: the store (buy, try-drive, send to a friend) and my decorations. */
@RunWith(RobolectricTestRunner.class)
public class DecorationJobsTest {

    /**
     * Static and shared by every test in the class, so purchases, gifts and renewals made by one
     * test stay in the store that later tests read.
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

    private static StartApp.Phone openStore(String phone, long uid) {
        // The login comes before the intent is built, so the store screen opens under this
        // account's session; uid travels as the "userId" extra.
        BackendStandIn.logIn(phone, "pass1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DecorationStoreActivity.class).putExtra("userId", uid);
        return new StartApp.Phone(1500).open(intent);
    }

    /** The words of the dialog showing last. */
    private static String dialogText() {
        // Robolectric keeps the most recently shown dialog, so right after a step this is the
        // confirmation or result dialog that the step raised; the assert fails the test if none
        // was shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        StringBuilder out = new StringBuilder();
        // Each text is followed by '|', so a dialog with the texts "A" and "B" gives "A|B|";
        // callers only test with contains.
        texts(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    /**
     * Depth-first in child order, so the output follows layout order; visibility is not checked,
     * so hidden text views are included too.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String rowText(StartApp.Phone phone, int listId, int position) {
        return rowText(phone, (RecyclerView) phone.top().findViewById(listId), position);
    }

    private static String rowText(StartApp.Phone phone, RecyclerView list, int position) {
        StringBuilder out = new StringBuilder();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
        // position must be on screen or this throws a NullPointerException.
        texts(list.findViewHolderForAdapterPosition(position).itemView, out);
        return out.toString();
    }

    private static String text(StartApp.Phone phone, int id) {
        return ((TextView) phone.top().findViewById(id)).getText().toString();
    }

    private static double gold(long uid) {
        // Reads the wallet from the backend's in-memory store rather than through the app, so it
        // reflects what the server charged.
        return backend.getStore().wallet(uid).get("goldNum").getAsDouble();
    }

    /** What the server answers for a GET of the path (its data). */
    private static JsonElement get(String path) {
        // A plain GET on the backend's base URL; the body must be a JSON object and only its
        // "data" member is returned, null if there is none. An IOException becomes an
        // AssertionError so that the test fails.
        try (InputStream in = new URL(backend.getBaseUrl() + path).openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The decoration (car, headwear or background) of that id as the user owns it on the server, or null. */
    private static JsonObject owned(String kind, long uid, int id) {
        // kind becomes the path prefix, e.g. "car" with uid 100004 requests
        // "car/listByUser?uid=100004"; the first item whose id matches is returned.
        for (JsonElement e : get(kind + "/listByUser?uid=" + uid).getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void theStoreSellsACarForGoldAndSaysWhenThereIsTooLittle() {
        StartApp.Phone phone = openStore("13800000004", 100004);
        // Row 1 is checked for its name and its price before it is tapped, so the later balance
        // check ties to this listed price.
        String row = rowText(phone, R.id.recycler_view, 1);
        assertTrue(row, row.contains("跑车") && row.contains("2000"));
        phone.steps("recycler_view#1");
        assertEquals("/30天", text(phone, R.id.tv_day));

        phone.steps("tv_buy");
        assertTrue(dialogText().contains("跑车"));
        phone.steps("dialog_ok");
        assertTrue(dialogText().contains("购买成功"));
        // The expected balance is absolute, so it depends on this account's starting gold in the
        // backend's data and on no earlier test spending it.
        assertEquals(98000, gold(100004), 0);
        // The purchase is checked on the server too, through owned(), not only through the success
        // dialog.
        assertEquals(3, owned("car", 100004, 2).get("status").getAsInt());

        // Too little gold: 100003 has 10.
        phone = openStore("13800000003", 100003);
        // The same three steps as above, given as one comma-separated string; the unchanged
        // balance of 10 shows that nothing was charged.
        phone.steps("recycler_view#0,tv_buy,dialog_ok");
        assertTrue(dialogText().contains("余额不足，是否充值？"));
        assertEquals(10, gold(100003), 0);
    }

    @Test
    public void tryDrivingACarPlaysItsEffectAndBackClosesIt() {
        StartApp.Phone phone = openStore("13800000001", 100001);
        phone.steps("tv_try_drive");
        SVGAImageView effect = phone.top().findViewById(R.id.svga_car_play);
        assertTrue(phone.top().findViewById(R.id.rl_car_detail).isShown());
        // Back must close the car detail panel rather than the activity: the top stays
        // DecorationStoreActivity and the panel becomes GONE.
        waitFor(effect::a);
        phone.steps("back");
        assertEquals(DecorationStoreActivity.class, phone.top().getClass());
        assertEquals(View.GONE, phone.top().findViewById(R.id.rl_car_detail).getVisibility());
    }

    @Test
    public void aCarSentToAFriendIsTheirsAndTheyAreTold() {
        StartApp.Phone phone = openStore("13800000001", 100001);
        // Read before the gift so the check is relative: the gift must cost 500 whatever this
        // account held at the start.
        double before = gold(100001);
        phone.steps("recycler_view#0,tv_go_send");
        assertEquals(SelectFriendActivity.class, phone.top().getClass());
        // A person swipes to the page of those they follow (小月, 糖糖) and sends to 糖糖.
        ViewPager pages = phone.top().findViewById(R.id.viewpager);
        // The friend lists live in pager pages; setCurrentItem followed by settle gives page 1's
        // fragment a view before it is reached through the adapter.
        pages.setCurrentItem(1);
        phone.settle();
        RecyclerView follows = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView()
                .findViewById(R.id.user_live_recyclerView);
        View send = follows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_send);
        // The button must be shown and have a width, so the click stands for a tap a person could
        // make; performClick on its own would also fire on a view that is not laid out.
        assertTrue(send.isShown() && send.getWidth() > 0);
        send.performClick();
        phone.settle();
        assertTrue(dialogText().contains("您将赠送给糖糖“小绵羊”"));
        phone.steps("dialog_ok");
        assertTrue(dialogText().contains("赠送成功"));
        // The gifted car appears in the receiver's (100004) owned list, while the sender pays.
        assertEquals(3, owned("car", 100004, 1).get("status").getAsInt());
        assertEquals(before - 500, gold(100001), 0);

        // When 糖糖 logs in, the system account's message tells her of the car, and opens her decorations.
        BackendStandIn.logIn("13800000004", "pass1234");
        // Logging in as the receiver loads her recent contacts; the first must be the system
        // account "100000", whose attachment carries the router type and text checked below.
        RecentContact told = NIMClient.getService(MsgService.class).queryRecentContactsBlock().get(0);
        assertEquals("100000", told.getContactId());
        ErbanSysMsgInfo info = ((SysMsgAttachment) told.getAttachment()).getErbanSysMsgInfo();
        assertEquals(RouterType.CAR, info.getRouterType());
        assertTrue(info.getLayout(), info.getLayout().contains("阿星赠送了你座驾“小绵羊”"));
    }

    /** The list of page n of the screen's pager (a person swipes to it), laid out. */
    private static RecyclerView page(StartApp.Phone phone, int n, int listId) {
        ViewPager pages = phone.top().findViewById(R.id.viewpager);
        pages.setCurrentItem(n);
        phone.settle();
        // Searched within the page's own view: the pages use the same list id, so a lookup on the
        // whole activity would return whichever list it finds first.
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(n).getView().findViewById(listId);
    }

    /** Taps row n of a list on a page that the step ids can't tell from the others' lists. */
    private static void tapRow(StartApp.Phone phone, RecyclerView list, int n) {
        View row = list.findViewHolderForAdapterPosition(n).itemView;
        // Shown and laid out, so the click matches a real tap; the row must also be on screen or
        // its holder is null.
        assertTrue(row.isShown() && row.getWidth() > 0);
        row.performClick();
        phone.settle();
    }

    private static long worn(long uid, String idKey) {
        // Reads the worn id straight from the user record; the tests below show 0 after row 0 is
        // tapped, the taken-off state.
        return backend.getStore().user(uid).get(idKey).getAsLong();
    }

    @Test
    public void myDecorationsShowDaysLeftAndAreWornTakenOffAndRenewed() {
        BackendStandIn.logIn("13800000001", "pass1234");
        StartApp.Phone phone = new StartApp.Phone(1500)
                .open(new Intent(RuntimeEnvironment.getApplication(), MyDecorationActivity.class));
        RecyclerView cars = page(phone, 0, R.id.recycler_view);
        // Row words joined by '|', so "小绵羊|剩余|7|天" means name, label, day count and unit are four
        // separate text views in that order.
        assertTrue(rowText(phone, cars, 1).contains("小绵羊|剩余|7|天"));
        assertTrue(rowText(phone, cars, 2).contains("跑车|已过期"));

        // Row 0 is tapped first, leaving carId 0; then row 1 sets carId 1 and its row shows the
        // driving label.
        tapRow(phone, cars, 0);
        assertEquals(0, worn(100001, "carId"));
        tapRow(phone, cars, 1);
        assertEquals(1, worn(100001, "carId"));
        assertTrue(rowText(phone, cars, 1).contains("已驾驶"));

        // The expired car: renewed at its renew price for another 30 days.
        double before = gold(100001);
        tapRow(phone, cars, 2);
        assertTrue(dialogText().contains("确认购买"));
        phone.steps("btn_ok");
        assertEquals(before - 1800, gold(100001), 0);
        assertEquals(30, owned("car", 100001, 2).get("remainingDay").getAsInt());
        assertTrue(rowText(phone, cars, 2).contains("剩余|30|天"));

        // Head wear: the crown owned for 5 more days is put on, then taken off again.
        RecyclerView headWear = page(phone, 1, R.id.recycler_view);
        assertTrue(rowText(phone, headWear, 1).contains("皇冠"));
        tapRow(phone, headWear, 1);
        assertEquals(2, worn(100001, "headwearId"));
        // The user's card (the store's header) shows the crown.
        StartApp.Phone store = openStore("13800000001", 100001);
        assertTrue(String.valueOf(store.top().findViewById(R.id.iv_head_wear).getTag(R.id.head_tag_id)).contains("headwear/crown"));
        // Closing that store screen leaves the decorations screen, whose head wear list is tapped
        // again to take the crown off.
        store.steps("back");
        tapRow(phone, headWear, 0);
        assertEquals(0, worn(100001, "headwearId"));
    }
}
