package com.minevo.doudou.home;

import static com.minevo.doudou.start.BackendStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.backendstub.BackendServer;
import com.minevo.doudou.MainActivity;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.room.view.RoomFragment;
import com.minevo.doudou.room.view.RoomTabFragment;
import com.minevo.doudou.start.BackendStandIn;
import com.minevo.doudou.start.StartApp;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.PreferencesUtils;
import com.minevo.xchat_android_core.home.bean.HomeRoom;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Home jobs as a person does them: the home tab's rooms and banners, the square, search, contacts, the Me tab, one's own room. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeJobsTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start();
    }

    @Before
    public void agreementAccepted() {
        PreferencesUtils.setAgreement(false);
    }

    @AfterClass
    public static void stopBackend() {
        BackendStandIn.stop(backend);
    }

    /** Logs in and opens the main screen, which enters the room the server recommends; back on the main screen. */
    private static StartApp.Phone main(String phoneNumber) {
        BackendStandIn.logIn(phoneNumber, "pass1234");
        return toMain(new StartApp.Phone(1500).launch());
    }

    /** Brings the main screen forward, as the start command does (the screens above it close). */
    private static StartApp.Phone toMain(StartApp.Phone phone) {
        return phone.open(new Intent(phone.top(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    private static long roomUid(Activity room) {
        assertTrue(room instanceof AVRoomActivity);
        return room.getIntent().getLongExtra("ROOM_UID", 0);
    }

    static List<TextView> texts(View view, List<TextView> out) {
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
    static TextView word(Activity screen, String word) {
        return word(screen.getWindow().getDecorView(), word);
    }

    static TextView word(View within, String word) {
        for (TextView view : texts(within, new ArrayList<>())) {
            if (word.equals(view.getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("no " + word + " shown");
    }

    /** The party page (the room lists by tag) of the home tab. */
    private static RoomFragment partyPage(MainActivity screen) {
        return (RoomFragment) screen.getSupportFragmentManager().findFragmentByTag("RoomHomeFragment")
                .getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RoomFragment).findFirst().get();
    }

    private static RoomTabFragment shownTabPage(RoomFragment party) {
        return (RoomTabFragment) party.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RoomTabFragment && f.getUserVisibleHint()).findFirst().get();
    }

    @Test
    public void theHomeTabListsTheServersRoomsAndBannersAndEntersWhatIsTapped() {
        BackendStandIn.logIn("13800000003", "pass1234");
        StartApp.Phone phone = new StartApp.Phone(1500).launch();
        // At login the app enters the room the server recommends: the fullest open room.
        assertEquals(100002L, roomUid(phone.top()));

        toMain(phone);
        RecyclerView recommend = phone.top().findViewById(R.id.rv_recommend_room);
        waitFor(() -> recommend.getAdapter().getItemCount() >= 3);
        List<TextView> shown = texts(recommend, new ArrayList<>());
        assertEquals("深夜电台", shown.get(2).getText().toString());
        assertEquals("30", shown.get(1).getText().toString());
        phone.steps("rv_recommend_room#2");
        assertEquals(100005L, roomUid(phone.top()));
        waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo != null
                && AvRoomDataManager.get().mCurrentRoomInfo.getUid() == 100005L);

        toMain(phone).steps("banner");
        assertTrue(phone.top() instanceof CommonWebViewActivity);
        assertTrue(phone.top().getIntent().getStringExtra("url").endsWith("activity/newbie.html"));

        // The party page: the hot list (banners first) and each tag's page list the server's rooms.
        toMain(phone).steps("rv_recommend_room#4");
        MainActivity screen = (MainActivity) phone.top();
        waitFor(() -> texts(screen.getWindow().getDecorView(), new ArrayList<>()).stream()
                .anyMatch(t -> "排行榜".equals(t.getText().toString())));
        RecyclerView list = null;
        for (String tag : new String[]{"交友", "唱歌", "电台"}) {
            word(partyPage(screen).requireView().findViewById(R.id.mi_room_indicator), tag).performClick();
            phone.settle();
            list = shownTabPage(partyPage(screen)).requireView().findViewById(R.id.recyclerView);
            RecyclerView rooms = list;
            waitFor(() -> rooms.getAdapter().getItemCount() >= 2);
            for (HomeRoom room : ((BaseQuickAdapter<HomeRoom, ?>) list.getAdapter()).getData()) {
                assertEquals(tag, room.getRoomTag());
            }
        }
        long first = ((BaseQuickAdapter<HomeRoom, ?>) list.getAdapter()).getItem(0).getUid();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        phone.settle();
        assertEquals(first, roomUid(phone.top()));
    }
}
