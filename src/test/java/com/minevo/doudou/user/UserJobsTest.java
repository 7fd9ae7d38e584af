package com.minevo.doudou.user;

import static com.minevo.doudou.home.HomeJobsTest.main;
import static com.minevo.doudou.home.HomeJobsTest.roomUid;
import static com.minevo.doudou.home.HomeJobsTest.toastAfter;
import static com.minevo.doudou.home.HomeJobsTest.word;
import static com.minevo.doudou.start.BackendStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minevo.backendstub.BackendServer;
import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.dialog.ActionSheetDialog;
import com.minevo.doudou.start.BackendStandIn;
import com.minevo.doudou.start.Others;
import com.minevo.doudou.start.StartApp;
import com.minevo.doudou.ui.im.avtivity.NimP2PMessageActivity;
import com.minevo.xchat_android_core.PreferencesUtils;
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

import java.util.HashSet;

/** User jobs as a person does them: a user's page, one's own page and the profile editor, recommend cards, radio dating. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserJobsTest {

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
        PreferencesUtils.setAgreement(false);
    }

    /** Leaves the room a test entered, as the close mark of the floating room does. */
    @After
    public void leaveTheRoom() {
        AvRoomModel.get().exitRoom2(null);
        BackendStandIn.runUntil(() -> false, 500);
    }

    private static boolean follows(long uid, long target) {
        synchronized (backend.getStore()) {
            return backend.getStore().follows.getOrDefault(uid, new HashSet<>()).contains(target);
        }
    }

    private static String text(StartApp.Phone phone, int id) {
        return ((TextView) phone.top().findViewById(id)).getText().toString();
    }

    @Test
    public void aUsersPageShowsPhotosAndGiftsAndIsFollowedMessagedAndReported() throws Exception {
        assertNull(Others.act("@13800000002:post=gift/v2/send?targetUid=100008&giftId=1&giftNum=3"));
        StartApp.Phone phone = main("13800000001")
                .steps("tv_toolbar_room_pager_search,search_edit=安安,tv_search,recycler_view#0");
        assertTrue(phone.top() instanceof UserInfoActivity);
        waitFor(() -> "安安".equals(text(phone, R.id.tv_user_nick)));
        assertEquals("喜欢拍照", text(phone, R.id.tv_user_desc));
        // The avatar and the two photos; a tap shows them full size.
        assertEquals("1/3", text(phone, R.id.tv_banner_hint));
        phone.steps("banner");
        assertTrue(phone.top() instanceof PhotoPreviewActivity);
        assertEquals(3, phone.top().getIntent().getStringArrayListExtra("urls").size());

        // The gift wall lists what the user received.
        phone.steps("back");
        word(phone.top().findViewById(R.id.magic_indicator), "礼物").performClick();
        phone.settle();
        RecyclerView gifts = phone.top().findViewById(R.id.gift_recycler_view);
        waitFor(() -> gifts.getAdapter().getItemCount() == 1);
        word(gifts, "玫瑰");

        assertEquals("关注成功，相互关注可成为好友哦！", toastAfter(phone, "iv_attention"));
        assertTrue(follows(100001, 100008));
        phone.steps("iv_attention,dialog_ok");
        assertTrue(!follows(100001, 100008));

        phone.steps("iv_message");
        assertTrue(phone.top() instanceof NimP2PMessageActivity);
        assertEquals("100008", phone.top().getIntent().getStringExtra("account"));
        phone.steps("back,iv_more");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ActionSheetDialog && sheet.isShowing());
        word(sheet.getWindow().getDecorView(), "举报");
    }

    @Test
    public void findHimEntersTheRoomTheUserIsIn() throws Exception {
        assertNull(Others.act("@13800000004:enter=100004"));
        StartApp.Phone phone = main("13800000001").steps("main_me_tab,ll_user_attentions,recyclerView#1");
        assertTrue(phone.top() instanceof UserInfoActivity);
        assertEquals(100004L, phone.top().getIntent().getLongExtra("userId", 0));
        phone.steps("iv_find_him");
        assertEquals(100004L, roomUid(phone.top()));
    }

    @Test
    public void editingOnesOwnProfileShowsOnThePageAndOnTheServer() {
        StartApp.Phone phone = main("13800000004").steps("main_me_tab,rl_user_info,iv_edit");
        assertTrue(phone.top() instanceof UserInfoModifyActivity);
        assertEquals("糖糖", text(phone, R.id.et_nick));
        phone.steps("et_nick=糖糖酱,rb_man,tv_birth,android:id/button1,et_signature=每天都开心,btn_save");
        assertTrue(phone.top() instanceof UserInfoActivity);
        waitFor(() -> "糖糖酱".equals(text(phone, R.id.tv_user_nick)));
        synchronized (backend.getStore()) {
            assertEquals("糖糖酱", backend.getStore().user(100004).get("nick").getAsString());
            assertEquals(1, backend.getStore().user(100004).get("gender").getAsInt());
            assertEquals("每天都开心", backend.getStore().user(100004).get("signture").getAsString());
            assertEquals(18, backend.getStore().userInfo(100004).get("age").getAsInt());
        }
    }
}
