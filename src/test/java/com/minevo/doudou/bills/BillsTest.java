package com.minevo.doudou.bills;

import static com.minevo.doudou.start.BackendStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.minevo.backendstub.BackendServer;
import com.minevo.doudou.R;
import com.minevo.doudou.bills.activities.BillGiftExpendActivity;
import com.minevo.doudou.bills.activities.BillGiftInComeActivity;
import com.minevo.doudou.bills.activities.ChargeBillsActivity;
import com.minevo.doudou.bills.activities.ChatBillsActivity;
import com.minevo.doudou.bills.activities.DiamondRedBillActivity;
import com.minevo.doudou.bills.activities.GiftRedBillActivity;
import com.minevo.doudou.bills.activities.GiveGoldBillActivity;
import com.minevo.doudou.bills.activities.RedBagBillsActivity;
import com.minevo.doudou.bills.activities.SendRedBillActivity;
import com.minevo.doudou.bills.activities.TotalBillsActivity;
import com.minevo.doudou.bills.activities.WithdrawBillsActivity;
import com.minevo.doudou.start.BackendStandIn;
import com.minevo.doudou.start.Others;
import com.minevo.doudou.start.StartApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The bills: the menu opens each bill screen; a bill screen lists the server's records of the day picked. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

    /**
     * Shared by all tests of the class; created in startBackend and shut down in stopBackend.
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
     * Walks the view tree depth-first and collects the text of each shown TextView followed by a
     * newline, in child order. For example, a row with a shown "玫瑰" and a hidden label gives
     * "玫瑰\n". Tests then check for a piece of text with contains rather than an exact match.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void theMenuOpensEachBillScreen() {
        BackendStandIn.logIn("13800000001", "pass1234");
        StartApp.Phone phone = new StartApp.Phone(1000).open(new Intent(RuntimeEnvironment.getApplication(), TotalBillsActivity.class));
        // Ten pairs, each a menu item's view-id name and the activity that tapping it must open.
        Object[][] entries = {
                {"bill_item_income", BillGiftInComeActivity.class}, {"bill_item_expend", BillGiftExpendActivity.class},
                {"bill_item_chat", ChatBillsActivity.class}, {"bill_item_charge", ChargeBillsActivity.class},
                {"bill_item_withdraw", WithdrawBillsActivity.class}, {"bill_item_red", RedBagBillsActivity.class},
                {"bill_item_give_gold", GiveGoldBillActivity.class}, {"bill_item_diamond_red_package", DiamondRedBillActivity.class},
                {"bill_item_gift_red_package", GiftRedBillActivity.class}, {"bill_item_send_red_package", SendRedBillActivity.class}};
        // Each entry taps the item, checks the class on top, then goes back so the next tap lands
        // on the menu again.
        for (Object[] entry : entries) {
            phone.steps((String) entry[0]);
            assertEquals(entry[1], phone.top().getClass());
            phone.steps("back");
        }
    }

    @Test
    public void billScreensListTheDaysRecordsAndShowTheEmptyDay() throws Exception {
        BackendStandIn.logIn("13800000002", "pass1234");
        // Another person sends this user two roses in a room and gives them 100 gold.
        assertNull(Others.act("@13800000001:post=gift/v2/send?giftId=1&targetUid=100002&giftNum=2&roomUid=100001"));
        assertNull(Others.act("@13800000001:post=user/gold/give?targetUid=100002&goldNum=100&payPwd=123456"));
        StartApp.Phone phone = new StartApp.Phone(1000).open(new Intent(RuntimeEnvironment.getApplication(), TotalBillsActivity.class));
        phone.steps("bill_item_income");
        View screen = phone.top().getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("玫瑰"));
        // The screen's whole text is the failure message, so a mismatch shows what was listed.
        assertTrue(texts(screen), texts(screen).contains("送礼人 阿星"));

        // Rolls over month and year as needed; on 1 January this gives 31 December of the year
        // before.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar.MONTH counts from 0, so one is added for the picker; a day in March has MONTH 2
        // and is entered as picker_month=3.
        phone.steps("iv_date,picker_year=" + yesterday.get(Calendar.YEAR) + ",picker_month=" + (yesterday.get(Calendar.MONTH) + 1)
                + ",picker_day=" + yesterday.get(Calendar.DAY_OF_MONTH) + ",picker_confirm");
        // The seeded records are all today's, so the day before must show the empty-day text.
        waitFor(() -> texts(screen).contains("暂无账单记录"));
        assertFalse(texts(screen).contains("玫瑰"));
        phone.steps("iv_go_today");
        waitFor(() -> texts(screen).contains("玫瑰"));

        // Gold received shows who gave it, as a gain.
        phone.steps("back,bill_item_give_gold");
        View gold = phone.top().getWindow().getDecorView();
        waitFor(() -> texts(gold).contains("转赠人:阿星100.0灵石"));
        assertTrue(texts(gold), texts(gold).contains("+100.0"));
    }

    @Test
    public void pickingADayAfterLoadingMoreListsThatDayFromItsFirstPage() throws Exception {
        // Twenty-one envelopes: the waits below show a first page of 20, with the 21st arriving
        // only after loading more.
        for (int i = 0; i < 21; i++) {
            assertNull(Others.act("@13800000004:post=red-envelope?goldNum=10&num=1&type=1&roomUId=100004&password=123456&message=hi"));
        }
        BackendStandIn.logIn("13800000004", "pass1234");
        StartApp.Phone phone = new StartApp.Phone(1000).open(new Intent(RuntimeEnvironment.getApplication(), SendRedBillActivity.class));
        RecyclerView list = phone.top().findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> records = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> records.getData().size() == 20);
        // Scrolling to the last item makes the list ask for its next page.
        list.scrollToPosition(records.getItemCount() - 1);
        waitFor(() -> records.getData().size() == 21);

        Calendar today = Calendar.getInstance();
        // This screen's date button has the id ivDate, not iv_date as on the income screen.
        phone.steps("ivDate,picker_year=" + today.get(Calendar.YEAR) + ",picker_month=" + (today.get(Calendar.MONTH) + 1)
                + ",picker_day=" + today.get(Calendar.DAY_OF_MONTH) + ",picker_confirm");
        // Picking a day must list it again from its first page, so the count drops from 21 back to
        // 20 rather than staying or growing.
        waitFor(() -> records.getData().size() == 20);
    }
}
