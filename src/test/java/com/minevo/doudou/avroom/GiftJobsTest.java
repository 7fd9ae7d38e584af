/*
 * Checks gift sending in the voice room end to end: one account opens a room while others enter
 * and sit through scripted steps, then taps drive the gift dialog, and wallets, backpacks and gift
 * values in the backend store are compared before and after. room() logs in, loads start-up
 * settings, opens the room and waits for its nine mic entries and its bottom bar, keeping the
 * Phone in a field that the @After step uses to close every screen. Screens built over a room go
 * through openOverTheRoom, which holds frames to the clock while they are built. texts() collects
 * the shown words one per line for matching.
 */
package com.minevo.doudou.avroom;

import static com.minevo.doudou.start.BackendStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minevo.backendstub.BackendServer;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.widget.GiftEffectView;
import com.minevo.doudou.avroom.widget.GiftV2View;
import com.minevo.doudou.decoration.view.DecorationStoreActivity;
import com.minevo.doudou.pay.activity.ChargeActivity;
import com.minevo.doudou.start.BackendStandIn;
import com.minevo.doudou.start.StartApp;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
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

import java.util.concurrent.atomic.AtomicInteger;

/** The voice room's gift jobs as a person does them: one person, the whole mic, the backpack, the counter, the ranks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GiftJobsTest {

    /**
     * One backend for the whole class, and balances carry over, so tests compare amounts before
     * and after or use rooms that no other test sends gifts in.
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

    /**
     * Set by room() and read by leaveTheRoom, so each test opens its room through room().
     */
    private StartApp.Phone person;

    /**
     * Leaves the room as its quit does and closes it, once the gifts queued for the effects have been
     * handed on (the app's room data and gift queue live on between tests).
     */
    @After
    public void leaveTheRoom() {
        // A condition that is never true only runs the clock for 2 s, letting the queued gifts be
        // handed on.
        BackendStandIn.runUntil(() -> false, 2000);
        AvRoomModel.get().exitRoom2(null);
        // Waits until the exit has cleared the current room before any screen is closed.
        BackendStandIn.runUntil(() -> AvRoomDataManager.get().mCurrentRoomInfo == null, 3000);
        openOverTheRoom(() -> {
            // Finishes the top screen and settles, one screen at a time, until the Phone has none
            // left.
            while (person.top() != null) {
                person.top().finish();
                person.settle();
            }
        });
    }

    /** Logs in as phone, opens the room of roomUid as a person enters it, then the others do their steps. */
    private StartApp.Phone room(String phone, long roomUid, String others) {
        BackendStandIn.logIn(phone, "pass1234");
        // The start-up settings (switches such as the hit rank entry), as the splash fetches them,
        // and one's own user with its level: then the room shows its hit rank entry.
        InitialModel.get().init(true).subscribe();
        waitFor(() -> !GoldBoxHelper.isHindBox());
        person = new StartApp.Phone(1500);
        openOverTheRoom(() -> person.open(new Intent(RuntimeEnvironment.getApplication(),
                AVRoomActivity.class).putExtra("ROOM_UID", roomUid)));
        // Nine entries are the owner's seat and eight others; the bottom bar being shown means the
        // room can take taps.
        waitFor(() -> AvRoomDataManager.get().mMicQueueMemberMap.size() == 9
                && person.top().findViewById(R.id.bottom_view) != null && person.top().findViewById(R.id.bottom_view).isShown());
        // The others' steps run only after the room is open, so their entering and sitting reach
        // this screen.
        return person.steps(others);
    }

    /**
     * Steps that open a screen over a room (this test's or an earlier one's): frames come only as the
     * clock moves meanwhile, as the room's endless seat animations would keep the looper that builds
     * the screen busy.
     */
    private static void openOverTheRoom(Runnable steps) {
        ShadowChoreographer.setPaused(true);
        steps.run();
        // Unpaused again so that later waits get frames without the clock having to move.
        ShadowChoreographer.setPaused(false);
    }

    private static double gold(long uid) {
        // Balances are read from the backend store as doubles, not from the screen.
        return backend.getStore().wallet(uid).get("goldNum").getAsDouble();
    }

    private static double diamonds(long uid) {
        return backend.getStore().wallet(uid).get("diamondNum").getAsDouble();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts a window shows, one a line. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            // Hidden TextViews add nothing, and each shown text ends in a newline, so "a\nb\n"
            // checks two texts shown one after the other.
            return view.isShown() ? ((TextView) view).getText() + "\n" : "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The texts the room's chat shows now. */
    private static String chat(StartApp.Phone person) {
        // The message view's first child holds the chat rows.
        return texts(((ViewGroup) person.top().findViewById(R.id.message_view)).getChildAt(0));
    }

    @Test
    public void aGiftToOneSeatedPersonIsPaidForCreditedShownInTheChatAndPlayed() {
        StartApp.Phone person = room("13800000001", 100002, "@13800000002:enter=100002,@13800000002:up=0");
        double gold = gold(100001);
        double diamonds = diamonds(100002);

        // Avatar item 1 is the person on seat 0; gift 1 is picked with a count of 10.
        person.steps("icon_room_send_gift,avatar_list#1,gridView#1,gift_number_layout,number_10");
        // 660 gold of gifts plays the big effect (frames held to the clock, so it lasts as long as it is).
        GiftEffectView effect = person.top().findViewById(R.id.gift_effect_view);
        // Frames are held to the clock from the send until the effect plays, so the check sees it
        // while it runs.
        ShadowChoreographer.setPaused(true);
        assertEquals(null, person.step("btn_send"));
        waitFor(effect::isPlaying);
        ShadowChoreographer.setPaused(false);
        person.settle();
        // Ten of gift 1 cost 660 gold, 66 each, and the recipient gets 330 diamonds, half the
        // price.
        assertEquals(gold - 660, gold(100001), 0);
        assertEquals(diamonds + 330, diamonds(100002), 0);
        // The dialog shows the new balance in the double's string form, followed by the currency
        // word.
        assertEquals((gold - 660) + "灵石", text(person.topWindow(), R.id.text_gold));
        person.steps("back");
        assertTrue(chat(person), chat(person).contains("阿星 打赏 小月 - X 10"));

        // From the seated person's card: the gift dialog with that person picked.
        diamonds = diamonds(100002);
        // Card action 0 opens the gift dialog with the seated person picked; gift 0 credits them 5
        // diamonds.
        person.steps("recycler_view#1,card_action_0,gridView#0,btn_send");
        assertEquals(diamonds + 5, diamonds(100002), 0);
    }

    @Test
    public void anEffectGiftPlaysTheServersEffectToItsEndAndThenTheNextOne() {
        StartApp.Phone person = room("13800000001", 100002, "@13800000002:enter=100002,@13800000002:up=0");
        double gold = gold(100001);
        double diamonds = diamonds(100002);
        GiftEffectView effect = person.top().findViewById(R.id.gift_effect_view);
        GiftV2View room = person.top().findViewById(R.id.gift_view);
        AtomicInteger ended = new AtomicInteger();
        // The listener counts the effects that end and hands each one back to the gift view, which
        // then goes on to the next effect.
        effect.setGiftEffectListener(() -> {
            ended.incrementAndGet();
            room.onEffectFinished();
        });

        // The second gift comes while the first one's movie (fetched from the server) plays; frames
        // are held to the clock, so the movie lasts as long as it is.
        person.steps("icon_room_send_gift,avatar_list#1,gridView#2");
        ShadowChoreographer.setPaused(true);
        assertNull(person.step("btn_send"));
        // The second send is made only once the first effect's view shows, so it queues behind an
        // effect that is playing.
        waitFor(effect.getChildAt(0)::isShown);
        assertNull(person.step("btn_send"));
        waitFor(() -> ended.get() == 2 && !effect.isPlaying());
        ShadowChoreographer.setPaused(false);
        // Two of gift 2 cost 1040 gold, 520 each, and credit half of that, 520 diamonds.
        assertEquals(gold - 1040, gold(100001), 0);
        assertEquals(diamonds + 520, diamonds(100002), 0);
        person.steps("back");
        assertTrue(person.top().findViewById(R.id.bottom_view).isShown());
    }

    @Test
    public void tooLittleGoldOffersTheChargeScreen() {
        StartApp.Phone person = room("13800000003", 100002, "@13800000002:enter=100002,@13800000002:up=0");
        person.steps("icon_room_send_gift,avatar_list#1,gridView#1,btn_send");
        // The account holds 10 gold, less than the 66 of gift 1, so nothing is charged and a
        // charge prompt shows.
        assertEquals(10.0, gold(100003), 0);
        assertTrue(texts(person.topWindow()).contains("余额不足，是否充值"));
        // The charge screen opens over the room, so it is built with frames held to the clock.
        openOverTheRoom(() -> person.steps("dialog_ok"));
        assertEquals(ChargeActivity.class, person.top().getClass());
    }

    @Test
    public void theWholeMicIsEachCreditedAndOnePickedAvatarAlone() {
        StartApp.Phone person = room("13800000001", 100002, "@13800000002:enter=100002,@13800000002:up=0,"
                + "@13800000004:enter=100002,@13800000004:up=1");
        double gold = gold(100001);
        double owner = diamonds(100002);
        double other = diamonds(100004);

        // Avatar item 0 picks everyone on the mic: two people at 10 gold each cost 20, and each of
        // them gets 5 diamonds.
        person.steps("icon_room_send_gift,avatar_list#0,gridView#0");
        person.steps("btn_send");
        assertEquals(gold - 20, gold(100001), 0);
        assertEquals(owner + 5, diamonds(100002), 0);
        assertEquals(other + 5, diamonds(100004), 0);

        // Item 2 picks the person on seat 1 alone: 10 more gold, 30 in all, and only that person's
        // diamonds grow.
        person.steps("avatar_list#2,btn_send");
        assertEquals(gold - 30, gold(100001), 0);
        assertEquals(owner + 5, diamonds(100002), 0);
        assertEquals(other + 10, diamonds(100004), 0);

        // From the card of the person on seat 2: 送装扮 opens the store for that person.
        person.steps("back,recycler_view#2,card_action_0,tv_send_car");
        assertEquals(DecorationStoreActivity.class, person.top().getClass());
        assertEquals(100004L, person.top().getIntent().getLongExtra("userId", 0));
    }

    @Test
    public void aBackpackGiftLowersItsCountOnTheServerAndCostsNoGold() {
        StartApp.Phone person = room("13800000001", 100002, "@13800000002:enter=100002,@13800000002:up=0");
        double gold = gold(100001);
        // Count of backpack item 1 before sending; the tab switch shows backpack gifts in place of
        // bought ones.
        int roses = backend.getStore().backpacks.get(100001L).get(1);

        person.steps("icon_room_send_gift,tv_noble_gift_tab,avatar_list#1,gridView#0,btn_send");
        assertEquals(roses - 1, (int) backend.getStore().backpacks.get(100001L).get(1));
        assertEquals(gold, gold(100001), 0);
    }

    @Test
    public void theRanksOpenOnTheFirstTapInARoomWhereNobodySits() {
        // 100006's room, whose owner no other test looks up: the owner's info comes as the room opens.
        StartApp.Phone person = room("13800000001", 100006, "iv_ktv_contribute_list");
        assertTrue(texts(person.topWindow()).contains("半小时榜\n周星榜\n房内榜\n"));
    }

    @Test
    public void theGiftValueCounterCountsTheGiftsOnTheSeats() {
        // The owner in their own room, where no other test sends gifts.
        StartApp.Phone person = room("13800000001", 100001, "@13800000003:enter=100001,@13800000003:up=0");
        // Opening the counter starts the seat holder's value at 0.
        person.steps("icon_room_gift_value,tv_gift_value");
        assertEquals(0L, (long) backend.getStore().giftValues.get(100001L).get(100003L));

        person.steps("icon_room_send_gift,avatar_list#1,gridView#0,btn_send,back");
        // One of gift 0 adds its 10 gold price to the holder's value.
        assertEquals(10L, (long) backend.getStore().giftValues.get(100001L).get(100003L));

        // The seat's card offers the owner to clear its value.
        person.steps("recycler_view#1");
        View window = person.topWindow();
        int clear = 0;
        // Card actions are looked up by resource name, card_action_0, card_action_1 and on, until
        // one shows the clear text, since that action's place on the card is not fixed.
        while (!texts(window.findViewById(window.getResources().getIdentifier("card_action_" + clear, "id",
                window.getContext().getPackageName()))).contains("清除魅力值")) {
            clear++;
        }
        person.steps("card_action_" + clear);
        assertEquals(0L, (long) backend.getStore().giftValues.get(100001L).get(100003L));
    }

    @Test
    public void theRanksListTheGiftsJustSentAndTheRankGiftDialogSendsOne() {
        // In 100004's room, where no other test sends gifts.
        StartApp.Phone person = room("13800000001", 100004, "@13800000004:enter=100004,@13800000004:up=0");
        // One of gift 1, 66 gold, puts 66 for the room on the half-hour rank.
        person.steps("icon_room_send_gift,avatar_list#1,gridView#1,btn_send,back,iv_ktv_contribute_list");
        String halfHour = texts(person.topWindow());
        assertTrue(halfHour, halfHour.contains("糖糖交友厅\n66\n"));
        person.steps("tv_room_rank_week_star_tab,layout_room_rank_gift_2");
        assertTrue(texts(person.topWindow()).contains("糖糖\n1\n"));
        // Each page has its own row of tabs: the in-room page is reached from the first page.
        person.steps("back,iv_ktv_contribute_list,tv_room_rank_in_room_tab");
        assertTrue(texts(person.topWindow()).contains("阿星\n66.0贡献值\n"));
        person.steps("rb_room_rank_charm");
        assertTrue(texts(person.topWindow()).contains("糖糖\n66.0魅力值\n"));

        double gold = gold(100001);
        // The luck banner opens the rank gift dialog, whose send costs 10 gold.
        person.steps("back,banner_luck,btnSend");
        assertEquals(gold - 10, gold(100001), 0);
        // The heat value adds that 10 to the 66 sent earlier, which gives 76.
        assertEquals("76", text(person.topWindow(), R.id.tvHeatValue));
    }
}
