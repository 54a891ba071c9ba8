/*
 * Exercises the income tab, the withdraw screen, the withdrawal records and payout-account binding
 * against the backend's seeded user. Helpers read and write view text directly, tap and settle,
 * and flatten each list row into one space-joined string, so assertions compare plain strings. The
 * withdraw screen is built from the very intent the income button started and kept as a
 * controller, so a test can later pause and resume it. Balances are checked both on screen and in
 * the backend's first users row, which a withdraw request changes.
 */
package com.valsalia.aifengxiang.activitys.myincome;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.my.BoundAlipayActivity;
import com.valsalia.aifengxiang.activitys.my.WithdrawalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    /**
     * The seeded account is the first users row; tests read or edit it in place in the store.
     */
    private static JsonObject user() {
        return BackendServer.store.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets text without focus or key events, so only what the screen reads when its button is
     * clicked is exercised.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        AppDriver.settle(500);
    }

    /**
     * getView is called for each position with no recycled view, so every row is drawn even when
     * the list is not laid out. The texts of one row are joined by single spaces.
     */
    private static List<String> rows(ListView list) {
        ListAdapter rows = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            out.add(String.join(" ", AppDriver.texts(rows.getView(i, null, list))));
        }
        return out;
    }

    /** Logs in and opens the income tab. */
    private static Activity incomeTab() {
        AppDriver.login();
        Activity main = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        tap(main, R.id.myIncome_layout);
        AppDriver.settle(1000);
        return main;
    }

    /** The withdraw screen as opened by the income tab's button. */
    private static ActivityController<WithdrawalActivity> withdraw(Activity income) {
        income.findViewById(R.id.withdrawal_income).performClick();
        // The button's intent is taken from the app's started-activity queue and then created with
        // setup, which runs it through create, start and resume as the host would.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WithdrawalActivity.class, i).setup();
    }

    @Test
    public void incomeTabShowsTheMoneyAndTheBillsAndOpensWithdraw() {
        Activity main = incomeTab();
        // Seeded figures are 200.0 cash, 250.0 total revenue, 50.0 withdrawn, 30.0 frozen and
        // 120.0 coins. The first of the three bill rows is the 50.0 withdrawal.
        assertEquals("200.0", text(main, R.id.user_cash));
        assertEquals("250.0", text(main, R.id.total_revenue));
        assertEquals("50.0", text(main, R.id.have_withdrawal_text));
        assertEquals("30.0", text(main, R.id.freeze_income));
        assertEquals("120.0", text(main, R.id.user_coins));
        List<String> bills = rows((ListView) main.findViewById(R.id.listview));
        assertEquals(3, bills.size());
        assertEquals("提现 2026-12-10 19:45 ¥ 50.0/单", bills.get(0));
        Activity w = withdraw(main).get();
        assertEquals("200.0", text(w, R.id.cash_text));
        assertEquals("13800000000", text(w, R.id.alipay_account));
    }

    @Test
    public void withdrawChecksTheAmountThenWithdrawsAndOpensTheRecords() {
        Activity w = withdraw(incomeTab()).get();
        // The toasts show the order of checks: an empty field, an amount above the 200.0 balance,
        // and a lone dot, which is read as no amount. Last comes 30, which is refused with the
        // same insufficient-commission message even though it is below the balance.
        tap(w, R.id.withdrawal_next);
        assertEquals("请输入提现金额！", ShadowToast.getTextOfLatestToast());
        type(w, R.id.withdrawal_edit, "300");
        tap(w, R.id.withdrawal_next);
        assertEquals("佣金不足！", ShadowToast.getTextOfLatestToast());
        type(w, R.id.withdrawal_edit, ".");
        tap(w, R.id.withdrawal_next);
        assertEquals("请输入提现金额！", ShadowToast.getTextOfLatestToast());
        // Clearing the toast record first means the next assertion can only pass on a toast raised
        // by the 30 attempt.
        ShadowToast.reset();
        type(w, R.id.withdrawal_edit, "30");
        tap(w, R.id.withdrawal_next);
        assertEquals("佣金不足！", ShadowToast.getTextOfLatestToast());
        // Withdraw-all copies the full balance, 200.0, into the field.
        tap(w, R.id.withdrawal_all);
        assertEquals("200.0", text(w, R.id.withdrawal_edit));
        type(w, R.id.withdrawal_edit, "60");
        w.findViewById(R.id.withdrawal_next).performClick();
        // Success opens the records screen. 200 - 60 leaves 140 in the backend, and the records
        // total becomes 50 + 60 = 110, with the new 60.0 row first and still pending.
        Activity records = AppDriver.next(3000);
        assertEquals(WithdrawalDetailActivity.class, records.getClass());
        assertEquals(140.0, user().get("ucash").getAsDouble(), 0.001);
        assertEquals("110.0", text(records, R.id.cash_text));
        assertTrue(rows((ListView) records.findViewById(R.id.withdrawal_listview)).get(0).matches("60\\.0 .* 提现中"));
    }

    @Test
    public void leavingBeforeTheIncomeArrivesIsQuiet() {
        AppDriver.login();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        AppDriver.settle(1000);
        synchronized (BackendServer.class) { // the reply is held back until the user has left
            c.get().findViewById(R.id.myIncome_layout).performClick();
            shadowOf(getMainLooper()).idle();
            c.pause().stop().destroy();
        }
        AppDriver.settle(1000);
    }

    @Test
    public void recordsShowTheTotalAndEachRecordWithItsState() {
        AppDriver.login();
        Activity records = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), WithdrawalDetailActivity.class));
        // One seeded record of 50.0 is already paid out. Withdrawing 60 from here returns to a new
        // records screen and takes 60 from the 200 balance.
        assertEquals("50.0", text(records, R.id.cash_text));
        List<String> list = rows((ListView) records.findViewById(R.id.withdrawal_listview));
        assertEquals(1, list.size());
        assertEquals("50.0 2026-12-10 19:45 已到账", list.get(0));
        records.findViewById(R.id.withdrawal_income).performClick();
        Activity w = AppDriver.next(1000);
        assertEquals(WithdrawalActivity.class, w.getClass());
        type(w, R.id.withdrawal_edit, "60");
        w.findViewById(R.id.withdrawal_next).performClick();
        assertEquals(WithdrawalDetailActivity.class, AppDriver.next(3000).getClass());
        assertEquals(140.0, user().get("ucash").getAsDouble(), 0.001);
    }

    @Test
    public void withdrawWithNoAccountAsksToBindAndTheBoundAccountThenShows() {
        // An empty ualipay makes the withdraw screen treat the user as unbound, so a withdrawal of
        // 60 is refused with a bind prompt.
        user().addProperty("ualipay", "");
        ActivityController<WithdrawalActivity> c = withdraw(incomeTab());
        Activity w = c.get();
        type(w, R.id.withdrawal_edit, "60");
        tap(w, R.id.withdrawal_next);
        assertEquals("请绑定支付宝！", ShadowToast.getTextOfLatestToast());

        w.findViewById(R.id.bound_alipay_layout).performClick();
        Activity bind = AppDriver.next(1000);
        assertEquals(BoundAlipayActivity.class, bind.getClass());
        type(bind, R.id.alipay_phone_edit, "13700000009");
        tap(bind, R.id.alipay_getcode_text);
        // The code is read back from the backend for the number entered, so the bind request
        // carries a matching code.
        type(bind, R.id.alipay_code_edit, AppDriver.smsCode("13700000009"));
        tap(bind, R.id.alipay_text);
        assertEquals("绑定支付宝成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        assertEquals("13700000009", user().get("ualipay").getAsString());
        // Moves the main looper clock forward 91 seconds, so delayed work posted during binding
        // has run before the withdraw screen comes back.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(91));

        // Pausing and resuming the kept withdraw screen makes it show the newly bound number, so
        // the account is re-read on resume.
        c.pause().resume();
        assertEquals("13700000009", text(w, R.id.alipay_account));
    }
}
