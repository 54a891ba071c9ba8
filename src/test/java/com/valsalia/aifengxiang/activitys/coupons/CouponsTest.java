/*
 * Exercises the coupon catalogue, the coupon detail and the ticket tab of MainActivity against the
 * backend's JSON store. Tests open screens with AppDriver, tap and pull as a user would, and then
 * check both the rows shown and the rows left in BackendServer.store. setUp restarts and reseeds
 * the backend before each test, so store edits made by one test do not reach the next. The public
 * static helpers locate pages, rows, popups and started intents, and wrap paging, use and share
 * checks that take a screen or list as input.
 */
package com.valsalia.aifengxiang.activitys.coupons;

import static com.valsalia.aifengxiang.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.login.LoginActivity;
import com.valsalia.aifengxiang.activitys.my.PaymentActivity;
import com.valsalia.aifengxiang.adapter.FragmentPagerAdapter;
import com.valsalia.aifengxiang.data.TicketsData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Selects page n of the pager, as its tab does, and gives that page's list. */
    public static PullToRefreshListView page(Activity a, int pagerId, int n) {
        ViewPager pager = (ViewPager) a.findViewById(pagerId);
        // The page is selected on the pager directly, and the settle gives its fragment time to
        // create its view and load its first page.
        pager.setCurrentItem(n);
        AppDriver.settle(1500);
        // The list is looked up in the fragment that the pager's adapter returns for index n, so
        // that fragment must already have a view; a null view makes findViewById throw.
        View v = ((FragmentPagerAdapter) pager.getAdapter()).getItem(n).getView();
        return (PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
    }

    public static boolean empty(PullToRefreshListView list) {
        // Both conditions must hold: the empty layout beside the list is visible and the list
        // itself is GONE, so a list that is merely hidden does not count as empty.
        return ((View) list.getParent()).findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE
                && list.getVisibility() == View.GONE;
    }

    /** The text of each row of a list, joined. */

    public static void tapRow(PullToRefreshListView list, int i) {
        // Data row i sits at list position i + 1, which assumes exactly one header view before the
        // data rows; no view and an id of 0 are passed with the position.
        list.getRefreshableView().performItemClick(null, i + 1, 0);
        AppDriver.settle(800);
    }

    public static PopupWindow popup() {
        // This is the most recent popup the host recorded, which can be one already dismissed; it
        // is null only if no popup has been shown at all.
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** The activity intent started last (the host's queue gives the newest first); the older ones are dropped. */
    public static Intent started() {
        // The head of the queue is kept and the rest is cleared, so the next call sees only starts
        // made after this one; the result is null when nothing started.
        Intent last = shadowOf(app()).getNextStartedActivity();
        shadowOf(app()).clearNextStartedActivities();
        return last;
    }

    /**
     * The first list tab of the screen pages its stored rows in place on a pull-up; after a switch to
     * the next tab and back it starts over at its first page, and a pull-up pages again.
     */
    public static PullToRefreshListView assertPagesAgainAfterATabSwitch(Activity a) {
        // The counts assume 12 stored rows and a first page of 10: a pull-up appends the other 2
        // for 12 in all.
        PullToRefreshListView list = page(a, R.id.viewpager, 0);
        AppDriver.pull(list, true);
        assertEquals(12, rows(list).size());
        // A first visible position above 0 shows the list kept its scroll place when it paged,
        // instead of jumping back to the top.
        assertTrue(list.getRefreshableView().getFirstVisiblePosition() > 0);
        // Switching to the next tab and back must drop the second page, so the list is back to its
        // first 10 rows.
        page(a, R.id.viewpager, 1);
        page(a, R.id.viewpager, 0);
        assertEquals(10, rows(list).size());
        AppDriver.pull(list, true);
        assertEquals(12, rows(list).size());
        return list;
    }

    /** Uses row {@code i} through its detail popup: the list starts over at its first page, and a pull-up pages again. */
    public static void assertAUseStartsOver(PullToRefreshListView list, int i) {
        // The counts assume 12 unused rows before the use: one is used, 11 remain, the list
        // restarts at its first page of 10, and a pull-up brings the eleventh.
        tapRow(list, i);
        popup().getContentView().findViewById(R.id.tickets_detail_use_layout).performClick();
        AppDriver.settle(1000);
        // The same popup is still the latest one, since the use opens no other popup.
        popup().getContentView().findViewById(R.id.tickets_detail_close).performClick();
        assertEquals(10, rows(list).size());
        AppDriver.pull(list, true);
        assertEquals(11, rows(list).size());
    }

    /** Taps claim, call and share on a detail whose reply did not load: nothing starts and no popup opens. */
    public static void assertIgnoresTaps(Activity d) {
        // Earlier starts are drained first, so the null check below sees only starts caused by
        // these taps.
        started();
        d.findViewById(R.id.coupon_detail_receive).performClick();
        d.findViewById(R.id.coupon_detail_phone).performClick();
        d.findViewById(R.id.share_layout).performClick();
        AppDriver.settle(500);
        assertNull(started());
        // A null popup means none was ever shown in this test, not merely that one was closed.
        assertNull(popup());
    }

    /** Shares from the popup the share view opened, and checks the WeChat stand-in answers in WXEntryActivity. */
    public static void assertShares(View shareView) {
        shareView.performClick();
        popup().getContentView().findViewById(R.id.share_weixin).performClick();
        // The share button must close the popup and start the entry activity named below.
        assertFalse(popup().isShowing());
        assertEquals("com.valsalia.aifengxiang.wxapi.WXEntryActivity", started().getComponent().getClassName());
    }

    public static void assertIcon(Activity a, int mipmap) {
        // The drawable is compared by the resource id it was created from, so the check works
        // without rendering the icon.
        assertEquals(mipmap, shadowOf(((ImageView) a.findViewById(R.id.collet_image)).getDrawable()).getCreatedFromResId());
    }

    public static JsonObject row(String table, String field, Object value) {
        for (JsonElement e : BackendServer.store.getAsJsonArray(table)) {
            // Fields are compared as strings, so a value of 2 matches a stored 2 or "2"; every row
            // of the table needs the field, or get returns null and the call throws. The first
            // match is returned, or null when there is none.
            if (e.getAsJsonObject().get(field).getAsString().equals(String.valueOf(value))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static boolean favorite(int type, int id) {
        for (JsonElement e : BackendServer.store.getAsJsonArray("favorites")) {
            JsonObject f = e.getAsJsonObject();
            // Only rows of uid 1, the seed user that AppDriver.login signs in, are counted; the
            // coupon tests pass type 4.
            if (f.get("uid").getAsInt() == 1 && f.get("type").getAsInt() == type && f.get("id").getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Activity detail(int clid) {
        // The coupon id travels as an int extra named id; an id with no stored coupon gives a
        // detail whose reply did not load.
        return AppDriver.launch(new Intent(app(), CouponsDetailActivity.class).putExtra("id", clid));
    }

    private static Activity ticketsTab() {
        // Each call launches a fresh MainActivity, opens its tickets tab and settles, so the lists
        // reflect the store as it stands now.
        Activity main = AppDriver.launch(new Intent(app(), MainActivity.class));
        main.findViewById(R.id.coupons_layout).performClick();
        AppDriver.settle(1500);
        return main;
    }

    @Test
    public void catalogueFromHomeHasATabPerCategoryPagedListsAndOpensTheDetail() {
        Activity main = AppDriver.launch(new Intent(app(), MainActivity.class));
        // The home screen is given time to load before its coupons entry is tapped.
        AppDriver.settle(1000);
        main.findViewById(R.id.coupons_home_layout).performClick();
        Activity list = AppDriver.next(1000);
        assertEquals(UserCouponsActivity.class, list.getClass());
        TabLayout tabs = (TabLayout) list.findViewById(R.id.coupon_tablayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("娱乐", tabs.getTabAt(1).getText());
        // The first category holds 12 coupons: 10 on the first page, 2 more after a pull-up, and
        // back to 10 after a pull-down reload.
        PullToRefreshListView food = page(list, R.id.coupon_viewpager, 0);
        assertEquals(10, rows(food).size());
        assertTrue(rows(food).get(0).contains("西湖醋鱼双人餐"));
        AppDriver.pull(food, true);
        assertEquals(12, rows(food).size());
        assertTrue(rows(food).get(11).contains("葱包桧早餐券"));
        assertTrue(food.getRefreshableView().getFirstVisiblePosition() > 0);
        AppDriver.pull(food, false);
        assertEquals(10, rows(food).size());
        AppDriver.pull(food, true);
        // The second category's list is loaded on its own and holds a single row.
        assertEquals(1, rows(page(list, R.id.coupon_viewpager, 1)).size());
        // Row 11, the last of the 12, exists only because the list was paged again after the
        // reload.
        tapRow(food, 11);
        Activity detail = AppDriver.next(1000);
        assertEquals(CouponsDetailActivity.class, detail.getClass());
        assertEquals("葱包桧早餐券", text(detail, R.id.coupon_detail_name));
    }

    @Test
    public void anEmptyCategoryShowsTheEmptyLayout() {
        Activity list = AppDriver.launch(new Intent(app(), UserCouponsActivity.class).putExtra("city", "上海市"));
        assertFalse(empty(page(list, R.id.coupon_viewpager, 0)));
        assertTrue(empty(page(list, R.id.coupon_viewpager, 1)));
    }

    @Test
    public void detailShowsTheCouponAndBookmarksCallsSharesAndGoesToMyTickets() {
        // Login is needed for the bookmark; favorite checks for the stored row of uid 1.
        AppDriver.login();
        Activity d = detail(1);
        assertEquals("西湖醋鱼双人餐", text(d, R.id.coupon_detail_name));
        assertTrue(text(d, R.id.remain_time).startsWith("剩余"));
        assertEquals("¥  88.0元", text(d, R.id.coupon_price));
        assertEquals("原价：  ¥158.0元", text(d, R.id.price_text));
        assertEquals("西湖区北山街12号", text(d, R.id.coupon_detail_address));
        assertEquals("2026-12-01至2030-12-31", text(d, R.id.coupon_detail_time));
        assertIcon(d, R.mipmap.collection_icon);
        // Each tap toggles the bookmark: the first adds the favorites row and switches the icon to
        // red, and the second removes the row and restores the icon.
        d.findViewById(R.id.collection_layout).performClick();
        AppDriver.settle(800);
        assertIcon(d, R.mipmap.collection_red_icon);
        assertTrue(favorite(4, 1));
        d.findViewById(R.id.collection_layout).performClick();
        AppDriver.settle(800);
        assertIcon(d, R.mipmap.collection_icon);
        assertFalse(favorite(4, 1));

        // The phone button starts a dial intent with the shop's number, not a direct call.
        d.findViewById(R.id.coupon_detail_phone).performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-87000001", dial.getDataString());
        assertShares(d.findViewById(R.id.share_layout));

        // The tickets button finishes the detail and starts MainActivity; that intent is handed to
        // a fresh MainActivity as a new intent, which must then show its tab layout.
        d.findViewById(R.id.coupon_detail_tickets).performClick();
        Intent toMain = started();
        assertTrue(d.isFinishing());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.newIntent(toMain);
        AppDriver.settle(1500);
        assertTrue(main.get().findViewById(R.id.tablayout).isShown());
    }

    @Test
    public void claimAsksForLoginThenOpensPaymentAndThePaidTicketIsListed() {
        Activity d = detail(2);
        // While logged out, the claim starts the login screen for a result; that start is recorded
        // on the activity, not in the application's queue.
        d.findViewById(R.id.coupon_detail_receive).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivityForResult().intent.getComponent().getClassName());

        AppDriver.login();
        // A fresh detail is opened after login, and its claim leads to payment.
        d = detail(2);
        d.findViewById(R.id.coupon_detail_receive).performClick();
        AppDriver.settle(800);
        // The payment intent carries type 4, the id as the string "2", the price 49.0 as a double,
        // and an order key that must match a stored pay row.
        Intent pay = started();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(4, pay.getIntExtra("type", 0));
        assertEquals("2", pay.getStringExtra("id"));
        assertEquals(49.0, pay.getDoubleExtra("price", 0), 0);
        assertEquals(49, row("coupons", "clid", 2).get("clshengyu").getAsInt());
        JsonObject order = row("pay", "order", pay.getStringExtra("order"));
        assertNotNull(order);
        // The order is not yet paid, so the coupon must not appear among the unused tickets.
        assertFalse(rows(page(ticketsTab(), R.id.viewpager, 0)).toString().contains("龙井虾仁单人餐"));

        // Marking the stored order paid is enough for it to be listed: 2 unused tickets, with this
        // one first, ahead of the seed ticket.
        order.addProperty("paid", true);
        List<String> unused = rows(page(ticketsTab(), R.id.viewpager, 0));
        assertEquals(2, unused.size());
        assertTrue(unused.get(0).contains("龙井虾仁单人餐"));
    }

    @Test
    public void ticketsListByStateAndAnUnusedOneIsUsedAndShared() {
        AppDriver.login();
        Activity main = ticketsTab();
        // In the seed data the overdue tab (page 2), the used tab (page 1) and the unused tab
        // (page 0) each hold one ticket.
        List<String> overdue = rows(page(main, R.id.viewpager, 2));
        assertEquals(1, overdue.size());
        assertTrue(overdue.get(0).contains("藕粉礼盒兑换券"));
        assertEquals(1, rows(page(main, R.id.viewpager, 1)).size());
        PullToRefreshListView unused = page(main, R.id.viewpager, 0);
        assertEquals(1, rows(unused).size());
        tapRow(unused, 0);
        View sheet = popup().getContentView();
        assertEquals("西湖醋鱼双人餐", ((TextView) sheet.findViewById(R.id.tickets_detail_name)).getText().toString());
        assertEquals("88.0", ((TextView) sheet.findViewById(R.id.tickets_detail_price)).getText().toString());
        assertShares(sheet.findViewById(R.id.tickets_detail_share));

        // Using the ticket marks its record used in the store, empties the unused list and
        // disables the use button, while sharing from the same sheet still works.
        sheet.findViewById(R.id.tickets_detail_use_layout).performClick();
        AppDriver.settle(1000);
        assertEquals("used", row("couponrecords", "crid", 1).get("crstate").getAsString());
        assertTrue(empty(unused));
        assertFalse(sheet.findViewById(R.id.tickets_detail_use_layout).isEnabled());
        assertShares(sheet.findViewById(R.id.tickets_detail_share));
        // The used tab now holds the seed used ticket plus the one just used.
        PullToRefreshListView usedList = page(main, R.id.viewpager, 1);
        ListView lv = usedList.getRefreshableView();
        List<String> used = rows(usedList);
        assertEquals(2, used.size());
        assertTrue(used.toString().contains("西湖醋鱼双人餐"));
        ((TicketsData.TicketsBean) lv.getAdapter().getItem(lv.getHeaderViewsCount())).setCrstate("kgq");
        // After the first used item's state is changed in memory, reusing row 0's view for row 1
        // must hide the state layout, and reusing row 1's view for row 0 must leave no background
        // on the type label; this checks that recycled views are reset.
        assertEquals(View.GONE, AppDriver.reuse(lv, 0, 1).findViewById(R.id.ticket_state_layout).getVisibility());
        assertNull(AppDriver.reuse(lv, 1, 0).findViewById(R.id.coupons_type).getBackground());
    }

    @Test
    public void ticketPagingStartsOverAfterAUseOrATabSwitchAndAPullLeftUnfinishedIsDropped() {
        // Adds 11 unused records (crid 100 to 110, clid 4 to 14), each with a paid pay row
        // pointing at it. With the seed ticket the unused tab holds 12 rows, as the paging helpers
        // expect.
        for (int i = 0; i < 11; i++) {
            BackendServer.store.getAsJsonArray("couponrecords").add(JsonParser.parseString(
                    "{crid:" + (100 + i) + ",clid:" + (4 + i) + ",uid:1,crstate:'unused'}"));
            BackendServer.store.getAsJsonArray("pay").add(JsonParser.parseString(
                    "{order:'T" + i + "',type:4,uid:1,price:1,paid:true,ref:" + (100 + i) + "}"));
        }
        AppDriver.login();
        // The controller is kept so that pullAndLeave can pause, stop and destroy the screen while
        // a reload is pending.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.coupons_layout).performClick();
        AppDriver.settle(1500);
        PullToRefreshListView unused = assertPagesAgainAfterATabSwitch(main.get());
        assertAUseStartsOver(unused, 0);
        // Nothing further is asserted: leaving mid-reload passes when the late reply is handled
        // without throwing.
        AppDriver.pullAndLeave(main, unused);
    }

    @Test
    public void aDetailThatDidNotLoadIgnoresClaimCallAndShare() {
        AppDriver.login();
        // Id 999 matches no stored coupon, so the detail's reply carries nothing to show.
        assertIgnoresTaps(detail(999));
    }
}
