/*
 * Robolectric tests of the fast-order list and detail screens against the local backend with a
 * logged-in user. orders launches the list screen, tab takes the pull-to-refresh list from the
 * pager's page n, select switches to a tab so it loads, and numbers turns a tab's rows into their
 * order-number texts, which count and the assertions read. Confirming receipt is tried first on an
 * unpaid order and again after its payment record is marked paid in the store, and the list screen
 * gets the outcome through receiveResult.
 */
package com.valsalia.aifengxiang.activitys.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.coupons.adapter.CouponsViewpagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyFastedOrderTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
        AppDriver.login();
    }

    static Activity orders() {
        Activity a = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MyFastedOrderActivity.class));
        AppDriver.settle(1000);
        return a;
    }

    /** The list of tab n (0 open, 1 done). */
    static PullToRefreshListView tab(Activity a, int n) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        // Page n is fetched from the pager's adapter; its root view holds the list under
        // pull_refresh_list.
        View page = ((CouponsViewpagerAdapter) pager.getAdapter()).getItem(n).getView();
        return (PullToRefreshListView) page.findViewById(R.id.pull_refresh_list);
    }

    static void select(Activity a, int n) {
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(n);
        AppDriver.settle(1000);
    }

    /** The order numbers a tab lists, or "" when it shows its empty layout. */
    static String numbers(PullToRefreshListView list) {
        // A hidden list stands for the empty layout, hence the empty string.
        if (list.getVisibility() != View.VISIBLE) {
            return "";
        }
        ListView lv = list.getRefreshableView();
        StringBuilder out = new StringBuilder();
        // Walks adapter positions between headers and footers, inflating each row fresh, so rows
        // off screen are read too.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            out.append(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.order_number)).getText()).append(' ');
        }
        // The trim drops the space left after the last number.
        return out.toString().trim();
    }

    static int count(PullToRefreshListView list) {
        // Splitting an empty string yields one element, so an empty tab counts as 1; the tests
        // call this only on tabs that hold orders.
        return numbers(list).split(" ").length;
    }

    static String toast() {
        // Waits 500 ms first so the reply that raises the toast has arrived.
        AppDriver.settle(500);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void openOrderIsConfirmedReceivedAndMovesToDone() {
        Activity orders = orders();
        assertEquals("订单号:AFX202612150002", numbers(tab(orders, 0)));
        assertEquals("", numbers(tab(orders, 1))); // a tab loads when it is selected
        select(orders, 1);
        assertEquals("订单号:AFX202611250001", numbers(tab(orders, 1)));

        // A true pull on a tab holding one order leaves the same single order listed.
        AppDriver.pull(tab(orders, 0), true);
        assertEquals("订单号:AFX202612150002", numbers(tab(orders, 0)));
        ListView open = tab(orders, 0).getRefreshableView();
        // Position 1 is the first order under the header; the intent it starts is launched here by
        // the test, since Robolectric only records the start.
        open.performItemClick(null, 1, 0);
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity detail = AppDriver.launch(request);
        assertEquals(MyFastedDetailActivity.class, detail.getClass());
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("牛肉干"));
        TextView confirm = (TextView) detail.findViewById(R.id.submit_order);
        assertEquals("确认收货", confirm.getText().toString());

        confirm.performClick();
        // The first confirm is refused and the detail screen stays open while the order is unpaid.
        assertEquals("订单未支付", toast());
        assertFalse(detail.isFinishing());
        // Marks this order's payment record paid straight in the store so the second confirm
        // succeeds.
        BackendServer.store.getAsJsonArray("pay").forEach(e -> {
            if (e.getAsJsonObject().get("order").getAsString().equals("AFX202612150002")) {
                e.getAsJsonObject().addProperty("paid", true);
            }
        });
        confirm.performClick();
        assertEquals("确认收货成功", toast());
        assertTrue(detail.isFinishing());
        // Hands the detail's result back to the list screen, after which tab 0 no longer lists the
        // order.
        shadowOf(orders).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        AppDriver.settle(1000);
        assertEquals("", numbers(tab(orders, 0)));

        Activity again = orders();
        assertEquals("", numbers(tab(again, 0)));
        select(again, 1);
        // Both orders now show in the done tab, the newly received one first.
        assertEquals("订单号:AFX202612150002 订单号:AFX202611250001", numbers(tab(again, 1)));
        ListView done = tab(again, 1).getRefreshableView();
        done.performItemClick(null, 1, 0);
        assertEquals("已收货", ((TextView) AppDriver.next(1000).findViewById(R.id.submit_order)).getText().toString());
    }

    @Test
    public void eachTabPagesFromItsOwnStartAndAPulledTabMayBeLeft() {
        // Adds ten copies each of orders 1 and 2 through AppDriver.copies, so tab 0 reaches 11
        // after one true pull and the done tab starts with a page of 10.
        AppDriver.copies("flashorders", "foid", 1, 10);
        AppDriver.copies("flashorders", "foid", 2, 10);
        ActivityController<MyFastedOrderActivity> c = Robolectric.buildActivity(MyFastedOrderActivity.class).setup();
        AppDriver.settle(1000);
        Activity a = c.get();
        AppDriver.pull(tab(a, 0), true);
        assertEquals(11, count(tab(a, 0)));
        select(a, 1);
        PullToRefreshListView done = tab(a, 1);
        assertEquals(10, count(done));
        // Checks the done tab's paging from its own first page, whatever paging tab 0 has done.
        AppDriver.assertPagesAndStartsOver(done, () -> count(done), 10);
        AppDriver.pullAndLeave(c, done);
    }
}
