/*
 * Drives the app the way a person would under Robolectric, against the BackendServer that
 * BackendStandIn starts once for the whole class, and checks both the screen reached and the
 * server's store. StartApp.Phone takes comma-separated step strings: an id alone taps that view,
 * "id=text" types into it, and "id#n" taps row n of a list. Static helpers from HomeJobsTest open
 * the main screen for a phone number, find views by their words, capture toasts and read the
 * current room. Each test starts by resetting the agreement preference and ends by leaving any
 * room it entered. Every read of several store fields holds the store object's lock so the fields
 * are read together.
 */
package com.minevo.doudou.user;

import static com.minevo.doudou.home.HomeJobsTest.main;
import static com.minevo.doudou.home.HomeJobsTest.roomUid;
import static com.minevo.doudou.home.HomeJobsTest.toastAfter;
import static com.minevo.doudou.home.HomeJobsTest.toMain;
import static com.minevo.doudou.home.HomeJobsTest.word;
import static com.minevo.doudou.start.BackendStandIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minevo.backendstub.BackendServer;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.common.widget.dialog.ActionSheetDialog;
import com.minevo.doudou.community.CommunityJobsTest;
import com.minevo.doudou.home.HomeJobsTest;
import com.minevo.doudou.radiodating.RadioDatingActivity;
import com.minevo.doudou.radiodating.adapter.TemplateAdapter;
import com.minevo.doudou.radiodating.widget.SeedDialog;
import com.minevo.doudou.radiodating.widget.SendBroadcastDialog;
import com.minevo.doudou.recommend.MyRecommendActivity;
import com.minevo.doudou.recommend.UseRecommendCardActivity;
import com.minevo.doudou.start.BackendStandIn;
import com.minevo.doudou.start.Others;
import com.minevo.doudou.start.StartApp;
import com.minevo.doudou.ui.im.avtivity.NimP2PMessageActivity;
import com.minevo.doudou.ui.widget.UserInfoDialog;
import com.minevo.xchat_android_core.PreferencesUtils;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.xchat_android_core.room.model.AvRoomModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.List;

