/*
 * Robolectric tests that drive the favourites and message screens against the local backend, with
 * a server started and a user logged in before each test. A test first taps the favourite control
 * on a detail screen and waits for the store's favourites array to reach a set size, then opens
 * the list screen and checks its tabs, rows and what a tapped row starts. The helpers share the
 * application's queue of started activities, and page must run before a tab's list is read because
 * it selects the tab and lets that page load.
 */
package com.valsalia.aifengxiang.activitys.my;

import static com.valsalia.aifengxiang.activitys.my.MyScreens.await;
import static com.valsalia.aifengxiang.activitys.my.MyScreens.launch;
import static com.valsalia.aifengxiang.activitys.my.MyScreens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.coupons.CouponsDetailActivity;
import com.valsalia.aifengxiang.activitys.coupons.adapter.CouponTypePagerAdapter;
import com.valsalia.aifengxiang.activitys.offline.OfflineDetailActivity;
import com.valsalia.aifengxiang.activitys.shareGetMoeny.TaskHallDetailActivity;
import com.valsalia.aifengxiang.activitys.shareShop.ShopDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FavoritesMessageTest {

    /**
     * Runs before each test so every test starts with a running server and a logged-in user, the
     * server started first.
     */
    @Before
    public void setUp() {
        AppDriver.startServer();
        AppDriver.login();
    }

    /** Taps the list row at position and checks the detail screen and id it opens. */
    private static void assertRowOpens(ListView list, int position, Class<?> detail, int id) {
        // Drains every intent queued by earlier taps, so the read after the click sees only the
        // activity this click starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // Goes through the list's item listener with position doubling as child index; callers
        // pass 1 for the pull-to-refresh lists, past their header, and 0 for the plain message
        // list.
        list.performItemClick(list.getChildAt(position), position, 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(detail.getName(), intent.getComponent().getClassName());
        // The id extra defaults to 0, so a missing extra fails against any nonzero expected id.
        assertEquals(id, intent.getIntExtra("id", 0));
    }

    /** The list of the favourites page at tab i, after selecting that tab. */
    private static PullToRefreshListView page(TabLayout tabs, ViewPager pager, int i) {
        // Selecting the tab moves the pager, and the 500 ms settle lets that page build its view
        // and start loading before the list is looked up.
        tabs.getTabAt(i).select();
        AppDriver.settle(500);
        // The page fragment is fetched from the pager's adapter by tab index, and its root view
        // holds the list under pull_refresh_list.
        Fragment page = ((CouponTypePagerAdapter) pager.getAdapter()).getItem(i);
        return (PullToRefreshListView) page.getView().findViewById(R.id.pull_refresh_list);
    }

    @Test
    public void favouritesShowEachKindBookmarkedAndARowOpensItsDetail() {
        // Taps the favourite control on coupon 1, then waits until the store holds five favourites
        // before the favourites screen asks for them.
        AppDriver.launch(screen(CouponsDetailActivity.class).putExtra("id", 1)).findViewById(R.id.collection_layout).performClick();
        await(() -> BackendServer.store.getAsJsonArray("favorites").size() == 5);

        Activity a = launch(FavoritesAcitivty.class);
        TabLayout tabs = (TabLayout) a.findViewById(R.id.coupon_tablayout);
        await(() -> tabs.getTabCount() > 0);
        ViewPager pager = (ViewPager) a.findViewById(R.id.coupon_viewpager);
        // Four tabs, matching the four rows of the table below in order.
        assertEquals(4, tabs.getTabCount());
        // Each row holds the tab title, a name that tab's list must show, the detail screen a tap
        // opens and the id it should carry; the event row, for example, expects id 10.
        Object[][] kinds = {
                {"任务", "分享西湖美食节", TaskHallDetailActivity.class, 1},
                {"商品", "保温杯", ShopDetailActivity.class, 1},
                {"优惠券", "西湖醋鱼双人餐", CouponsDetailActivity.class, 1},
                {"活动", "西湖龙井品茶会", OfflineDetailActivity.class, 10}};
        for (int i = 0; i < kinds.length; i++) {
            String name = (String) kinds[i][1];
            assertEquals(kinds[i][0], tabs.getTabAt(i).getText().toString());
            ListView list = page(tabs, pager, i).getRefreshableView();
            // await gives up silently after its time limit, so the assertTrue below is what fails
            // when the name never arrives.
            await(() -> AppDriver.texts(list).contains(name));
            assertTrue(name, AppDriver.texts(list).contains(name));
            assertRowOpens(list, 1, (Class<?>) kinds[i][2], (Integer) kinds[i][3]);
        }
        // Returns to the coupon tab to check a second entry there, beyond the one row checked in
        // the loop.
        assertTrue(AppDriver.texts(page(tabs, pager, 2).getRefreshableView()).contains("龙井虾仁单人餐"));
        // Child 1 of the goods tab's list, the first row under the header, shows the item name in
        // its shop_instructions field.
        assertEquals("保温杯", ((TextView) page(tabs, pager, 1).getRefreshableView().getChildAt(1)
                .findViewById(R.id.shop_instructions)).getText().toString());
    }

    @Test
    public void anEmptyKindPagingPastTheEndAndReloadingLeaveTheListsWholeAndLeavingMidReloadIsQuiet() {
        // Taps the favourite control on event 10 and waits for the store to hold three favourites;
        // the event tab is then expected to show its empty layout.
        AppDriver.launch(screen(OfflineDetailActivity.class).putExtra("id", 10)).findViewById(R.id.collection_layout).performClick();
        await(() -> BackendServer.store.getAsJsonArray("favorites").size() == 3);
        // Built through a controller rather than launch so pullAndLeave can later drive the
        // activity's lifecycle.
        ActivityController<FavoritesAcitivty> c = Robolectric.buildActivity(FavoritesAcitivty.class).setup();
        TabLayout tabs = (TabLayout) c.get().findViewById(R.id.coupon_tablayout);
        ViewPager pager = (ViewPager) c.get().findViewById(R.id.coupon_viewpager);
        await(() -> tabs.getTabCount() > 0);
        // The empty layout sits beside the list, so the search starts from the list's parent.
        View events = (View) page(tabs, pager, 3).getParent();
        await(() -> events.findViewById(R.id.layout_empty).isShown());
        assertEquals(View.VISIBLE, events.findViewById(R.id.layout_empty).getVisibility());

        PullToRefreshListView tasks = page(tabs, pager, 0);
        await(() -> AppDriver.texts(tasks).contains("分享西湖美食节"));
        // A true pull asks for the next page; the frequency check of 1 then proves the first task
        // was not appended a second time.
        AppDriver.pull(tasks, true);
        AppDriver.settle(1000);
        assertEquals(1, Collections.frequency(AppDriver.texts(tasks.getRefreshableView()), "分享西湖美食节"));
        synchronized (BackendServer.class) { // a slow network: page 1 comes after the list has been drawn again
            // The pull is issued while the lock is held and the wait happens after it, so the
            // reply can only arrive once the block is left.
            AppDriver.pull(tasks, false);
        }
        await(() -> AppDriver.texts(tasks).contains("分享西湖美食节"));
        assertEquals(1, Collections.frequency(AppDriver.texts(tasks.getRefreshableView()), "分享西湖美食节"));
        assertRowOpens(tasks.getRefreshableView(), 1, TaskHallDetailActivity.class, 1);

        // Ends with a pull still in flight while the activity is left; the test passes if nothing
        // throws.
        AppDriver.pullAndLeave(c, tasks);
    }

    @Test
    public void messagesShowTitleAndDateAndARowOpensItsDetailByKind() {
        Activity a = launch(MessageActivity.class);
        ListView list = (ListView) a.findViewById(R.id.message_listview);
        // Four rows, each showing a title and a date, give the eight texts compared below in row
        // order.
        await(() -> list.getChildCount() == 4);
        assertEquals(Arrays.asList("您收藏的西湖龙井已到货", "2026-12-18 12:00", "新的分享任务已上线", "2026-12-17 08:00",
                "您报名的西湖龙井品茶会将于1月8日开始", "2026-12-16 09:30", "您领取的西湖醋鱼双人餐券即将到期", "2026-12-15 10:00"),
                AppDriver.texts(list));
        // Each message row opens the detail screen for its kind with the id that message carries.
        assertRowOpens(list, 0, ShopDetailActivity.class, 13);
        assertRowOpens(list, 1, TaskHallDetailActivity.class, 1);
        assertRowOpens(list, 2, OfflineDetailActivity.class, 10);
        assertRowOpens(list, 3, CouponsDetailActivity.class, 1);
        // With rows present the empty layout stays gone.
        assertEquals(View.GONE, a.findViewById(R.id.layout_empty).getVisibility());
    }
}
