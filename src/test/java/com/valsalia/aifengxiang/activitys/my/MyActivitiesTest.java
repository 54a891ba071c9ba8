/*
 * Robolectric tests of the my-activities, event-detail and my-tasks screens against the local
 * backend, run with a logged-in user. Screens are reached through the My tab of MainActivity or
 * launched directly, and each tab's list is fetched with CouponsTest.page. rows reads every data
 * row from the wrapped adapter, so rows off screen count too, while row returns the laid-out view
 * so its buttons can be clicked. started drains the queue of started activities and returns the
 * newest, so a test calls it once to clear older intents and again after the tap it checks.
 */
package com.valsalia.aifengxiang.activitys.my;

import static com.valsalia.aifengxiang.activitys.coupons.CouponsTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.shareGetMoeny.TaskHallDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyActivitiesTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
        AppDriver.login();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens a screen from the My tab's entry. */
    private static Activity fromMyTab(int entry) {
        // Opens the My tab on the main screen, taps the entry and takes the activity that tap
        // started from AppDriver.next, then settles so its lists load.
        Activity main = AppDriver.launch(new Intent(app(), MainActivity.class));
        main.findViewById(R.id.my_layout).performClick();
        AppDriver.settle(500);
        main.findViewById(entry).performClick();
        Activity screen = AppDriver.next(2000);
        AppDriver.settle(1000);
        return screen;
    }

    private static List<String> rows(PullToRefreshListView list) {
        List<String> out = new ArrayList<>();
        // A hidden list means the tab shows its empty layout, counted as no rows.
        if (list.getVisibility() != View.VISIBLE) {
            return out;
        }
        ListView lv = list.getRefreshableView();
        // The list view's adapter wraps the data adapter with header and footer views; unwrapping
        // gives data positions that start at 0.
        ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row is inflated fresh with no recycled view, and its texts are joined with
            // spaces so one contains check can test several fields.
            out.add(String.join(" ", AppDriver.texts(rows.getView(i, null, lv))));
        }
        return out;
    }

    /** The laid-out row i of a list, as the user sees it. */
    private static View row(PullToRefreshListView list, int i) {
        ListView lv = list.getRefreshableView();
        // Turns data index i into a child index by adding the header count and subtracting the
        // first visible position; with one header and the list at the top, row 0 is child 1.
        return lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
    }

    private static Intent started() {
        Intent last = null;
        // Reads until the queue is empty, so the result is the most recent start, or null when
        // nothing started.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    @Test
    public void myActivitiesByStateWithDetailUsePayAndCancel() {
        Activity mine = fromMyTab(R.id.my_activity_text);
        TabLayout tabs = (TabLayout) mine.findViewById(R.id.tablayout);
        // Tabs 1, 2 and 3 are then expected to hold one row, a row naming the event, and no rows.
        assertEquals("待参加", tabs.getTabAt(2).getText().toString());
        assertEquals(1, rows(page(mine, R.id.viewpager, 1)).size());
        assertTrue(rows(page(mine, R.id.viewpager, 2)).get(0).contains("西湖龙井品茶会"));
        assertEquals(0, rows(page(mine, R.id.viewpager, 3)).size());
        PullToRefreshListView all = page(mine, R.id.viewpager, 0);
        List<String> orders = rows(all);
        assertEquals(2, orders.size());
        assertTrue(orders.get(0), orders.get(0).contains("亲子手工陶艺") && orders.get(0).contains("待付款"));
        // Clears earlier starts so the null check below sees only the pay tap.
        started();
        // Tapping pay on the view AppDriver.reuse returns for rows 0 and 1 must start no screen.
        AppDriver.reuse(all.getRefreshableView(), 0, 1).findViewById(R.id.my_activity_pay).performClick();
        assertNull(started());
        assertEquals("去支付", ((TextView) AppDriver.reuse(all.getRefreshableView(), 1, 0).findViewById(R.id.my_activity_pay)).getText().toString());
        // Position 2, counting the header, is the second order; its detail opens as a popup, not
        // an activity.
        all.getRefreshableView().performItemClick(null, 2, 0);
        AppDriver.settle(800);
        View detail = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertTrue(AppDriver.texts(detail).contains("小蜂(13800000000)"));
        // Using the order from the detail popup moves it to the finished state, which its row
        // shows once the reply has come.
        detail.findViewById(R.id.my_actions_detail_use_layout).performClick();
        AppDriver.settle(1500);
        assertTrue(rows(all).get(1).contains("已完成"));
        assertEquals("取消订单", ((TextView) AppDriver.reuse(all.getRefreshableView(), 1, 0).findViewById(R.id.my_activity_cancle)).getText().toString());
        // Row 0 is the unpaid order; its pay button starts PaymentActivity with the order id as a
        // string, the order number and the price as a double.
        row(all, 0).findViewById(R.id.my_activity_pay).performClick();
        Intent pay = started();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("id"));
        assertEquals("AFX2026121200015", pay.getStringExtra("order"));
        assertEquals(58.0, pay.getDoubleExtra("price", 0), 0);
        // Cancelling shows the success toast and takes the row out of the list.
        row(all, 0).findViewById(R.id.my_activity_cancle).performClick();
        AppDriver.settle(1500);
        assertEquals("取消订单成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(all).size());
        int left = 0;
        // Counts store records still carrying orid 2; zero means the cancel reached the backend.
        for (JsonElement e : BackendServer.store.getAsJsonArray("offlinerecords")) {
            left += e.getAsJsonObject().get("orid").getAsInt() == 2 ? 1 : 0;
        }
        assertEquals(0, left);

        // A fresh screen loads again from the backend, and tab 3, empty before, now lists the
        // cancelled order.
        Activity again = AppDriver.launch(new Intent(app(), MyActionsActivity.class));
        assertEquals(1, rows(page(again, R.id.viewpager, 3)).size());
    }

    @Test
    public void aRefusedCancelLeavesNoStaleRowsPagingRestartsOnPullDownAndAPulledListMayBeLeft() {
        ActivityController<MyActionsActivity> c = Robolectric.buildActivity(MyActionsActivity.class).setup();
        AppDriver.settle(1000);
        PullToRefreshListView all = page(c.get(), R.id.viewpager, 0);
        // With a record taken out of the store the cancel is refused, and the list must then hold
        // only header and footer views, with no stale order rows.
        BackendServer.store.getAsJsonArray("offlinerecords").remove(1);
        row(all, 0).findViewById(R.id.my_activity_cancle).performClick();
        AppDriver.settle(1000);
        ListView lv = all.getRefreshableView();
        assertEquals(lv.getHeaderViewsCount() + lv.getFooterViewsCount(), lv.getCount());

        // Grows offlinerecords through AppDriver.copies; a false pull then shows a first page of
        // 10 rows and a true pull brings the remaining one for 11.
        AppDriver.copies("offlinerecords", "orid", 1, 10);
        AppDriver.pull(all, false);
        assertEquals(10, rows(all).size());
        AppDriver.pull(all, true);
        assertEquals(11, rows(all).size());
        // A false pull restarts from the first page, so the following true pull ends at 11 again
        // rather than adding rows twice.
        AppDriver.pull(all, false);
        AppDriver.pull(all, true);
        assertEquals(11, rows(all).size());
        AppDriver.pullAndLeave(c, all);
    }

    @Test
    public void eventDetailTappedBeforeItsRepliesWaitsThenSignsUpToPayment() {
        Activity d;
        // The server holds its replies while the user taps.
        synchronized (BackendServer.class) {
            // The screen is built and sign-up, share and the share_weixin option are tapped while
            // no reply has arrived yet.
            d = Robolectric.buildActivity(MyActionsDetailActivity.class, new Intent(app(), MyActionsDetailActivity.class).putExtra("id", 1)).setup().get();
            d.findViewById(R.id.offline_detail_signup).performClick();
            d.findViewById(R.id.share_layout).performClick();
            shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.share_weixin).performClick();
        }
        // Once the lock is released the replies arrive, and a second sign-up tap opens the form
        // popup.
        AppDriver.settle(1500);
        d.findViewById(R.id.offline_detail_signup).performClick();
        AppDriver.settle(300);
        View form = shadowOf(app()).getLatestPopupWindow().getContentView();
        ((EditText) form.findViewById(R.id.name_edit)).setText("小蜂");
        ((EditText) form.findViewById(R.id.phone_edit)).setText("13800000000");
        ((ListView) form.findViewById(R.id.ticket_price_listview)).getChildAt(0).findViewById(R.id.increase_tickets_Num).performClick();
        started();
        form.findViewById(R.id.price_confirm).performClick();
        Activity pay = AppDriver.next(3000);
        assertEquals(PaymentActivity.class, pay.getClass());
        JsonElement order = null;
        // Keeps the last record in the store, the order just created, whose orid must be the id
        // handed to payment.
        for (JsonElement e : BackendServer.store.getAsJsonArray("offlinerecords")) {
            order = e;
        }
        assertEquals(order.getAsJsonObject().get("orid").getAsString(), pay.getIntent().getStringExtra("id"));
    }

    @Test
    public void myTasksByStateOpenTheTask() {
        Activity tasks = fromMyTab(R.id.all_tasks_text);
        // Tab 1 is empty and tab 2 lists the year-end task before the all tab is checked.
        assertEquals(0, rows(page(tasks, R.id.order_viewpager, 1)).size());
        assertTrue(rows(page(tasks, R.id.order_viewpager, 2)).get(0).contains("分享年终大促"));
        PullToRefreshListView all = page(tasks, R.id.order_viewpager, 0);
        assertEquals(1, rows(all).size());
        // Position 1 is the single task under the header; it opens the task detail with id 13.
        all.getRefreshableView().performItemClick(null, 1, 0);
        Intent open = started();
        assertEquals(TaskHallDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(13, open.getIntExtra("id", 0));
    }
}