/** User jobs as a person does them: a user's page, one's own page and the profile editor, recommend cards, radio dating. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserJobsTest {

    /**
     * Shared by every test and by the static helpers; the BeforeClass method sets it and the
     * AfterClass method shuts it down.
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
    public void agreementAccepted() {
        // Runs before every test, so no test inherits an agreement value that another test left
        // behind.
        PreferencesUtils.setAgreement(false);
    }

    /** Leaves the room a test entered, as the close mark of the floating room does. */
    @After
    public void leaveTheRoom() {
        AvRoomModel.get().exitRoom2(null);
        // The condition never holds, so runUntil waits out its whole 500 ms, which lets the exit
        // work finish before the next test begins.
        BackendStandIn.runUntil(() -> false, 500);
    }

    private static boolean follows(long uid, long target) {
        synchronized (backend.getStore()) {
            // A uid with no follow set gets an empty set, so the answer is false rather than a
            // NullPointerException.
            return backend.getStore().follows.getOrDefault(uid, new HashSet<>()).contains(target);
        }
    }

    private static String text(StartApp.Phone phone, int id) {
        // Reads the view on whatever screen is on top at the moment of the call; a view that is
        // not a TextView makes the cast throw.
        return ((TextView) phone.top().findViewById(id)).getText().toString();
    }

    @Test
    public void aUsersPageShowsPhotosAndGiftsAndIsFollowedMessagedAndReported() throws Exception {
        // Another account first sends three of gift 1 to user 100008, so the gift wall checked
        // below has an entry; the test expects act to return null.
        assertNull(Others.act("@13800000002:post=gift/v2/send?targetUid=100008&giftId=1&giftNum=3"));
        // Searches for the nick and taps the first result row, which opens that user's page.
        StartApp.Phone phone = main("13800000001")
                .steps("tv_toolbar_room_pager_search,search_edit=安安,tv_search,recycler_view#0");
        assertTrue(phone.top() instanceof UserInfoActivity);
        // The page fills in after its request returns, so the nick is polled for rather than read
        // at once.
        waitFor(() -> "安安".equals(text(phone, R.id.tv_user_nick)));
        assertEquals("喜欢拍照", text(phone, R.id.tv_user_desc));
        // The avatar and the two photos; a tap shows them full size.
        assertEquals("1/3", text(phone, R.id.tv_banner_hint));
        // The banner shows the avatar plus two photos ("1/3"); tapping it hands all three
        // addresses to the preview in its urls extra.
        phone.steps("banner");
        assertTrue(phone.top() instanceof PhotoPreviewActivity);
        assertEquals(3, phone.top().getIntent().getStringArrayListExtra("urls").size());

        // The gift wall lists what the user received.
        phone.steps("back");
        // The tab is found by its word inside the indicator and clicked directly; settle lets the
        // page switch before the list is read.
        word(phone.top().findViewById(R.id.magic_indicator), "礼物").performClick();
        phone.settle();
        RecyclerView gifts = phone.top().findViewById(R.id.gift_recycler_view);
        // The three gifts sent above make one row, which carries the word 玫瑰.
        waitFor(() -> gifts.getAdapter().getItemCount() == 1);
        word(gifts, "玫瑰");

        // The first tap follows without asking; the store then shows 100001 following 100008.
        assertEquals("关注成功，相互关注可成为好友哦！", toastAfter(phone, "iv_attention"));
        assertTrue(follows(100001, 100008));
        // A second tap on the same button asks first, and only after dialog_ok does the follow
        // leave the store.
        phone.steps("iv_attention,dialog_ok");
        assertTrue(!follows(100001, 100008));

        phone.steps("iv_message");
        assertTrue(phone.top() instanceof NimP2PMessageActivity);
        // The chat is keyed by the user's uid as a string.
        assertEquals("100008", phone.top().getIntent().getStringExtra("account"));
        phone.steps("back,iv_more");
        // The more button shows an action sheet, which is checked to hold a report entry.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ActionSheetDialog && sheet.isShowing());
        word(sheet.getWindow().getDecorView(), "举报");
    }

    @Test
    public void findHimEntersTheRoomTheUserIsIn() throws Exception {
        // User 100004 enters their own room first, so the button on their page has a room to lead
        // to.
        assertNull(Others.act("@13800000004:enter=100004"));
        // Row 1 of the Me tab's attention list is user 100004, as the userId extra confirms.
        StartApp.Phone phone = main("13800000001").steps("main_me_tab,ll_user_attentions,recyclerView#1");
        assertTrue(phone.top() instanceof UserInfoActivity);
        assertEquals(100004L, phone.top().getIntent().getLongExtra("userId", 0));
        phone.steps("iv_find_him");
        // Tapping the button lands in the room whose owner is 100004.
        assertEquals(100004L, roomUid(phone.top()));
    }

    @Test
    public void editingOnesOwnProfileShowsOnThePageAndOnTheServer() throws Exception {
        StartApp.Phone phone = main("13800000004").steps("main_me_tab,rl_user_info,iv_edit");
        assertTrue(phone.top() instanceof UserInfoModifyActivity);
        assertEquals("糖糖", text(phone, R.id.et_nick));
        // Waits until the nick field is both shown and laid out with a width, because taps before
        // layout would not reach the page's views.
        waitFor(() -> phone.top().findViewById(R.id.et_nick).isShown() && phone.top().findViewById(R.id.et_nick).getWidth() > 0);
        // A new avatar from the phone's gallery, uploaded to the storage.
        CommunityJobsTest.picture(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png", Color.MAGENTA);
        // The size of the file map before the tap is kept, so the wait below can tell when the
        // upload has added the new avatar.
        int kept = backend.getStore().files.size();
        phone.steps("iv_avatar");
        waitFor(() -> backend.getStore().files.size() > kept);
        // Edits the nick, picks male, accepts the birth picker with its positive button
        // (android:id/button1), edits the signature and saves; saving returns to the user's page.
        phone.steps("et_nick=糖糖酱,rb_man,tv_birth,android:id/button1,et_signature=每天都开心,btn_save");
        assertTrue(phone.top() instanceof UserInfoActivity);
        waitFor(() -> "糖糖酱".equals(text(phone, R.id.tv_user_nick)));
        synchronized (backend.getStore()) {
            // The store must hold gender 1 for the male button, and the age the saved birth date
            // gives.
            assertEquals("糖糖酱", backend.getStore().user(100004).get("nick").getAsString());
            assertEquals(1, backend.getStore().user(100004).get("gender").getAsInt());
            assertEquals("每天都开心", backend.getStore().user(100004).get("signture").getAsString());
            assertEquals(18, backend.getStore().userInfo(100004).get("age").getAsInt());
        }
        // The saved avatar's address gives back the uploaded picture.
        String avatar = backend.getStore().user(100004).get("avatar").getAsString();
        try (InputStream in = new URL(avatar).openStream()) {
            // The regex keeps the last path segment without any query as the file key, e.g.
            // ".../files/abc.png?v=2" becomes "abc.png", and the bytes served at the saved address
            // must equal the stored upload.
            assertArrayEquals(backend.getStore().files.get(avatar.replaceAll(".*/([^/?]+)(\\?.*)?$", "$1")), in.readAllBytes());
        }
    }

    @Test
    public void aRecommendCardIsUsedForAnHourTheServerAcceptsAndRefusedWhenTheHourIsFull() {
        // The system account's message of a card received opens one's recommend cards.
        StartApp.Phone phone = main("13800000001").steps("main_msg_tab");
        RecyclerView chats = phone.top().findViewById(R.id.recycler_view);
        int row = 0;
        while (!HomeJobsTest.texts(chats.getChildAt(row), new java.util.ArrayList<>()).stream()
                .anyMatch(t -> "系统小秘书".contentEquals(t.getText()))) {
            row++;
        }
        // Opens that chat, then taps the card message in it, which leads to the recommend card
        // list.
        phone.steps("recycler_view#" + row + ",ll_container");
        assertTrue(phone.top() instanceof MyRecommendActivity);
        RecyclerView unused = phone.top().findViewById(R.id.recycler_view);
        // The account starts with two unused cards.
        waitFor(() -> unused.getAdapter().getItemCount() == 2);

        phone.steps("recycler_view#0");
        assertTrue(phone.top() instanceof UseRecommendCardActivity);
        // Using the first card succeeds, returns to the card list, and sets that card's status in
        // the store to 2.
        assertEquals("使用推荐卡成功!", toastAfter(phone, "stv_commit"));
        phone.settle();
        assertTrue(phone.top() instanceof MyRecommendActivity);
        synchronized (backend.getStore()) {
            assertEquals(2, backend.getStore().recommendCards.get(0).get("status").getAsInt());
        }
        // The card in use is listed under its tab; the other card, for the same hour, is refused.
        ViewGroup pages = phone.top().findViewById(R.id.viewpager);
        // Page 1 of the view pager is the in-use tab, which now lists the one card just used.
        RecyclerView inUse = (RecyclerView) pages.getChildAt(1).findViewById(R.id.recycler_view);
        waitFor(() -> inUse.getAdapter().getItemCount() == 1);
        phone.steps("recycler_view#0");
        // The second card is for the same hour, so the server refuses it, the screen stays open,
        // and its status stays 1.
        assertEquals("该时间段推荐位已满", toastAfter(phone, "stv_commit"));
        assertTrue(phone.top() instanceof UseRecommendCardActivity);
        synchronized (backend.getStore()) {
            assertEquals(1, backend.getStore().recommendCards.get(1).get("status").getAsInt());
        }
    }

    @Test
    public void broadcastsFromARoomTopTheRadioDatingPageAndItsListAndOpenTheirSender() {
        BackendStandIn.logIn("13800000002", "pass1234");
        // This account's launch ends in a room; up to five settles give the app time to reach
        // AVRoomActivity.
        StartApp.Phone phone = new StartApp.Phone(1500).launch();
        for (int i = 0; i < 5 && !(phone.top() instanceof AVRoomActivity); i++) {
            phone.settle();
        }
        waitFor(() -> phone.top().findViewById(R.id.bottom_view) != null
                && phone.top().findViewById(R.id.bottom_view).isShown());
        // The balance before sending, so the check below can see exactly the 100 that the top
        // broadcast costs.
        double gold = gold(100002);

        // Share, broadcast to the home page: the templates for her; too short a text is refused.
        phone.steps("iv_share,tv_broadcast");
        assertTrue(ShadowDialog.getLatestDialog() instanceof SendBroadcastDialog);
        RecyclerView templates = ShadowDialog.getLatestDialog().findViewById(R.id.rv_templates);
        waitFor(() -> templates.getAdapter().getItemCount() == 3);
        List<String> words = ((TemplateAdapter) templates.getAdapter()).getData();
        phone.steps("et_content=你好");
        // "你好" has two characters, fewer than the five the dialog requires, so sending is refused.
        assertEquals("消息内容少于5个字", toastAfter(phone, "tv_send"));

        // On top, for gold: a price not in fifties is refused; minus stops at the lowest bid.
        phone.steps("rv_templates#0,tv_top_send");
        assertTrue(ShadowDialog.getLatestDialog() instanceof SeedDialog);
        assertEquals("100", text(ShadowDialog.getLatestDialog(), R.id.tv_min_seed));
        // 120 is not a multiple of 50, so confirming is refused.
        phone.steps("et_seed=120");
        assertEquals("灵石数量必须是50的倍数", toastAfter(phone, "tv_confirm"));
        // Minus lowers 120 but not below the 100 minimum, so 100 is sent and 100 leaves the
        // wallet.
        phone.steps("iv_seed_minus");
        assertEquals("发送成功", toastAfter(phone, "tv_confirm"));
        synchronized (backend.getStore()) {
            assertEquals(words.get(0), backend.getStore().topMessage.get("text").getAsString());
            assertEquals(gold - 100, gold(100002), 0.001);
        }

        // A plain one: not again within the hall's interval, then said in the hall.
        phone.steps("iv_share,tv_broadcast,rv_templates#1");
        // Template 1 sent as a plain broadcast is refused while the hall's 60 seconds since the
        // last send have not passed.
        assertEquals("60秒内不可以重复发言哦", toastAfter(phone, "tv_send"));
        // A minute later (the app reads the real clock).
        PublicChatHallDataManager.get().setMillisLastSendBroadcast(PublicChatHallDataManager.get().getMillisLastSendBroadcast() - 60_000);
        assertEquals("发送成功", toastAfter(phone, "tv_send"));
        synchronized (backend.getStore()) {
            // The plain broadcast is stored as the hall's first public message, with template 1's
            // text in its attach field.
            assertEquals(words.get(1), backend.getStore().publicMessages.get(0).get("attach").getAsString());
        }

        // Radio dating: the top one above the list, the plain one first in it; its avatar opens the sender.
        toMain(phone).steps("fl_chat");
        assertTrue(phone.top() instanceof RadioDatingActivity);
        waitFor(() -> text(phone, R.id.tv_content).equals(words.get(0)));
        RecyclerView list = phone.top().findViewById(R.id.recycler_view);
        // The list holds five rows, with the plain broadcast just sent at position 0.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(words.get(1), ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_content)).getText().toString());
        // Tapping the sender's avatar shows a user dialog, and its page button opens user 100002's
        // page.
        phone.steps("send_avatar");
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserInfoDialog);
        phone.steps("user_info_page_btn");
        assertTrue(phone.top() instanceof UserInfoActivity);
        assertEquals(100002L, phone.top().getIntent().getLongExtra("userId", 0));
    }

    /**
     * Locks the store while reading so the balance is not read while the server is writing it.
     */
    private static double gold(long uid) {
        synchronized (backend.getStore()) {
            return backend.getStore().wallet(uid).get("goldNum").getAsDouble();
        }
    }

    /**
     * Same as the phone overload, but it looks in a dialog, since dialogs are not part of the top
     * screen.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
