package com.minevo.doudou.home;

import static com.minevo.doudou.start.BackendStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.minevo.backendstub.BackendServer;
import com.minevo.doudou.MainActivity;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.radiodating.RadioDatingActivity;
import com.minevo.doudou.room.view.RoomFragment;
import com.minevo.doudou.room.view.RoomTabFragment;
import com.minevo.doudou.start.BackendStandIn;
import com.minevo.doudou.start.StartApp;
import com.minevo.doudou.ui.search.SearchActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.widget.UserInfoDialog;
import com.minevo.doudou.user.UserInfoActivity;
import com.minevo.xchat_android_core.PreferencesUtils;
import com.minevo.xchat_android_core.home.bean.HomeRoom;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.model.AvRoomModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Home jobs as a person does them: the home tab's rooms and banners, the square, search, contacts, the Me tab, one's own room. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeJobsTest {

    /**
     * Shared by all tests, so data one test changes (follows, removed users, created rooms) stays
     * for later tests unless that test puts it back.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once before any test and stopped after the last one, so every test reads the
        // same seeded users and rooms.
        backend = BackendStandIn.start();
    }

    @Before
    public void agreementAccepted() {
        // Sets the agreement preference to false before every test, so each launch starts from the
        // same stored value.
        PreferencesUtils.setAgreement(false);
    }

    /** Leaves the room a test entered, as the close mark of the floating room does. */
    @After
    public void leaveTheRoom() {
        // Passes no callback, so nothing here waits on the exit's result.
        AvRoomModel.get().exitRoom2(null);
        // The condition never turns true, so this runs pending work for the whole 500 budget and
        // gives the exit request time to finish before the next test.
        BackendStandIn.runUntil(() -> false, 500);
    }

    @AfterClass
    public static void stopBackend() {
        BackendStandIn.stop(backend);
    }

    /** Logs in and opens the main screen, which enters the room the server recommends; back on the main screen. */
    public static StartApp.Phone main(String phoneNumber) {
        // Logged in before the launch, so the app starts signed in and enters the recommended
        // room.
        BackendStandIn.logIn(phoneNumber, "pass1234");
        StartApp.Phone phone = new StartApp.Phone(1500).launch();
        // At most five settle rounds, ending early once the room is on top; if the room never
        // comes up, the method still goes on to the main screen without failing.
        for (int i = 0; i < 5 && !(phone.top() instanceof AVRoomActivity); i++) {
            phone.settle();
        }
        return toMain(phone);
    }

    /** Brings the main screen forward, as the start command does (the screens above it close). */
    public static StartApp.Phone toMain(StartApp.Phone phone) {
        // FLAG_ACTIVITY_CLEAR_TOP finishes the room and any other screens above the main one.
        return phone.open(new Intent(phone.top(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /** Does the step and waits for the toast it brings. */
    public static String toastAfter(StartApp.Phone phone, String step) {
        // Cleared first, so a toast left by an earlier step is not taken as this step's toast.
        ShadowToast.reset();
        // The step must return null; any other result fails the test before the wait starts.
        assertNull(phone.step(step));
        // Polls until some toast is shown after the reset.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    public static long roomUid(Activity room) {
        // Fails at once when the top screen is not a room screen, rather than reading a missing
        // extra.
        assertTrue(room instanceof AVRoomActivity);
        // Gives 0 when the intent carries no ROOM_UID.
        return room.getIntent().getLongExtra("ROOM_UID", 0);
    }

    /**
     * Walks depth-first, each view before its children, and keeps only text views that are shown.
     * Callers that read by index depend on this order; for example, a group holding text A and
     * then a group with text B yields A, B. The list passed in is filled and returned, so callers
     * pass a new one.
     */
    public static List<TextView> texts(View view, List<TextView> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The text view on the screen that shows exactly this word. */
    public static TextView word(Activity screen, String word) {
        return word(screen.getWindow().getDecorView(), word);
    }

    public static TextView word(View within, String word) {
        // Takes the first exact match in walk order, so partial text such as "ID" alone would not
        // match "ID：8002".
        for (TextView view : texts(within, new ArrayList<>())) {
            if (word.equals(view.getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("no " + word + " shown");
    }

    /** The party page (the room lists by tag) of the home tab. */
    private static RoomFragment partyPage(MainActivity screen) {
        // Looks up the home fragment by its tag and takes its first RoomFragment child; get()
        // throws if there is none.
        return (RoomFragment) screen.getSupportFragmentManager().findFragmentByTag("RoomHomeFragment")
                .getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RoomFragment).findFirst().get();
    }

    private static RoomTabFragment shownTabPage(RoomFragment party) {
        // Of the tag pages, the one with its user-visible hint set is the one the pager shows now.
        return (RoomTabFragment) party.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RoomTabFragment && f.getUserVisibleHint()).findFirst().get();
    }

    @Test
    public void theHomeTabListsTheServersRoomsAndBannersAndEntersWhatIsTapped() {
        // Logs in directly instead of through main, so the room entered at launch can be checked
        // before returning to the main screen.
        BackendStandIn.logIn("13800000003", "pass1234");
        StartApp.Phone phone = new StartApp.Phone(1500).launch();
        // At login the app enters the room the server recommends: the fullest open room.
        assertEquals(100002L, roomUid(phone.top()));

        toMain(phone);
        RecyclerView recommend = phone.top().findViewById(R.id.rv_recommend_room);
        // Waits for at least three rooms, since the checks below read item texts and tap position
        // 2.
        waitFor(() -> recommend.getAdapter().getItemCount() >= 3);
        List<TextView> shown = texts(recommend, new ArrayList<>());
        // The indexes follow the order of texts, so a change to the item layout shifts which text
        // sits at 1 and 2.
        assertEquals("深夜电台", shown.get(2).getText().toString());
        assertEquals("30", shown.get(1).getText().toString());
        phone.steps("rv_recommend_room#2");
        assertEquals(100005L, roomUid(phone.top()));
        // Waits until the room data manager holds room 100005 too, not just the screen.
        waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo != null
                && AvRoomDataManager.get().mCurrentRoomInfo.getUid() == 100005L);

        toMain(phone).steps("banner");
        assertTrue(phone.top() instanceof CommonWebViewActivity);
        assertTrue(phone.top().getIntent().getStringExtra("url").endsWith("activity/newbie.html"));

        // The party page: the hot list (banners first) and each tag's page list the server's rooms.
        toMain(phone).steps("rv_recommend_room#4");
        // Made again, as after a change of configuration (which enters the recommended room again).
        phone.top().recreate();
        phone.settle();
        MainActivity screen = (MainActivity) toMain(phone).top();
        // Waits for that word to be shown before reading the party page's views.
        waitFor(() -> texts(screen.getWindow().getDecorView(), new ArrayList<>()).stream()
                .anyMatch(t -> "排行榜".equals(t.getText().toString())));
        // Exactly one hot tab in the indicator, even after the recreate.
        assertEquals(1, texts(partyPage(screen).requireView().findViewById(R.id.mi_room_indicator), new ArrayList<>()).stream()
                .filter(t -> "热门".equals(t.getText().toString())).count());
        RecyclerView list = null;
        for (String tag : new String[]{"交友", "唱歌", "电台"}) {
            // Taps the tag's word in the indicator, and settling lets the pager show that page.
            word(partyPage(screen).requireView().findViewById(R.id.mi_room_indicator), tag).performClick();
            phone.settle();
            list = shownTabPage(partyPage(screen)).requireView().findViewById(R.id.recyclerView);
            // An effectively final copy, so the lambda below can read the list.
            RecyclerView rooms = list;
            waitFor(() -> rooms.getAdapter().getItemCount() >= 2);
            for (HomeRoom room : ((BaseQuickAdapter<HomeRoom, ?>) list.getAdapter()).getData()) {
                // Every room on a tag's page must carry that tag.
                assertEquals(tag, room.getRoomTag());
            }
        }
        // After the loop, list is the last tag's page, so tapping its first item must enter that
        // room's uid.
        long first = ((BaseQuickAdapter<HomeRoom, ?>) list.getAdapter()).getItem(0).getUid();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        phone.settle();
        assertEquals(first, roomUid(phone.top()));
    }

    @Test
    public void theFindPageListsTheHallsBroadcastsAndOpensTheirRoomsAndSenders() {
        StartApp.Phone phone = main("13800000001");
        RecyclerView broadcasts = phone.top().findViewById(R.id.rv_hall_msg_list);
        // Exactly three broadcasts, so the checks below read rows 0 and 1.
        waitFor(() -> broadcasts.getAdapter().getItemCount() == 3);
        // Newest first, each with its sender and the sender's room.
        assertEquals("今晚电台聊聊失眠，来坐坐", ((TextView) broadcasts.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("阿哲", ((TextView) broadcasts.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.message_item_nickname)).getText().toString());
        // Tapping the second broadcast enters its sender's room.
        phone.steps("rv_hall_msg_list#1");
        assertEquals(100005L, roomUid(phone.top()));

        toMain(phone).steps("send_avatar");
        Dialog card = ShadowDialog.getLatestDialog();
        // The avatar tap must show the user card dialog.
        assertTrue(card instanceof UserInfoDialog && card.isShowing());
        assertEquals("小月", word(card.getWindow().getDecorView(), "小月").getText().toString());
        phone.steps("user_info_page_btn");
        assertTrue(phone.top() instanceof UserInfoActivity);
        // The card's page button opens the sender's user page with uid 100002.
        assertEquals(100002L, phone.top().getIntent().getLongExtra("userId", 0));

        toMain(phone).steps("fl_chat");
        assertTrue(phone.top() instanceof RadioDatingActivity);
    }

    @Test
    public void searchFindsUsersByNickOrIdAndRoomsByTitleAndOpensThem() {
        StartApp.Phone phone = main("13800000002").steps("tv_toolbar_room_pager_search");
        assertTrue(phone.top() instanceof SearchActivity);
        // Searching with an empty box shows only a toast and stays on search.
        assertEquals("请输入搜索内容!", toastAfter(phone, "tv_search"));

        // A user without a room opens the user's page; one with an open room enters it.
        phone.steps("search_edit=大熊,tv_search,recycler_view#0");
        assertTrue(phone.top() instanceof UserInfoActivity);
        assertEquals(100003L, phone.top().getIntent().getLongExtra("userId", 0));
        // The steps are comma-separated: back to search, type the ID number, search; a numeric
        // query finds the user by ID.
        phone.steps("back,search_edit=8005,tv_search");
        assertEquals("阿哲", ((TextView) phone.top().findViewById(R.id.user_name)).getText().toString());
        // A title search whose first hit is a room enters it directly.
        phone.steps("search_edit=故事会,tv_search,recycler_view#0");
        assertEquals(100007L, roomUid(phone.top()));
    }

    /** The Me tab's friends, following and fans counts. */
    private static String counts(StartApp.Phone phone) {
        // Settles first, so counts show the latest server reply.
        phone.settle();
        StringBuilder out = new StringBuilder();
        // Reads the first child text of each block and joins them with spaces; friends 1,
        // following 1 and fans 1 give "1 1 1".
        for (int id : new int[]{R.id.ll_friends, R.id.ll_user_attentions, R.id.ll_user_fans}) {
            out.append(((TextView) ((ViewGroup) phone.top().findViewById(id)).getChildAt(0)).getText()).append(' ');
        }
        return out.toString().trim();
    }

    private static boolean follows(long uid, long target) {
        synchronized (backend.getStore()) {
            // A user with no follows gets an empty set, so the answer is false rather than a null
            // error.
            return backend.getStore().follows.getOrDefault(uid, new java.util.HashSet<>()).contains(target);
        }
    }

    @Test
    public void followingAFanAndUnfollowingChangeTheServersListsAndTheMeTabsCounts() {
        StartApp.Phone phone = main("13800000004").steps("main_me_tab");
        waitFor(() -> "0 0 1".equals(counts(phone)));

        phone.steps("ll_user_fans");
        waitFor(() -> phone.top().findViewById(R.id.tv_userName) != null);
        assertEquals("阿星", ((TextView) phone.top().findViewById(R.id.tv_userName)).getText().toString());
        // A follow that the server refuses shows why and closes the wait.
        JsonObject fan;
        // Removed so the server refuses the follow, and kept so it can be put back.
        synchronized (backend.getStore()) {
            fan = backend.getStore().users.remove(100001L);
        }
        assertEquals("用户不存在", toastAfter(phone, "tv_attention"));
        // A refused follow must close the waiting dialog.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        synchronized (backend.getStore()) {
            // Put back so the retry succeeds and later tests still find this user.
            backend.getStore().users.put(100001L, fan);
        }
        assertEquals("关注成功", toastAfter(phone, "tv_attention"));
        assertTrue(follows(100004, 100001));
        phone.steps("back");
        // Following one's own fan makes a mutual friend, so friends and following both go from 0
        // to 1.
        waitFor(() -> "1 1 1".equals(counts(phone)));

        // The contacts screen lists the new friend, the one followed and the fan.
        phone.open(new Intent(phone.top(), ContactsActivity.class));
        ViewPager pages = phone.top().findViewById(R.id.viewPager);
        for (int page = 0; page < 3; page++) {
            // The three pages are friends, following and fans; page 1 uses a different list id.
            View list = ((ViewGroup) pages.getChildAt(page)).findViewById(page == 1 ? R.id.user_live_recyclerView : R.id.recycler_view);
            waitFor(() -> ((RecyclerView) list).getAdapter().getItemCount() == 1);
            word(list, "阿星");
        }
        // Unfollows from the following list and confirms in the dialog; the server must then drop
        // the follow.
        phone.steps("back,ll_user_attentions,tv_cancel_attention,dialog_ok");
        assertTrue(!follows(100004, 100001));
        phone.steps("back");
        waitFor(() -> "0 0 1".equals(counts(phone)));
    }

    @Test
    public void theMeTabShowsTheServersProfileAndEachEntryOpensItsScreen() {
        StartApp.Phone phone = main("13800000002").steps("main_me_tab");
        waitFor(() -> "小月".equals(((TextView) phone.top().findViewById(R.id.tv_nick)).getText().toString()));
        word(phone.top(), "ID：8002");
        waitFor(() -> "1 1 1".equals(counts(phone)));

        // Granted before the loop, so entries that check camera permission find it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Each row is the step id, the expected screen's simple class name, and a part of the url
        // that must appear; an empty part means no url is expected.
        String[][] entries = {
                {"me_item_wallet", "MyWalletActivity", ""}, {"me_item_charge", "ChargeActivity", ""},
                {"me_item_car", "DecorationStoreActivity", ""}, {"me_item_level", "CommonWebViewActivity", "level/index.html"},
                {"me_item_charm", "CommonWebViewActivity", "level/charm.html"},
                {"me_item_certification", "CommonWebViewActivity", "identity/new.html"},
                {"me_item_help", "CommonWebViewActivity", "faq"}, {"me_item_contact_us", "CommonWebViewActivity", "contact"},
                {"me_item_setting", "SettingActivity", ""}, {"rl_user_info", "UserInfoActivity", ""}};
        for (String[] entry : entries) {
            phone.steps(entry[0]);
            assertEquals(entry[0], entry[1], phone.top().getClass().getSimpleName());
            String url = phone.top().getIntent().getStringExtra("url");
            // A null url passes only when the expected part is empty; otherwise the url must
            // contain the part.
            assertTrue(entry[0] + " " + url, url == null ? entry[2].isEmpty() : url.contains(entry[2]));
            phone.steps("back");
        }
    }

    @Test
    public void openingOnesOwnRoomWithTitleAndTypeCreatesItOnTheServerAndEntersIt() {
        StartApp.Phone phone = main("13800000003").steps("fab");
        // This user lacks the right to open an auction room, so that choice shows a toast only.
        assertEquals("您暂无权限开竞拍房", toastAfter(phone, "open_auction_layout"));

        phone.steps("open_chat_light_layout,et_title=大熊的夜聊,et_noti=欢迎来聊天");
        assertEquals("轻聊房", ((TextView) phone.top().findViewById(R.id.title)).getText().toString());
        // Audio recording is granted before opening, so the open is not held up by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        phone.steps("btn_open_room");
        assertEquals(100003L, roomUid(phone.top()));
        synchronized (backend.getStore()) {
            // The server keys the new room by its owner's uid, and it must carry the typed title
            // and notice, the chosen type and a valid flag.
            JsonObject room = backend.getStore().rooms.get(100003L);
            assertEquals("大熊的夜聊", room.get("title").getAsString());
            assertEquals("欢迎来聊天", room.get("roomDesc").getAsString());
            assertEquals(2, room.get("type").getAsInt());
            assertTrue(room.get("valid").getAsBoolean());
        }
    }
}
