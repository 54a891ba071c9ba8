/*
 * Robolectric tests for the free-offer flow. They cover opening the category-tabbed free list from
 * the home screen, the offer detail with bookmarking, dialing and sharing, and a claim that needs
 * login and works only once per user. They also cover the user's own free coupons split by state.
 * Each test starts the backend through AppDriver, drives screens with AppDriver and the static
 * helpers shared from CouponsTest, and checks both the views and the rows in BackendServer's
 * store. Taps that send a request are followed by AppDriver.settle so the reply has landed before
 * anything is asserted.
 */
package com.valsalia.aifengxiang.activitys.home;

import static com.valsalia.aifengxiang.activitys.coupons.CouponsTest.app;
import static com.valsalia.aifengxiang.activitys.coupons.CouponsTest.assertAUseStartsOver;
import static com.valsalia.aifengxiang.activitys.coupons.CouponsTest.assertIcon;
import static com.valsalia.aifengxiang.activitys.coupons.CouponsTest.assertIgnoresTaps;
import static com.valsalia.aifengxiang.activitys.coupons.CouponsTest.assertPagesAgainAfterATabSwitch;
import static com.valsalia.aifengxiang.activitys.coupons.CouponsTest.assertShares;
import static com.valsalia.aifengxiang.activitys.coupons.CouponsTest.empty;
import static com.valsalia.aifengxiang.activitys.coupons.CouponsTest.favorite;
import static com.valsalia.aifengxiang.activitys.coupons.CouponsTest.page;
import static com.valsalia.aifengxiang.activitys.coupons.CouponsTest.popup;
import static com.valsalia.aifengxiang.activitys.coupons.CouponsTest.row;
import static com.valsalia.aifengxiang.AppDriver.rows;
import static com.valsalia.aifengxiang.activitys.coupons.CouponsTest.started;
import static com.valsalia.aifengxiang.activitys.coupons.CouponsTest.tapRow;
import static com.valsalia.aifengxiang.activitys.coupons.CouponsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.login.LoginActivity;
import com.valsalia.aifengxiang.activitys.my.FootprintActivity;
import com.valsalia.aifengxiang.data.MyFreeData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FreeTest {

    /**
     * Runs before every test, so each test's screens have a backend to answer their requests.
     */
    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    /**
     * Launches FreeDetailActivity with the offer id in the "id" extra. An id with no offer behind
     * it, such as 999, gives a detail that never loaded.
     */
    private static Activity detail(int tlid) {
        return AppDriver.launch(new Intent(app(), FreeDetailActivity.class).putExtra("id", tlid));
    }

    /**
     * Taps the receive button and waits 800 ms so the claim reply and its toast arrive before the
     * caller asserts. The caller must log in first, or the tap starts LoginActivity instead of
     * claiming.
     */
    private static void claim(Activity d) {
        d.findViewById(R.id.coupon_detail_receive).performClick();
        AppDriver.settle(800);
    }

    @Test
    public void freeTodayFromHomeHasATabPerCategoryPagedListsAndOpensTheDetail() {
        Activity main = AppDriver.launch(new Intent(app(), MainActivity.class));
        AppDriver.settle(1000);
        main.findViewById(R.id.free_layout).performClick();
        Activity list = AppDriver.next(1000);
        assertEquals(FreeActivity.class, list.getClass());
        TabLayout tabs = (TabLayout) list.findViewById(R.id.coupon_tablayout);
        // One tab per category: the first holds food offers and the second is "生活".
        assertEquals(2, tabs.getTabCount());
        assertEquals("生活", tabs.getTabAt(1).getText());
        PullToRefreshListView food = page(list, R.id.coupon_viewpager, 0);
        // The first category's first page shows 10 rows; pulling up at the end fetches the next
        // page, which adds one more (11), and the list stays scrolled down.
        assertEquals(10, rows(food).size());
        assertTrue(rows(food).get(0).contains("免费咖啡一杯"));
        AppDriver.pull(food, true);
        assertEquals(11, rows(food).size());
        assertTrue(food.getRefreshableView().getFirstVisiblePosition() > 0);
        assertEquals(1, rows(page(list, R.id.coupon_viewpager, 1)).size());
        // Index 10 is the eleventh offer, which only exists after the second page loaded, so
        // opening it proves the paged rows are tappable.
        tapRow(food, 10);
        Activity detail = AppDriver.next(1000);
        assertEquals(FreeDetailActivity.class, detail.getClass());
        assertEquals("免费小馄饨", text(detail, R.id.coupon_detail_name));
    }

    @Test
    public void detailShowsTheOfferAndBookmarksCallsAndShares() {
        AppDriver.login();
        Activity d = detail(102);
        assertEquals("免费试吃蛋糕", text(d, R.id.coupon_detail_name));
        assertTrue(text(d, R.id.remain_time).startsWith("剩余"));
        assertEquals("¥  0.0元", text(d, R.id.coupon_price));
        assertEquals("原价：  ¥15.0元", text(d, R.id.price_text));
        assertEquals("西湖区教工路6号", text(d, R.id.coupon_detail_address));
        assertEquals("2026-12-01至2030-06-30", text(d, R.id.coupon_detail_time));
        // Toggling the bookmark writes to the store for user 1 and offer 102. A fresh detail for
        // the same offer must then show the red icon, and a second toggle must undo both.
        d.findViewById(R.id.collection_layout).performClick();
        AppDriver.settle(800);
        assertIcon(d, R.mipmap.collection_red_icon);
        assertTrue(favorite(1, 102));
        assertIcon(detail(102), R.mipmap.collection_red_icon);
        d.findViewById(R.id.collection_layout).performClick();
        AppDriver.settle(800);
        assertIcon(d, R.mipmap.collection_icon);
        assertFalse(favorite(1, 102));

        // The phone button starts a dial intent with the offer's number rather than calling
        // directly.
        d.findViewById(R.id.coupon_detail_phone).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0571-88000002", call.getDataString());
        assertShares(d.findViewById(R.id.share_layout));
    }

    @Test
    public void claimAsksForLoginThenOpensMyFreeCouponsAndASecondClaimIsRefused() {
        Activity d = detail(102);
        // Without a session the claim button starts LoginActivity for a result and sends no claim.
        d.findViewById(R.id.coupon_detail_receive).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivityForResult().intent.getComponent().getClassName());

        AppDriver.login();
        d = detail(102);
        claim(d);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isFinishing());
        // A successful claim lowers the stored stock tlshengyu to 29 and finishes the detail. The
        // intent it started opens the user's coupons, where the unused tab now lists the new one
        // first, two rows in all.
        assertEquals(29, row("free", "tlid", 102).get("tlshengyu").getAsInt());
        Activity mine = AppDriver.launch(started());
        assertEquals(FootprintActivity.class, mine.getClass());
        List<String> unused = rows(page(mine, R.id.viewpager, 0));
        assertEquals(2, unused.size());
        assertTrue(unused.get(0).contains("免费试吃蛋糕"));

        d = detail(102);
        claim(d);
        // A second claim by the same user is refused with a toast, keeps the detail open and
        // leaves the stock at 29.
        assertEquals("您已经领取过了", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isFinishing());
        assertEquals(29, row("free", "tlid", 102).get("tlshengyu").getAsInt());
    }

    @Test
    public void myFreeCouponsListByStateAndAnUnusedOneIsUsedAndShared() {
        AppDriver.login();
        Activity mine = AppDriver.launch(new Intent(app(), FootprintActivity.class));
        // Pages are tab positions: 0 unused, 1 used, 2 overdue.
        List<String> overdue = rows(page(mine, R.id.viewpager, 2));
        assertEquals(1, overdue.size());
        assertTrue(overdue.get(0).contains("免费腊八粥"));
        assertEquals(1, rows(page(mine, R.id.viewpager, 1)).size());
        PullToRefreshListView unused = page(mine, R.id.viewpager, 0);
        assertEquals(1, rows(unused).size());
        tapRow(unused, 0);
        View sheet = popup().getContentView();
        assertEquals("免费咖啡一杯", ((TextView) sheet.findViewById(R.id.tickets_detail_name)).getText().toString());
        assertShares(sheet.findViewById(R.id.tickets_detail_share));

        // Using the unused coupon marks record 1 as "used" in the store. The unused list empties
        // and the used tab grows from one row to two.
        sheet.findViewById(R.id.tickets_detail_use_layout).performClick();
        AppDriver.settle(1000);
        assertEquals("used", row("freerecords", "trid", 1).get("trstate").getAsString());
        assertTrue(empty(unused));
        assertEquals(2, rows(page(mine, R.id.viewpager, 1)).size());
    }

    @Test
    public void aPullLeftUnfinishedIsDropped() {
        // FreeActivity is built directly with the located district as extras, so its list loads
        // without going through the home screen.
        ActivityController<FreeActivity> free = Robolectric.buildActivity(FreeActivity.class, new Intent(app(), FreeActivity.class)
                .putExtra("province", "浙江省").putExtra("city", "杭州市").putExtra("area", "西湖区")).setup();
        PullToRefreshListView food = page(free.get(), R.id.coupon_viewpager, 0);
        AppDriver.pullAndLeave(free, food);
    }

    @Test
    public void aDetailThatDidNotLoadIgnoresClaimCallAndShare() {
        AppDriver.login();
        assertIgnoresTaps(detail(999));
    }

    @Test
    public void myFreePagingStartsOverAfterATabSwitchOrAUseAndAPullLeftUnfinishedIsDropped() {
        // Adds 11 unused records for user 1 (trid 100 to 110, tlid 102 to 112). With the one
        // already stored that makes 12, more than a 10-row page, so paging can be checked.
        for (int i = 0; i < 11; i++) {
            BackendServer.store.getAsJsonArray("freerecords").add(JsonParser.parseString(
                    "{trid:" + (100 + i) + ",tlid:" + (102 + i) + ",uid:1,trstate:'unused'}"));
        }
        AppDriver.login();
        ActivityController<FootprintActivity> mine = Robolectric.buildActivity(FootprintActivity.class).setup();
        PullToRefreshListView unused = assertPagesAgainAfterATabSwitch(mine.get());
        ListView lv = unused.getRefreshableView();
        ((MyFreeData.MyFreeBean) lv.getAdapter().getItem(lv.getHeaderViewsCount())).setTrstate("todayGet");
        assertEquals(View.GONE, AppDriver.reuse(lv, 0, 1).findViewById(R.id.ticket_state_layout).getVisibility());
        assertNull(AppDriver.reuse(lv, 1, 0).findViewById(R.id.coupons_type).getBackground());
        // Using a coupon must make the unused list page again from the start. Then a pull left
        // unfinished on the same list is checked.
        assertAUseStartsOver(unused, 1);
        AppDriver.pullAndLeave(mine, unused);
    }
}
