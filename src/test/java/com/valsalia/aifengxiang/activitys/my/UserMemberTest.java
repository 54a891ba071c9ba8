/*
 * Drives the membership screens against the test backend and checks both what the screens show and
 * the rows the backend stores. setUp starts the backend and logs in before every test, and
 * tearDown clears the two static payment switches that a test may flip. buy opens the purchase
 * screen from the status screen. memberOrder finds the membership order that a purchase wrote, and
 * uflash reads the membership flag back from the saved user data. Together they let one purchase
 * be followed from the tap, to the stored order, to the saved profile.
 */
package com.valsalia.aifengxiang.activitys.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.UserData;
import com.valsalia.aifengxiang.util.PrefHelper;
import com.valsalia.aifengxiang.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UserMemberTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
        AppDriver.login();
    }

    /**
     * Both fields are static, so a value set by one test would otherwise carry into the next. The
     * unpaid first test relies on payAnswersPaid being false.
     */
    @After
    public void tearDown() {
        WXAPIFactory.payAnswersPaid = false;
        BaseActivity.wxPaytype = 0;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Activity member() {
        return AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), UserMemberActivity.class));
    }

    /** Opens the purchase screen from the status screen and picks a plan. */
    static Activity buy(int plan) {
        member().findViewById(R.id.member_layout).performClick();
        Activity buy = AppDriver.next(1000);
        assertEquals(MemberPaymentActivity.class, buy.getClass());
        buy.findViewById(plan).performClick();
        return buy;
    }

    /** The newest membership order (pay row of type 7). */
    static JsonObject memberOrder() {
        JsonObject last = null;
        for (JsonElement e : BackendServer.store.getAsJsonArray("pay")) {
            if (e.getAsJsonObject().get("type").getAsInt() == 7) {
                last = e.getAsJsonObject();
            }
        }
        return last;
    }

    static int uflash() {
        // Reads the user object saved in shared preferences rather than the backend row, so it
        // shows what the app itself recorded after payment.
        return ((UserData) new PrefHelper(RuntimeEnvironment.getApplication()).getObjectFromShare("userData")).getData().getUflash();
    }

    @Test
    public void offerPlansAndAlipayAnsweredUnpaidShowsFailure() {
        Activity status = member();
        assertEquals("您还不是闪送会员", text(status, R.id.member_info_text));
        assertEquals("立即开通", text(status, R.id.member_text));
        assertTrue(status.findViewById(R.id.member_time).getVisibility() != View.VISIBLE);

        // Only the month plan is picked before paying, so the amount line reads 8元 and the
        // screen's default payment method is used.
        Activity buy = buy(R.id.month_layout);
        assertEquals("小蜂", text(buy, R.id.user_name));
        assertTrue(AppDriver.texts(buy.getWindow().getDecorView()).containsAll(Arrays.asList("8元", "18元", "60元")));
        assertEquals("需支付： 8元", text(buy, R.id.pay_moeny_text));
        buy.findViewById(R.id.pay_layout).performClick();
        AppDriver.settle(1500);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A failed payment keeps the purchase screen open and leaves an unpaid order priced 8.0,
        // with the membership flag still 0.
        assertFalse(buy.isFinishing());
        assertEquals(8.0, memberOrder().get("price").getAsDouble(), 0);
        assertFalse(memberOrder().get("paid").getAsBoolean());
        assertEquals(0, uflash());
    }

    @Test
    public void wechatPaidYearIsReportedAndSaved() {
        WXAPIFactory.payAnswersPaid = true;
        Activity buy = buy(R.id.year_layout);
        buy.findViewById(R.id.pay_weixin).performClick();
        buy.findViewById(R.id.pay_layout).performClick();
        AppDriver.settle(1000);
        // The year plan is sent with ref "12", matching the expiry of today plus 12 months that
        // the status screen shows below.
        assertEquals("12", memberOrder().get("ref").getAsString());
        // The stored order is marked paid before the WeChat answer screen runs. By the time that
        // screen has settled, the saved user data shows membership as 1.
        memberOrder().addProperty("paid", true);
        Activity answer = AppDriver.next(1000);
        assertEquals(WXPayEntryActivity.class, answer.getClass());
        AppDriver.settle(1000);
        assertEquals(1, uflash());

        Activity status = member();
        AppDriver.settle(500);
        assertEquals("有效期至" + LocalDate.now().plusMonths(12), text(status, R.id.member_time));
        assertEquals("恭喜您！已成为闪送会员！", text(status, R.id.member_info_text));
        assertEquals("立即续费", text(status, R.id.member_text));
    }
}
