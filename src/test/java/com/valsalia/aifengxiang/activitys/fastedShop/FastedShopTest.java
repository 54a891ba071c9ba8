/*
 * Exercises the shop screens against the seeded backend, with the seed user logged in before every
 * test: the type list with its paged items, search, the item detail, order submission with address
 * and note, payment, and the tabbed store. The helpers read data rows from the laid-out children
 * of a ListView, tap the plus and minus buttons on a row, and read the latest toast. Tests read or
 * edit backend tables directly through BackendServer.store, for example to grant membership or to
 * check the order the app wrote.
 */
package com.valsalia.aifengxiang.activitys.fastedShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.coupons.adapter.CouponTypePagerAdapter;
import com.valsalia.aifengxiang.activitys.my.GoodsAddressActivity;
import com.valsalia.aifengxiang.activitys.my.PaymentActivity;
import com.valsalia.aifengxiang.activitys.my.UserMemberActivity;
import com.valsalia.aifengxiang.activitys.shareShop.ShopTest;
import com.valsalia.aifengxiang.data.UserData;
import com.valsalia.aifengxiang.util.PrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FastedShopTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
        AppDriver.login();
    }

    static Activity launch(Class<? extends Activity> type) {
        return AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static Intent started() {
        Intent last = null;
        // Drains the whole queue and returns the last intent read, while CouponsTest.started keeps
        // the first; with a single start pending, both give the same intent. The result is null
        // when nothing started.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    static String text(Activity a, int id) {
        // Searching from the decor view finds ids anywhere in the window.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    static int rows(ListView lv) {
        // Counts data rows only, leaving out the header and footer views the pull-to-refresh list
        // adds.
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    static View row(ListView lv, int i) {
        // Maps a data index to a child index: with 1 header and the first visible position at 0,
        // data row 2 is child 3. A row that is not laid out gives null.
        return lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
    }

    /** Whether a label under v, shown or not, reads text. */
    static boolean says(View v, String text) {
        // Unlike AppDriver.texts, hidden views are searched too, and the OR keeps the search going
        // after a match.
        boolean found = v instanceof TextView && ((TextView) v).getText().toString().equals(text);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found |= says(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    /** Taps + (n > 0) or − (n < 0) on row i |n| times and returns the count it shows. */
    static String tap(ListView lv, int i, int n) {
        for (int k = 0; k < Math.abs(n); k++) {
            // The row is looked up again for each tap. The sign of n picks plus or minus, and its
            // size picks the tap count.
            row(lv, i).findViewById(n > 0 ? R.id.increase_fasted_Num : R.id.reduce_fasted_num).performClick();
        }
        AppDriver.settle(100);
        // Starting from a count of 0, tap(items, 0, 3) shows "3", and a following tap(items, 0,
        // -1) shows "2".
        return ((TextView) row(lv, i).findViewById(R.id.fasted_num)).getText().toString();
    }

    static Activity openRow(ListView lv, int i) {
        // The click is given the row view and its list position with headers counted; the result
        // is the activity started within a second, or null.
        lv.performItemClick(row(lv, i), i + lv.getHeaderViewsCount(), 0);
        return AppDriver.next(1000);
    }

    static String toast() {
        // The latest toast of the whole test is read, so the settle lets a pending toast appear
        // first; otherwise an older text would be returned.
        AppDriver.settle(300);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A paid month plan for the seed user, as a paid membership order leaves it in the backend. */
    static void makeMember() {
        // Adds a paid type 7 order for uid 1 with today's date at 00:00 as its time. The tests
        // rely on this row alone to see member prices.
        JsonObject p = new JsonObject();
        p.addProperty("order", "TESTMEMBER");
        p.addProperty("type", 7);
        p.addProperty("uid", 1);
        p.addProperty("price", 8.0);
        p.addProperty("paid", true);
        p.addProperty("ref", "1");
        p.addProperty("time", LocalDate.now() + " 00:00");
        BackendServer.store.getAsJsonArray("pay").add(p);
    }

    @Test
    public void shopListsTypesPagesItemsAndTotalsAtMemberPrice() {
        // Membership is granted before the shop opens, so its totals use member prices.
        makeMember();
        launch(MainActivity.class).findViewById(R.id.super_store).performClick();
        Activity shop = AppDriver.next(1000);
        assertEquals(FastedActivity.class, shop.getClass());
        AppDriver.settle(1000);
        ListView types = (ListView) shop.findViewById(R.id.fasted_type_listview);
        // The seed data has 3 types, and the first type's list starts with a first page of 10.
        assertEquals(3, types.getCount());
        ListView items = list(shop);
        assertEquals(10, rows(items));
        assertEquals("红富士苹果", text(row(items, 0), R.id.fasted_name));
        PullToRefreshListView pulled = (PullToRefreshListView) shop.findViewById(R.id.pull_refresh_list);
        // The first type holds 11 items: a pull-up brings 11, a pull-down goes back to 10, and
        // another pull-up brings 11 again.
        AppDriver.assertPagesAndStartsOver(pulled, () -> rows(items), 10);
        // Tapping the first type again reloads it from its first page, which the next pull-up
        // extends to 11.
        types.performItemClick(types.getChildAt(0), 0, 0);
        AppDriver.settle(1000);
        AppDriver.pull(pulled, true);
        assertEquals(11, rows(items));
        assertEquals(1, ((UserData) new PrefHelper(shop).getObjectFromShare("userData")).getData().getUflash());

        // Nothing has been counted yet, so confirming is refused with a toast.
        shop.findViewById(R.id.confirm_text).performClick();
        assertEquals("请选择商品！", toast());
        types.performItemClick(types.getChildAt(1), 1, 0);
        AppDriver.settle(1000);
        assertEquals(1, rows(items));
        assertEquals("牛肉干", text(row(items, 0), R.id.fasted_name));
        // The second type holds one item; three pluses and one minus leave 2, and a total of 48.0
        // for 2 means 24.0 each at the member price.
        assertEquals("3", tap(items, 0, 3));
        assertEquals("2", tap(items, 0, -1));
        assertEquals("￥48.0", text(shop, R.id.submit_totoal_price));

        shop.findViewById(R.id.confirm_text).performClick();
        // Each button's start is read and drained with started(), so every check sees only the
        // start that button caused.
        assertEquals(FastedSubmitActivity.class.getName(), started().getComponent().getClassName());
        shop.findViewById(R.id.shop_search_image).performClick();
        assertEquals(FastedSearchActivity.class.getName(), started().getComponent().getClassName());
        shop.findViewById(R.id.member_text).performClick();
        assertEquals(UserMemberActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void searchFindsItemsCountsThemAndOpensTheDetail() {
        // Searching for this text finds 3 items; the count on row 1 goes 2 and then 1.
        Activity search = launch(FastedSearchActivity.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText("果");
        search.findViewById(R.id.search_layout).performClick();
        AppDriver.settle(1000);
        ListView lv = list(search);
        assertEquals(3, rows(lv));
        assertEquals("奇异果", text(row(lv, 1), R.id.fasted_name));
        assertEquals("2", tap(lv, 1, 2));
        assertEquals("1", tap(lv, 1, -1));
        Activity detail = openRow(lv, 1);
        assertEquals(FastedDetialActivity.class, detail.getClass());
        AppDriver.settle(500);
        assertEquals("奇异果", text(detail, R.id.goods_name));
        // Each tap on the price label re-sorts the results, and the second tap gives the reverse
        // of the first order.
        search.findViewById(R.id.price_text).performClick();
        AppDriver.settle(700);
        assertEquals(Arrays.asList("红富士苹果", "火龙果", "奇异果"), ShopTest.column(lv, R.id.fasted_name));
        search.findViewById(R.id.price_text).performClick();
        AppDriver.settle(700);
        assertEquals(Arrays.asList("奇异果", "火龙果", "红富士苹果"), ShopTest.column(lv, R.id.fasted_name));

        // Ten copies of the first flash row get fids 100 to 109 and names that match the next
        // search. With the original, 11 rows match: 10 on the first page and 1 more after a
        // pull-up.
        JsonArray flash = BackendServer.store.getAsJsonArray("flash");
        for (int i = 0; i < 10; i++) {
            JsonObject copy = flash.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("fid", 100 + i);
            copy.addProperty("fname", "苹果礼盒" + i);
            flash.add(copy);
        }
        ((EditText) search.findViewById(R.id.search_edit)).setText("苹果");
        search.findViewById(R.id.search_layout).performClick();
        AppDriver.settle(1000);
        assertEquals(10, rows(lv));
        PullToRefreshListView pulled = (PullToRefreshListView) search.findViewById(R.id.pull_refresh_list);
        AppDriver.pull(pulled, true);
        assertEquals(11, rows(lv));
        // A second pull-up at the end adds nothing, a new search restarts at the first page, a
        // pull-up reaches 11 again, and the label checked by says is not present.
        AppDriver.pull(pulled, true);
        search.findViewById(R.id.search_layout).performClick();
        AppDriver.settle(1000);
        AppDriver.pull(pulled, true);
        assertEquals(11, rows(lv));
        assertFalse(says(pulled, "没有更多了..."));
    }

    @Test
    public void detailShowsTheItemTotalsCollectsAndOrders() {
        // Without membership the detail shows the price 12.8 and the member price 9.9, and its
        // total uses 12.8 for a count of 1.
        Activity shop = launch(FastedActivity.class);
        AppDriver.settle(1000);
        Activity detail = openRow(list(shop), 0);
        AppDriver.settle(1000);
        assertEquals("红富士苹果", text(detail, R.id.goods_name));
        assertEquals("¥12.8", text(detail, R.id.goods_price));
        assertEquals("¥9.9", text(detail, R.id.fasted_member_price));
        assertEquals("12.8", text(detail, R.id.submit_totoal_price));
        assertEquals(1, ((ListView) detail.findViewById(R.id.shop_info_listview)).getCount());
        // Two pluses and one minus leave 2, so the total is 2 × 12.8 = 25.6.
        detail.findViewById(R.id.increase_shop_Num).performClick();
        detail.findViewById(R.id.increase_shop_Num).performClick();
        detail.findViewById(R.id.reduce_shop_num).performClick();
        assertEquals("2", text(detail, R.id.shop_num));
        assertEquals("￥25.6", text(detail, R.id.submit_totoal_price));

        // The collect button answers with a toast, and confirming opens the submit screen with the
        // count of 2.
        detail.findViewById(R.id.shop_collect).performClick();
        assertEquals("收藏成功！", toast());
        detail.findViewById(R.id.confirm_text).performClick();
        Activity submit = AppDriver.next(1000);
        assertEquals(FastedSubmitActivity.class, submit.getClass());
        assertEquals("共2件商品", text(submit, R.id.submit_num));
    }

    @Test
    public void submitTakesAnAddressAndNoteThenPaymentRefusesCommission() {
        Activity shop = launch(FastedActivity.class);
        AppDriver.settle(1000);
        ListView items = list(shop);
        // 2 of item 0 and 1 of item 1 total 41.4; with item 0 at 12.8 (25.6 for two), item 1 costs
        // 15.8.
        tap(items, 0, 2);
        tap(items, 1, 1);
        // Row 1's view reused for row 0 must show row 0's own count of 2, not the 1 it held.
        assertEquals("2", text(AppDriver.reuse(items, 1, 0), R.id.fasted_num));
        assertEquals("￥41.4", text(shop, R.id.submit_totoal_price));
        shop.findViewById(R.id.confirm_text).performClick();
        Activity submit = AppDriver.next(1000);
        AppDriver.settle(500);
        // The submit screen carries the 3 items and the 41.4 total, and shows the user's default
        // address.
        assertEquals("共3件商品", text(submit, R.id.submit_num));
        assertEquals("¥41.4", text(submit, R.id.submit_totoal_price));
        assertEquals("收货地址：浙江省杭州市西湖区文三路100号", text(submit, R.id.submit_address));

        submit.findViewById(R.id.submit_info_lyaout).performClick();
        // The picker is launched from the started intent, and tapping its second address sets its
        // result.
        Intent pick = started();
        Activity picker = AppDriver.launch(pick);
        assertEquals(GoodsAddressActivity.class, picker.getClass());
        AppDriver.settle(500);
        ListView addresses = (ListView) picker.findViewById(R.id.goods_list);
        addresses.performItemClick(addresses.getChildAt(1), 1, 0);
        // The picker's result code and intent are handed to the submit screen by hand, which then
        // shows the picked address.
        shadowOf(submit).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("收货地址：上海市上海市徐汇区漕溪北路8号", text(submit, R.id.submit_address));

        ((EditText) submit.findViewById(R.id.message_edit)).setText("放门口");
        submit.findViewById(R.id.confirm_text).performClick();
        Activity pay = AppDriver.next(1000);
        assertEquals(PaymentActivity.class, pay.getClass());
        // The newest order row holds uaid 2 after the second address was picked, the typed note,
        // and the items as fid and count pairs that match the taps.
        JsonObject order = last("flashorders");
        assertEquals(2, order.get("uaid").getAsInt());
        assertEquals("放门口", order.get("fowords").getAsString());
        assertEquals("[{\"fid\":1,\"fonum\":2},{\"fid\":2,\"fonum\":1}]", order.get("items").toString());
        assertEquals("订单号    " + order.get("foorder").getAsString(), text(pay, R.id.order_number));
        assertEquals("¥41.4", text(pay, R.id.total_price));

        // With the commission box ticked, submitting is refused by a toast; the payment screen
        // stays open and the newest pay row stays unpaid.
        pay.findViewById(R.id.pay_commission_checkbox).performClick();
        pay.findViewById(R.id.pay_submit).performClick();
        assertEquals("您好！您的商品不可以选择佣金支付！", toast());
        assertFalse(pay.isFinishing());
        assertFalse(last("pay").get("paid").getAsBoolean());
    }

    /** The newest row of a backend table. */
    static JsonObject last(String table) {
        // Walks the whole table and keeps the last row; an empty table gives null.
        JsonObject last = null;
        for (JsonElement e : BackendServer.store.getAsJsonArray(table)) {
            last = e.getAsJsonObject();
        }
        return last;
    }

    @Test
    public void detailShowsTheMemberTotalOnceMembershipAnswersAfterTheDetail() {
        ListView lv = list(launch(FastedActivity.class));
        AppDriver.settle(1000);
        lv.performItemClick(row(lv, 0), lv.getHeaderViewsCount(), 0);
        // The detail is built by hand from the started intent so that its controller can pause and
        // resume it.
        ActivityController<FastedDetialActivity> detail = Robolectric.buildActivity(FastedDetialActivity.class, started()).setup();
        AppDriver.settle(1000);
        assertEquals("12.8", text(detail.get(), R.id.submit_totoal_price));
        // Before membership the total shows the list price 12.8; after makeMember and a pause and
        // resume, the total shows the member price 9.9.
        makeMember();
        detail.pause().resume();
        AppDriver.settle(700);
        assertEquals("￥9.9", text(detail.get(), R.id.submit_totoal_price));
    }

    @Test
    public void tabStorePagesEachTypeByItselfInPlaceAndOpensTheTappedItem() {
        // Copies the stored row with fid 12 ten times under fids 340 to 349 (100 + 12 × 20 + i),
        // which is what lets the second tab's list page to 11.
        AppDriver.copies("flash", "fid", 12, 10);
        Activity shop = launch(FastedShopActivity.class);
        AppDriver.settle(1000);
        CouponTypePagerAdapter pages = (CouponTypePagerAdapter) ((ViewPager) shop.findViewById(R.id.coupon_viewpager)).getAdapter();
        PullToRefreshListView fruit = (PullToRefreshListView) pages.getItem(0).getView().findViewById(R.id.pull_refresh_list);
        // The first tab pages in place to 11 rows and keeps its scroll place.
        AppDriver.pull(fruit, true);
        assertEquals(11, rows(fruit.getRefreshableView()));
        assertTrue(fruit.getRefreshableView().getFirstVisiblePosition() > 0);
        ((TabLayout) shop.findViewById(R.id.coupon_tablayout)).getTabAt(1).select();
        // The settle lets the second tab's fragment load before its list is pulled.
        AppDriver.settle(500);
        PullToRefreshListView snacks = (PullToRefreshListView) pages.getItem(1).getView().findViewById(R.id.pull_refresh_list);
        AppDriver.pull(snacks, true);
        assertEquals(11, rows(snacks.getRefreshableView()));
        // Position 1 is the first data row after the single header, and it opens the detail of
        // that tab's first item.
        snacks.getRefreshableView().performItemClick(null, 1, 0);
        Activity detail = AppDriver.next(1000);
        AppDriver.settle(500);
        assertEquals("牛肉干", text(detail, R.id.goods_name));
    }
}
