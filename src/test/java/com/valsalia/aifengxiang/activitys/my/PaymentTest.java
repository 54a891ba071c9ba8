/*
 * Drives the payment screen under Robolectric against a local backend stub, checking that
 * commission, Alipay and WeChat payments mark an order paid in BackendServer.store, change user
 * 1's commission balance, show the matching toast and open the next screen picked by the order
 * type. Each test creates real orders over HTTP with post, opens the payment screen through open,
 * then picks a method and submits through submit. Outcomes are read from toasts, from the intents
 * drained by started() and from the stored rows. The static payAnswersPaid flags on PayTask and
 * WXAPIFactory decide whether the stubbed SDKs answer paid, so tests set them and tearDown resets
 * them.
 */
package com.valsalia.aifengxiang.activitys.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.resolver.ResolverFactory;
import com.valsalia.aifengxiang.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Content type for the resolver-based endpoints, whose bodies are key=value pairs joined by &.
     */
    private static final String FORM = "application/x-www-form-urlencoded";

    @Before
    public void setUp() {
        AppDriver.startServer();
        AppDriver.login();
        // Called only to empty the queue of activities launched during login, so each later
        // started() sees only what the test itself triggered.
        started();
    }

    @After
    public void tearDown() {
        // The flags are static and outlive a test, so without this a test that set them would make
        // later tests' payments answer paid.
        PayTask.payAnswersPaid = false;
        WXAPIFactory.payAnswersPaid = false;
    }

    /** Places an order as the order screens do and returns the reply's data. */
    private static JsonObject post(String url, String type, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Enabling output makes HttpURLConnection send a POST; the try-with-resources closes the
        // body stream before the reply is read.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token; an empty body makes it throw NoSuchElementException.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    private static String api(int code) {
        // Takes the path from the app's own resolver for the request code, so the test hits the
        // same endpoint path the app uses.
        return "https://api.example" + ResolverFactory.getResolver(code).getRequestURL();
    }

    private static String goodsOrder() throws IOException {
        // One item of goods 3, quantity 1, at 49.0 for user 1; the new order's number comes back
        // as data.goid.
        return post("https://shop.example/app_goods_pay.do", "application/json",
                "{\"uaid\":1,\"uid\":1,\"goods\":[{\"gid\":3,\"gsid\":4,\"gonum\":1,\"goprice\":49.0}]}").get("goid").getAsString();
    }

    private static String couponOrder() throws IOException {
        // Request code 9 with id=1 creates a coupon order whose number comes back as data.order.
        return post(api(9), FORM, "id=1&uid=1").get("order").getAsString();
    }

    private static JsonObject store(String table, String field, String value) {
        // Linear scan comparing string forms, so a numeric uid 1 matches "1"; the first matching
        // row wins and no match fails the test with the looked-for value as message.
        for (JsonElement e : BackendServer.store.getAsJsonArray(table)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(value);
    }

    private static boolean paid(String order) {
        return store("pay", "order", order).get("paid").getAsBoolean();
    }

    private static double ucash() {
        return store("users", "uid", "1").get("ucash").getAsDouble();
    }

    /** The last activity the app started since the last call, or null. */
    private static Intent started() {
        Intent last = null;
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and a second call returns null unless something new started in between.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    private static Activity open(int type, String id, String order, double price) {
        // The type extra chooses the flow; as these tests expect, 3 goes on to OrdersActivity, 4
        // to the coupon tab of MainActivity, 5 to MyActionsActivity and 6 to
        // MyFastedOrderActivity.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("id", id).putExtra("type", type).putExtra("order", order).putExtra("price", price);
        return AppDriver.launch(i);
    }

    private static void submit(Activity a, int method) {
        a.findViewById(method).performClick();
        a.findViewById(R.id.pay_submit).performClick();
        // Gives the asynchronous payment request and its reply time to arrive before the caller
        // asserts.
        AppDriver.settle(1500);
    }

    private static void assertOpened(Class<?> screen, Activity payment) {
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(screen.getName(), started().getComponent().getClassName());
        assertTrue(payment.isFinishing());
    }

    @Test
    public void commissionPaysGoodsCouponAndEventOrdersThenGoesOnByType() throws IOException {
        String goods = goodsOrder();
        Activity a = open(3, "3", goods, 49.0);
        assertEquals("¥49.0", ((TextView) a.findViewById(R.id.total_price)).getText().toString());
        assertEquals("订单号    " + goods, ((TextView) a.findViewById(R.id.order_number)).getText().toString());
        submit(a, R.id.pay_commission_checkbox);
        assertOpened(OrdersActivity.class, a);
        assertTrue(paid(goods));
        // User 1 starts with 200.0, so paying 49.0 leaves 151.0.
        assertEquals(151.0, ucash(), 0.001);

        String coupon = couponOrder();
        a = open(4, null, coupon, 88.0);
        submit(a, R.id.pay_commission_checkbox);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent tickets = started();
        assertEquals(MainActivity.class.getName(), tickets.getComponent().getClassName());
        assertEquals("couponFragmet", tickets.getStringExtra("TabFlag"));
        // 151.0 minus 88.0 leaves 63.0.
        assertTrue(paid(coupon) && a.isFinishing());

        a = open(5, "2", "AFX2026121200015", 58.0);
        submit(a, R.id.pay_commission_checkbox);
        assertOpened(MyActionsActivity.class, a);
        // 63.0 minus 58.0 leaves 5.0.
        assertEquals(5.0, ucash(), 0.001);

        coupon = couponOrder();
        a = open(4, null, coupon, 88.0);
        submit(a, R.id.pay_commission_checkbox);
        // Only 5.0 is left against 88.0, so the commission payment is refused.
        assertEquals("佣金不足", ShadowToast.getTextOfLatestToast());
        // Both must be false: the order stays unpaid and the screen stays open.
        assertFalse(paid(coupon) || a.isFinishing());
        assertNull(started());
    }

    @Test
    public void flashOrderIsRefusedCommissionAndAlipayAnswersUnpaidThenPaid() throws IOException {
        // Request code 82 creates a flash order of 2 units at 25.0; its number comes back as
        // data.foorder.
        String flash = post(api(82), FORM, "uid=1&uaid=1&fid=1&fonum=2&foprice=25.0&fowords=").get("foorder").getAsString();
        Activity a = open(6, null, flash, 25.0);
        submit(a, R.id.pay_commission_checkbox);
        assertEquals("您好！您的商品不可以选择佣金支付！", ShadowToast.getTextOfLatestToast());
        assertFalse(paid(flash));
        // The refusal charged nothing, so the balance is still the starting 200.0.
        assertEquals(200.0, ucash(), 0.001);

        // With payAnswersPaid still false, the Alipay stub answers unpaid and the screen stays
        // open with nothing launched.
        submit(a, R.id.pay_alipay);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(started());

        PayTask.payAnswersPaid = true;
        submit(a, R.id.pay_alipay);
        assertOpened(MyFastedOrderActivity.class, a);
    }

    @Test
    public void weChatAnswersCancelledThenPaidAndItsCallbackGoesOnByType() throws IOException {
        Activity member = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MemberPaymentActivity.class));
        // On the member payment screen, choosing WeChat and tapping the pay layout reaches the
        // WXPayEntryActivity callback, which answers cancelled while the flag is false.
        member.findViewById(R.id.pay_weixin).performClick();
        member.findViewById(R.id.pay_layout).performClick();
        assertEquals(WXPayEntryActivity.class, AppDriver.next(2000).getClass());
        assertEquals("取消支付！", ShadowToast.getTextOfLatestToast());
        Activity a = open(4, null, "AFX2026120500011", 88.0);
        // This fixed order number is not a payable coupon order, so the payment is refused with a
        // toast before any WeChat screen starts.
        submit(a, R.id.pay_weixin);
        assertEquals("订单不存在或已支付", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        a = open(4, null, couponOrder(), 88.0);
        submit(a, R.id.pay_weixin);
        Activity callback = AppDriver.next(1000);
        assertEquals(WXPayEntryActivity.class, callback.getClass());
        assertEquals("取消支付！", ShadowToast.getTextOfLatestToast());
        // The callback finishes itself after a cancel, and the payment screen launches nothing.
        assertTrue(callback.isFinishing());
        assertNull(started());

        WXAPIFactory.payAnswersPaid = true;
        submit(a, R.id.pay_weixin);
        callback = AppDriver.next(1000);
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(callback.isFinishing());
        Intent tickets = started();
        assertEquals(MainActivity.class.getName(), tickets.getComponent().getClassName());
        assertEquals("couponFragmet", tickets.getStringExtra("TabFlag"));

        String goods = goodsOrder();
        a = open(3, "3", goods, 49.0);
        submit(a, R.id.pay_weixin);
        assertEquals(WXPayEntryActivity.class, AppDriver.next(1000).getClass());
        // The goods type also goes through the WeChat callback, but it then opens OrdersActivity
        // instead of the coupon tab.
        assertEquals(OrdersActivity.class.getName(), started().getComponent().getClassName());
    }
}
