package com.minevo.doudou.avroom;

import static com.minevo.doudou.start.BackendStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.minevo.backendstub.BackendServer;
import com.minevo.doudou.MainActivity;
import com.minevo.doudou.R;
import com.minevo.doudou.audio.activity.AddMusicListActivity;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.goldbox.activity.DreamCatcherActivity;
import com.minevo.doudou.start.BackendStandIn;
import com.minevo.doudou.start.StartApp;
import com.minevo.doudou.ui.widget.LevelUpDialog;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.player.PlayerModel;
import com.minevo.xchat_android_core.room.box.GoldBoxHelper;
import com.minevo.xchat_android_core.room.model.AvRoomModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

/** The room's other jobs as a person does them: red packets, the dream catcher, music, the lottery and level-up notices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomExtrasTest {

    /**
     * Six steps, joined into the step string after iv_send, that tap the password keys one after
     * another.
     */
    private static final String PASSWORD = "password_key_1,password_key_2,password_key_3,password_key_4,password_key_5,password_key_6";
    private static BackendServer backend;
    /**
     * The same list BackendStandIn fills for every test, so room() clears it once the room shows
     * and assertions see only the test's own toasts.
     */
    private static final List<String> TOASTS = BackendStandIn.TOASTS;
    /**
     * The phone of the current test, which leaveTheRoom reads, so every test must assign it
     * through room() or directly.
     */
    private StartApp.Phone person;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start();
    }

    @AfterClass
    public static void stopBackend() {
        BackendStandIn.stop(backend);
    }

    /** Leaves the room as its quit does and closes the screens (the app's room data lives on between tests). */
    @After
    public void leaveTheRoom() {
        // The condition is never true, so this runs the full 2000 ms and lets the test's pending
        // work finish before the exit starts.
        BackendStandIn.runUntil(() -> false, 2000);
        AvRoomModel.get().exitRoom2(null);
        // Waits up to 3000 ms for the exit to clear the current room, so the next test does not
        // enter while this room is still held.
        BackendStandIn.runUntil(() -> AvRoomDataManager.get().mCurrentRoomInfo == null, 3000);
        openOverTheRoom(() -> {
            // Finishes the top screen and settles after each one until none is left, all while
            // frames are paused, so the room's animations cannot stall the finishing.
            while (person.top() != null) {
                person.top().finish();
                person.settle();
            }
        });
    }

    /**
     * Steps that open a screen over a room (this test's or an earlier one's): frames come only as the
     * clock moves meanwhile, as the room's endless seat animations would keep the looper that builds
     * the screen busy.
     */
    private static void openOverTheRoom(Runnable steps) {
        // While paused, frames come only as the clock moves, so the steps' screens get built.
        // Frames are resumed afterwards for the waits that follow.
        ShadowChoreographer.setPaused(true);
        steps.run();
        ShadowChoreographer.setPaused(false);
    }

    /** Logs in as phone, opens the room of roomUid as a person enters it, then the others do their steps. */
    private StartApp.Phone room(String phone, long roomUid, String others) {
        // Every account logs in with the same password.
        BackendStandIn.logIn(phone, "pass1234");
        // The start-up settings (switches such as the hit rank entry), as the splash fetches them,
        // and one's own user with its level: then the room shows its hit rank entry.
        InitialModel.get().init(true).subscribe();
        // Waits for the settings fetched by init to turn GoldBoxHelper.isHindBox() false before
        // the room is built, so the room is built after they arrive.
        waitFor(() -> !GoldBoxHelper.isHindBox());
        person = new StartApp.Phone(1500);
        openOverTheRoom(() -> person.open(new Intent(RuntimeEnvironment.getApplication(),
                AVRoomActivity.class).putExtra("ROOM_UID", roomUid)));
        // Entered means nine mic queue entries are loaded and the bottom bar is built and shown.
        waitFor(() -> AvRoomDataManager.get().mMicQueueMemberMap.size() == 9
                && person.top().findViewById(R.id.bottom_view) != null && person.top().findViewById(R.id.bottom_view).isShown());
        TOASTS.clear();
        // An empty string means no other steps, and the phone is returned as is.
        return others.isEmpty() ? person : person.steps(others);
    }

    private static double gold(long uid) {
        // Reads the balance from the backend store, not from the app, so it shows what the server
        // charged or paid.
        return backend.getStore().wallet(uid).get("goldNum").getAsDouble();
    }

    private static double diamonds(long uid) {
        return backend.getStore().wallet(uid).get("diamondNum").getAsDouble();
    }

    private static String lastToast() {
        // Null when no toast came, so an assertEquals against text fails rather than throwing.
        return TOASTS.isEmpty() ? null : TOASTS.get(TOASTS.size() - 1);
    }

    /** The texts a window shows, one a line. */
    private static String texts(View view) {
        // A TextView counts only while shown. Any other non-group view adds nothing, because the
        // loop's ViewGroup check ends it at once. A group holding a shown "A" and a hidden "B"
        // gives "A\n".
        if (view instanceof TextView) {
            return view.isShown() ? ((TextView) view).getText() + "\n" : "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void aRoomRedPacketIsSentWithinTheLimitsAndAnotherMemberGetsAShare() {
        StartApp.Phone person = room("13800000001", 100002, "@13800000002:enter=100002");
        double gold = gold(100001);
        double diamonds = diamonds(100002);

        // 150 gold is refused by the send screen before any password is asked for, as the toast
        // checked next shows.
        person.steps("iv_red_package,edit_red_num=5,edit_gold_num=150,iv_send");
        assertEquals("灵石数必须为100的倍数!", lastToast());
        // Only the gold field changes; the count of 5 stays. 100 passes, and the password steps
        // finish the payment.
        person.steps("edit_gold_num=100,iv_send," + PASSWORD);
        assertEquals("发送成功", lastToast());
        // The sender is charged exactly the packet's 100 gold, with the delta tolerance set to 0.
        assertEquals(gold - 100, gold(100001), 0);

        // The other member opens the packet in room 100002, and the share lands in that member's
        // diamonds.
        person.steps("@13800000002:openred=100002");
        assertTrue(diamonds(100002) > diamonds);
        String chat = texts(person.top().findViewById(R.id.message_view));
        // The chat text is passed as the message, so a failure shows what the chat held.
        assertTrue(chat, chat.contains("小月打开阿星的红包领取了"));
    }

    @Test
    public void aMemberOpensAnothersPacketAndTheWholeServerOneTakesToItsRoom() {
        // Another member enters and posts a type 1 packet of 100 gold in two shares to this room,
        // which puts an open dialog before the person.
        StartApp.Phone person = room("13800000001", 100002, "@13800000004:enter=100002,"
                + "@13800000004:post=red-envelope?goldNum=100&num=2&type=1&roomUId=100002&password=123456&message=hi");
        double diamonds = diamonds(100001);
        person.steps("iv_open");
        // The share is measured on the server's diamond balance, and the dialog must show the same
        // number.
        double share = diamonds(100001) - diamonds;
        assertTrue(share > 0);
        assertTrue(texts(person.topWindow()).contains(String.valueOf(share)));

        // A type 2 packet is posted for room 100004 while the person sits in 100002. Its dialog
        // names the other room, and iv_go_room takes the person there.
        person.steps("iv_close,@13800000004:post=red-envelope?goldNum=1000&num=10&type=2&roomUId=100004&password=123456&message=all");
        assertTrue(texts(person.topWindow()).contains("糖糖交友厅"));
        openOverTheRoom(() -> person.steps("iv_go_room"));
        // Waits until the app's current room is 100004, proving the jump rather than just the tap.
        waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.getUid() == 100004);
    }

    private static long keys(long uid) {
        // Keys are dream catcher uses, counted as a whole number in the wallet.
        return backend.getStore().wallet(uid).get("keyNum").getAsLong();
    }

    /** How many dream catcher prizes the server gave uid so far. */
    private static int prizes(long uid) {
        int count = 0;
        // Every box record in the store counts, so the totals below include all opens since the
        // backend started.
        for (JsonObject prize : backend.getStore().boxRecords) {
            count += prize.get("uid").getAsLong() == uid ? 1 : 0;
        }
        return count;
    }

    @Test
    public void theDreamCatcherBuysKeysOpensOnceTenAndAHundredTimesAndShowsItsPages() throws Exception {
        StartApp.Phone person = room("13800000001", 100001, "");
        // The rank gift dialog's hit gifts buy keys: the 2000 gold box gives 100 at 20 each.
        double gold = gold(100001);
        // The banner is tapped only once it is shown and laid out, since a zero-width view cannot
        // take the tap.
        View entry = person.top().findViewById(R.id.banner_luck);
        waitFor(() -> entry.isShown() && entry.getWidth() > 0);
        person.steps("banner_luck,recyclerView#2,btnSend");
        // 2000 gold at 20 a key gives 100 keys, and the gold drops by exactly 2000.
        assertEquals(100, keys(100001));
        assertEquals(gold - 2000, gold(100001), 0);
        openOverTheRoom(() -> person.steps("stvGotoOpenBox"));
        assertEquals(DreamCatcherActivity.class, person.top().getClass());
        // The dream catcher screen reads the key count from the server, so 100 must show.
        waitFor(() -> texts(person.topWindow()).contains("剩余捕梦网数量：100"));

        // Backpack items before any opening, or 0 when the user has no backpack yet.
        int backpack = backend.getStore().backpacks.getOrDefault(100001L, new HashMap<>()).values().stream().mapToInt(Integer::intValue).sum();
        // Gold is read again after buying keys, so only the prizes change it from here.
        gold = gold(100001);
        person.steps("tv_open");
        // One open takes 1 key and gives 1 prize. Ten opens then take 10 more, leaving 89 keys and
        // 11 prizes.
        assertEquals(99, keys(100001));
        assertEquals(1, prizes(100001));
        person.steps("rb_open_ten,tv_open");
        assertEquals(89, keys(100001));
        assertEquals(11, prizes(100001));
        double goldWon = 0;
        int giftsWon = 0;
        for (JsonObject prize : backend.getStore().boxRecords) {
            // A record without giftId pays its platformValue in gold. A record with giftId adds
            // one to the backpack count.
            goldWon += prize.has("giftId") ? 0 : prize.get("platformValue").getAsDouble();
            giftsWon += prize.has("giftId") ? 1 : 0;
        }
        assertEquals(gold + goldWon, gold(100001), 0);
        assertEquals(backpack + giftsWon, backend.getStore().backpacks.get(100001L).values().stream().mapToInt(Integer::intValue).sum());
        assertTrue(texts(person.topWindow()).contains("剩余捕梦网数量：89"));

        // Too few keys for a hundred: the shortage dialog, whose buying leads back to the hit gifts.
        person.steps("rb_open_hundred,tv_open");
        assertTrue(texts(person.topWindow()).contains("捕梦网数量不足"));
        // Buying from the shortage dialog closes the dream catcher and returns to the room's hit
        // gifts.
        openOverTheRoom(() -> person.steps("stvBuy"));
        assertEquals(AVRoomActivity.class, person.top().getClass());
        person.steps("recyclerView#2,btnSend");
        // The same 2000 gold buy adds 100 keys: 89 + 100 = 189.
        assertEquals(189, keys(100001));
        openOverTheRoom(() -> person.steps("stvGotoOpenBox,rb_open_hundred,tv_open"));
        // A hundred opens take 100 keys (189 − 100 = 89) and add 100 prizes (11 + 100 = 111).
        assertEquals(89, keys(100001));
        assertEquals(111, prizes(100001));

        openOverTheRoom(() -> person.steps("iv_more,tv_record"));
        String records = texts(person.top().getWindow().getDecorView());
        assertTrue(records, records.contains("中奖纪录")
                && records.contains(backend.getStore().boxRecords.get(0).get("prizeName").getAsString()));
        // Each page is left with back before the more menu opens the next one.
        openOverTheRoom(() -> person.steps("back,iv_more,tv_current_jackpot"));
        String pool = texts(person.top().getWindow().getDecorView());
        assertTrue(pool, pool.contains("本期奖池") && pool.contains("小金币") && pool.contains("跑车"));
        openOverTheRoom(() -> person.steps("back,iv_more,tv_help"));
        assertTrue(texts(person.top().getWindow().getDecorView()).contains("帮助"));

        // The ranking is the server's web page: the drawer by the worth of all their prizes.
        openOverTheRoom(() -> person.steps("back,iv_more,tv_ranking_list"));
        // The ranking loads the web page URL into the WebView, and the URL itself is compared.
        String url = shadowOf((WebView) person.top().findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(UriProvider.JAVA_WEB_URL + "/seekdreams/activity/box-rank/index.html", url);
        double worth = 0;
        for (JsonObject prize : backend.getStore().boxRecords) {
            // Each record's worth is its platformValue times its prizeNum, summed over all
            // records.
            worth += prize.get("platformValue").getAsDouble() * prize.get("prizeNum").getAsDouble();
        }
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The page fetched from the backend must list the drawer first, with the worth
            // truncated to a whole number.
            assertTrue(page, page.contains("<p>1 阿星 " + (long) worth + "</p>"));
        }
    }

    @Test
    public void theLevelUpAndLotteryNoticesShowWhenTheirMessagesArrive() {
        BackendStandIn.logIn("13800000001", "pass1234");
        person = new StartApp.Phone(1500);
        Intent main = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The main screen enters the room the server recommends; the person comes back to the main screen.
        openOverTheRoom(() -> person.open(main));
        // Reopening main with CLEAR_TOP finishes the room screen that main opened on top of it.
        openOverTheRoom(() -> person.open(new Intent(main).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
        assertEquals(MainActivity.class, person.top().getClass());

        // A custom message of kind level from another account raises the level-up dialog over
        // main.
        openOverTheRoom(() -> person.steps("@13800000002:custom=level"));
        assertEquals(LevelUpDialog.class, person.top().getClass());
        assertTrue(texts(person.topWindow()).contains("升级为Lv.6"));
        // Closing the dialog first, then a lottery message, shows the lucky prize notice in its
        // place.
        openOverTheRoom(() -> person.steps("img_close,@13800000002:custom=lottery"));
        assertTrue(texts(person.topWindow()).contains("恭喜你获得幸运大奖"));
    }

    @Test
    public void musicFromTheDevicePlaysPausesGoesOnAndSetsTheVolume() throws Exception {
        // Two songs where the phone's media provider finds them: its Music folder.
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        // Each song is 1024 zero bytes; the list shows the name split into a song line and a
        // singer line.
        Files.write(new File(music, "晴天 - 阿杰.mp3").toPath(), new byte[1024]);
        Files.write(new File(music, "夜曲 - 阿杰.mp3").toPath(), new byte[1024]);

        // On a seat the player shows; its list opens the device's music.
        StartApp.Phone person = room("13800000001", 100004, "");
        // Takes a seat, since the music player entry shows only to someone seated.
        person.steps("recycler_view#2");
        waitFor(() -> person.top().findViewById(R.id.music_flag_layout) != null
                && person.top().findViewById(R.id.music_flag_layout).isShown());
        person.steps("music_flag_layout");
        openOverTheRoom(() -> person.steps("music_list_more"));
        assertEquals(AddMusicListActivity.class, person.top().getClass());
        String list = texts(person.top().getWindow().getDecorView());
        assertTrue(list, list.contains("夜曲\n阿杰\n添加\n") && list.contains("晴天\n阿杰\n添加\n"));

        // A song is added with its button; playing the other adds it too.
        openOverTheRoom(() -> person.steps("tv_add,recycler_view#1"));
        assertEquals("晴天", PlayerModel.get().getCurrent().getSongName());
        // State 1 is what the player reports after a row is played, and 2 after the pause button.
        assertEquals(1, PlayerModel.get().getState());
        assertEquals(2, PlayerModel.get().getPlayerListMusicInfos().size());
        openOverTheRoom(() -> person.steps("back"));
        assertTrue(texts(person.top().findViewById(R.id.music_box_layout)).contains("晴天"));

        person.steps("music_play_next");
        assertEquals("夜曲", PlayerModel.get().getCurrent().getSongName());
        person.steps("music_play_pause");
        assertEquals(2, PlayerModel.get().getState());
        person.steps("voice_seek");
        // Tapping the seek bar sets the volume to 50, give or take 5.
        assertEquals(50, PlayerModel.get().getCurrentVolume(), 5);
    }
}
