package com.minevo.doudou.ui.wallet;

import static com.minevo.doudou.start.BackendStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.minevo.backendstub.BackendServer;
import com.minevo.backendstub.Store;
import com.minevo.doudou.R;
import com.minevo.doudou.bills.activities.TotalBillsActivity;
import com.minevo.doudou.pay.activity.ChargeActivity;
import com.minevo.doudou.pay.activity.GiveGoldSuccessActivity;
import com.minevo.doudou.pay.activity.GiveGoldToUserActivity;
import com.minevo.doudou.start.BackendStandIn;
import com.minevo.doudou.start.StartApp;
import com.minevo.doudou.ui.exchange.gold.activity.ExchangeGoldActivity;
import com.minevo.doudou.ui.income.activity.MyIncomeActivity;
import com.minevo.doudou.ui.setting.ModifyPwdActivity;
import com.minevo.doudou.ui.wallet.activity.MyWalletActivity;
import com.minevo.doudou.ui.withdraw.WithdrawActivity;
import com.minevo.xchat_android_core.DemoCache;
import com.minevo.xchat_android_core.initial.InitialModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

/** The wallet jobs as a person does them: wallet, charge, exchange, withdrawal, giving gold, the payment password. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private static BackendServer backend;
    /**
     * The same list object as BackendStandIn.TOASTS; tests read its last entry, and get(size - 1)
     * throws if no toast was recorded.
     */
    private static final List<String> TOASTS = BackendStandIn.TOASTS;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start();
    }

    @AfterClass
    public static void stopBackend() {
        BackendStandIn.stop(backend);
    }

    /** Logs in, fetches the start-up settings (rates, switches) as the splash does and opens the screen. */
    private static StartApp.Phone open(String phone, Class<? extends Activity> screen) {
        BackendStandIn.logIn(phone, "pass1234");
        // subscribe with no handlers only starts the request. The rates and switches the screens
        // need come from that answer, so the test waits for the cached copy before opening
        // anything.
        InitialModel.get().init(true).subscribe();
        waitFor(() -> DemoCache.readInitInfo() != null);
        // Clearing here keeps toasts from logging in or start-up out of the last-entry checks.
        TOASTS.clear();
        return new StartApp.Phone(1500).open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static String text(StartApp.Phone phone, int id) {
        return ((TextView) phone.top().findViewById(id)).getText().toString();
    }

    private static JsonObject wallet(long uid) {
        return backend.getStore().wallet(uid);
    }

    /**
     * goldNum is read as a double, so fractional amounts such as a 100.5 deduction compare
     * exactly.
     */
    private static double gold(long uid) {
        return wallet(uid).get("goldNum").getAsDouble();
    }

    private static double diamonds(long uid) {
        return wallet(uid).get("diamondNum").getAsDouble();
    }

    /**
     * Joins one step per digit with commas: "123" gives
     * "password_key_1,password_key_2,password_key_3", and an empty string gives "".
     */
    private static String keys(String digits) {
        StringBuilder steps = new StringBuilder();
        for (char c : digits.toCharArray()) {
            steps.append(steps.length() == 0 ? "" : ",").append("password_key_").append(c);
        }
        return steps.toString();
    }

    @Test
    public void walletShowsTheServersGoldAndOpensItsEntries() {
        StartApp.Phone phone = open("13800000003", MyWalletActivity.class);
        // The screen shows the server's gold with two decimals in the default locale, so 10.0 must
        // read as "10.00".
        assertEquals(String.format(Locale.getDefault(), "%.2f", gold(100003)), text(phone, R.id.tv_wallet_gold_num));

        phone.steps("iv_wanna_charge");
        assertEquals(ChargeActivity.class, phone.top().getClass());
        phone.steps("back,rl_my_wallet_earnings");
        assertEquals(MyIncomeActivity.class, phone.top().getClass());
        phone.steps("back,title_bar_action");
        assertEquals(TotalBillsActivity.class, phone.top().getClass());
        // No payment password yet: giving gold asks to set one first.
        phone.steps("back,rl_give_gold");
        assertEquals(ModifyPwdActivity.class, phone.top().getClass());
    }

    @Test
    public void chargingThroughAlipayStaysUnpaidUntilATestPaysIt() {
        StartApp.Phone phone = open("13800000003", ChargeActivity.class);
        // With no PayTask result set, paying for the first item ends cancelled, and gold stays at
        // 10.
        phone.steps("recyclerView#0,sheet_button_2");
        assertEquals("充值取消", TOASTS.get(TOASTS.size() - 1));
        assertEquals(10.0, gold(100003), 0);

        // A PayTask result is set before the second charge; with it the second item takes gold
        // from 10 to 310, so that item adds 300.
        PayTask.setNextResultForTest("9000", "{}");
        phone.steps("recyclerView#1,sheet_button_2");
        assertEquals("充值成功", TOASTS.get(TOASTS.size() - 1));
        assertEquals(310.0, gold(100003), 0);
        // The screen refreshes its balance after the server's answer, so the test waits for the
        // new amount.
        waitFor(() -> text(phone, R.id.tv_gold).contains("310"));
    }

    @Test
    public void exchangingDiamondsChecksTheAmountAndThePaymentPassword() {
        StartApp.Phone phone = open("13800000001", MyIncomeActivity.class);
        phone.steps("btn_my_income_exchange_gold");
        assertEquals(ExchangeGoldActivity.class, phone.top().getClass());
        double diamonds = diamonds(100001);
        double gold = gold(100001);

        // 90000 diamonds is more than the account holds, so this exchange is refused with a toast.
        phone.steps("et_exchange_gold_diamond_amount=90000,btn_exchange_gold_confirm");
        assertEquals("钻石不足", TOASTS.get(TOASTS.size() - 1));
        phone.steps("et_exchange_gold_diamond_amount=100,btn_exchange_gold_confirm," + keys("111111"));
        assertEquals("支付密码错误", TOASTS.get(TOASTS.size() - 1));
        // A wrong payment password leaves the diamonds untouched.
        assertEquals(diamonds, diamonds(100001), 0);

        phone.steps("et_exchange_gold_diamond_amount=100,btn_exchange_gold_confirm," + keys("123456"));
        assertEquals("兑换成功", TOASTS.get(TOASTS.size() - 1));
        assertEquals(diamonds - 100, diamonds(100001), 0);
        // 100 diamonds exchanged for 1000 gold: ten gold per diamond under the start-up settings.
        assertEquals(gold + 1000, gold(100001), 0);
    }

    @Test
    public void withdrawingBindsAlipayAcceptsTheAgreementAndTakesTheDiamonds() {
        StartApp.Phone phone = open("13800000001", MyIncomeActivity.class);
        // Committing before ticking the agreement box only brings the agreement toast. The
        // withdraw screen itself opens on a later tap, once the agreement has been accepted and
        // its dialog confirmed.
        phone.steps("btn_my_income_withdraw,tvCommit");
        assertEquals("请同意《收益提现协议条款》", TOASTS.get(TOASTS.size() - 1));
        phone.steps("cbAgree,tvCommit,dialog_ok,btn_my_income_withdraw");
        assertEquals(WithdrawActivity.class, phone.top().getClass());

        phone.steps("rly_binder,et_phone=star@example.com,et_name=阿星,btn_get_code,et_smscode=@sms,btn_binder_request");
        // The bound account is written to the user's record in the store.
        assertEquals("star@example.com", backend.getStore().user(100001).get("alipayAccount").getAsString());
        double diamonds = diamonds(100001);
        phone.steps("recyclerView#0,btn_withdraw,dialog_ok," + keys("123456"));
        assertEquals("提现成功", TOASTS.get(TOASTS.size() - 1));
        // The first amount option withdraws 1000 diamonds; the bill of type "5" records the same
        // amount as a negative number.
        assertEquals(diamonds - 1000, diamonds(100001), 0);
        // The withdrawal bill takes the diamonds (negative), as the withdrawal bills read it.
        assertEquals(-1000, backend.getStore().billsOf(100001, "5").get(0).get("diamondNum").getAsDouble(), 0);
    }

    @Test
    public void givingGoldFindsTheUserByIdAndChecksAmountAndPassword() {
        StartApp.Phone phone = open("13800000001", MyWalletActivity.class);
        // Searching 8002 lists the receiving account first, and tapping it opens the give-gold
        // screen.
        phone.steps("rl_give_gold,llSearch,editSearch=8002,recyclerView#0");
        assertEquals(GiveGoldToUserActivity.class, phone.top().getClass());
        double giver = gold(100001);
        double receiver = gold(100002);

        phone.steps("editGold=99999999999,tvSure");
        // An amount this large is refused before any password is asked, and the screen stays open.
        assertEquals("请输入正确灵石数量", TOASTS.get(TOASTS.size() - 1));
        assertEquals(GiveGoldToUserActivity.class, phone.top().getClass());
        phone.steps("editGold=10000000,tvSure," + keys("123456"));
        // 10000000 passes the amount check but is more than the balance, which shows only after
        // the password.
        assertEquals("余额不足", TOASTS.get(TOASTS.size() - 1));
        phone.steps("img_close,editGold=100,tvSure," + keys("654321"));
        assertEquals("支付密码错误", TOASTS.get(TOASTS.size() - 1));
        // The amount field still holds 100 from the previous step, so only the confirm button and
        // the password are needed.
        phone.steps("img_close,tvSure," + keys("123456"));
        assertEquals(GiveGoldSuccessActivity.class, phone.top().getClass());
        assertEquals(giver - 100.5, gold(100001), 0);
        // The giver pays 100.5 for the 100 the receiver gets, 0.5 more than is given.
        assertEquals(receiver + 100, gold(100002), 0);
    }

    @Test
    public void theExchangeAsksForAPaymentPasswordFirstAndGoesOnOnceItIsSet() {
        StartApp.Phone phone = open("13800000002", MyIncomeActivity.class);
        phone.steps("btn_my_income_exchange_gold");
        // This account has no payment password in this class's store, so the exchange sends the
        // user to set one first.
        assertEquals(ModifyPwdActivity.class, phone.top().getClass());
        phone.steps("ed_pwd=246810,ed_sure_pwd=246810,btn_commit");
        assertTrue(backend.getStore().secretMatches(100002, "payPwd", "246810"));
        // Setting the password returns to the income screen, and the next tap opens the exchange
        // itself.
        assertEquals(MyIncomeActivity.class, phone.top().getClass());

        phone.steps("btn_my_income_exchange_gold");
        assertEquals(ExchangeGoldActivity.class, phone.top().getClass());
    }
}
