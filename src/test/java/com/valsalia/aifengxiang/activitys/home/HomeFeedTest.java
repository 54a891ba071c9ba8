/*
 * Robolectric tests for the home screen of MainActivity. They cover the located district feed and
 * its row types, the nearby-events strip, the rotating banner and the notice and news tickers, the
 * header shortcuts with the intents they start, city picking, search, and the upgrade dialog.
 * openHome builds MainActivity through an ActivityController kept in fields, so openCityPicker and
 * returnFrom can pause, stop, restart and resume it around the city screen. Many expected values
 * are read from BackendServer.store, so the tests follow whatever that store holds. Gesture
 * helpers dispatch synthetic MotionEvents and then settle the main looper through AppDriver until
 * replies arrive.
 */
package com.valsalia.aifengxiang.activitys.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.coupons.CouponsDetailActivity;
import com.valsalia.aifengxiang.activitys.coupons.UserCouponsActivity;
import com.valsalia.aifengxiang.activitys.fastedShop.FastedActivity;
import com.valsalia.aifengxiang.activitys.login.LoginActivity;
import com.valsalia.aifengxiang.activitys.offline.OfflineActivity;
import com.valsalia.aifengxiang.activitys.offline.OfflineDetailActivity;
import com.valsalia.aifengxiang.activitys.shareGetMoeny.ShareToMoenyActivity;
import com.valsalia.aifengxiang.activitys.shareGetMoeny.TaskHallDetailActivity;
import com.valsalia.aifengxiang.activitys.shareShop.ShareShopActivity;
import com.valsalia.aifengxiang.activitys.shareShop.ShopDetailActivity;
import com.valsalia.aifengxiang.data.CityBean;
import com.valsalia.aifengxiang.data.HomeData;
import com.valsalia.aifengxiang.view.VerticalTextview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Set by openHome; every helper that reads main or drives the lifecycle needs openHome to have
     * run first in the same test.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    @Test
    public void locatedFeedShowsTheDistrictItsItemsAndOpensDetails() throws ReflectiveOperationException {
        openHome();
        assertEquals("西湖区", label());
        List<String> feed = feed();
        assertEquals(10, feed.size());
        assertTrue(feed.toString(), has(feed, "分享西湖美食节") && has(feed, "西湖醋鱼双人餐") && has(feed, "亲子烘焙课"));
        assertNull(ShadowDialog.getLatestDialog());
        // Row type picks the screen and the id field: 1 opens the task detail with aid, 4 the
        // coupon detail with clid, 5 the offline detail with olid. For example, a type 4 row with
        // clid 3 must start CouponsDetailActivity with "id" 3.
        for (int type : new int[]{1, 4, 5}) {
            HomeData.HomeBean row = tapRow(type);
            int id = type == 1 ? row.getAid() : type == 4 ? row.getClid() : row.getOlid();
            assertStarted(type == 1 ? TaskHallDetailActivity.class : type == 4 ? CouponsDetailActivity.class
                    : OfflineDetailActivity.class, id);
        }
        AdapterView<?> strip = (AdapterView<?>) main.findViewById(R.id.home_horizontal);
        assertTrue(AppDriver.texts(strip).toString().contains("西湖龙井品茶会"));
        // Tapping the first strip item must open offline event 10 and pass a positive ticketNum.
        strip.performItemClick(strip.getChildAt(0), 0, 0);
        assertTrue(assertStarted(OfflineDetailActivity.class, 10).getIntExtra("ticketNum", 0) > 0);

        ViewGroup banner = (ViewGroup) main.findViewById(R.id.vp_item_adv_img);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The banner holds the pager as child 0 and its indicator as child 1. The indicator's dot
        // count must equal the adverts placed at adplace 1.
        int shown = pager.getCurrentItem(), size = ((ViewGroup) banner.getChildAt(1)).getChildCount();
        assertEquals(banners(), size);
        // One 3-second idle must move the pager by itself.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNotEquals(shown, pager.getCurrentItem());
        // Advances in 3-second steps, at most twice around, until the current item modulo the
        // banner count is the banner whose adtype is "3". The pager index can exceed the count:
        // with 3 banners and the target at 1, item 4 gives 4 % 3 = 1 and stops.
        for (int i = 0; i < 2 * size && pager.getCurrentItem() % size != bannerOfType("3"); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        }
        shownPage(pager).performClick();
        assertStarted(ShopDetailActivity.class, 2);

        VerticalTextview notice = (VerticalTextview) main.findViewById(R.id.notice_text);
        // The notice ticker must show one of the stored notices of type "1".
        assertTrue(notices("1").contains(((TextView) notice.getCurrentView()).getText().toString()));
        VerticalTextview news = (VerticalTextview) main.findViewById(R.id.news_text);
        // Lets the news ticker roll up to five times until the wanted headline is showing, since
        // clicking opens whichever item is current.
        for (int i = 0; i < 5 && !"蓝牙耳机限时特卖".equals(((TextView) news.getCurrentView()).getText().toString()); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        }
        news.performClick();
        assertStarted(ShopDetailActivity.class, 2);

        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.pull_refresh_list);
        // Pulling up loads a second page (20 rows). Pulling down reloads only the first page,
        // equal to the initial feed, and a further pull up rebuilds the same 20.
        pull(list, true);
        List<String> two = feed();
        assertEquals(20, two.size());
        pull(list, false);
        assertEquals(feed, feed());
        pull(list, true);
        assertEquals(two, feed());
    }

    @Test
    public void headerShortcutsOpenTheirScreens() {
        openHome();
        int[] ids = {R.id.hall_layout, R.id.coupons_home_layout, R.id.offline_layout, R.id.free_layout};
        Class<?>[] screens = {ShareToMoenyActivity.class, UserCouponsActivity.class, OfflineActivity.class, FreeActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            Intent intent = assertStarted(screens[i], -1);
            // Each of the four shortcuts passes the located province, city and area as separate
            // extras, joined here for one comparison.
            assertEquals("浙江省杭州市西湖区", intent.getStringExtra("province") + intent.getStringExtra("city")
                    + intent.getStringExtra("area"));
        }
        main.findViewById(R.id.share_shop_layout).performClick();
        // The share-shop shortcut opens the shop list with no "id", while the sale shortcut opens
        // the same screen with "id" 7.
        assertFalse(assertStarted(ShareShopActivity.class, -1).hasExtra("id"));
        main.findViewById(R.id.sale_layout).performClick();
        assertStarted(ShareShopActivity.class, 7);
        main.findViewById(R.id.super_store).performClick();
        assertStarted(FastedActivity.class, -1);
        main.findViewById(R.id.search_layout).performClick();
        assertStarted(SearchActivity.class, -1);
        main.findViewById(R.id.location_layout).performClick();
        assertEquals("杭州市", assertStarted(CityActivity.class, -1).getStringExtra("cityName"));
        // Sign-in and the tea shortcut both require a session and send the user to login first.
        main.findViewById(R.id.sign_layout).performClick();
        assertStarted(LoginActivity.class, -1);
        main.findViewById(R.id.tea_layout).performClick();
        assertStarted(LoginActivity.class, -1);
        AppDriver.login();
        // Drops intents still queued from the login taps, so the next assertStarted sees only what
        // the logged-in taps start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.sign_layout).performClick();
        assertStarted(SignActivity.class, -1);
        main.findViewById(R.id.tea_layout).performClick();
        assertStarted(OfflineDetailActivity.class, 10);
    }

    @Test
    public void cityPickLoadsThatCityAndKeepsItsName() {
        openHome();
        Activity city = openCityPicker();
        assertEquals("杭州市", ((TextView) city.findViewById(R.id.city_name)).getText().toString());
        ListView cities = (ListView) city.findViewById(R.id.city_list);
        int shanghai = position(cities, "上海市");
        assertTrue(cities.getCount() > 30 && shanghai > 0);
        View bar = city.findViewById(R.id.city_loactionbar);
        // The index bar is treated as 26 equal letter bands. A y of 18.5/26 of its height is the
        // middle of band 19, which is S, so touching there must show "S" and scroll the list to
        // Shanghai.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getHeight() * 18.5f / 26);
        assertEquals("S", ((TextView) city.findViewById(R.id.city_dialog)).getText().toString());
        touch(bar, MotionEvent.ACTION_UP, bar.getHeight() * 18.5f / 26);
        AppDriver.settle(200);
        assertEquals(shanghai, cities.getFirstVisiblePosition());
        cities.performItemClick(cities.getChildAt(0), shanghai, shanghai);
        AppDriver.settle(500);
        assertEquals("上海市", ((TextView) city.findViewById(R.id.city_name)).getText().toString());
        city.findViewById(R.id.city_area).performClick();
        AppDriver.settle(200);
        GridView areas = (GridView) city.findViewById(R.id.city_area_grid);
        assertEquals(View.VISIBLE, areas.getVisibility());
        assertTrue(AppDriver.texts(areas).toString(), AppDriver.texts(areas).contains("黄浦区"));
        // Picking any area finishes the picker; returnFrom then hands its result back to the home
        // screen.
        areas.performItemClick(areas.getChildAt(0), 0, 0);
        assertTrue(city.isFinishing());
        returnFrom(city);
        assertEquals("上海市", label());
        List<String> feed = feed();
        assertTrue(feed.toString(), has(feed, "生煎包套餐") && has(feed, "滨江夜跑") && !has(feed, "西湖醋鱼双人餐"));
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.pull_refresh_list);
        // Three more pulls run past the last page of Shanghai's feed, so the footer must read
        // "没有更多了..." while the earlier rows stay.
        for (int i = 0; i < 3; i++) {
            pull(list, true);
        }
        assertTrue(allTexts(list).contains("没有更多了..."));
        assertTrue(has(feed(), "生煎包套餐"));

        // A second pick, to Changsha, checks the home label follows each later pick as well.
        city = openCityPicker();
        cities = (ListView) city.findViewById(R.id.city_list);
        int changsha = position(cities, "长沙市");
        cities.performItemClick(cities.getChildAt(0), changsha, changsha);
        AppDriver.settle(500);
        city.findViewById(R.id.city_area).performClick();
        AppDriver.settle(200);
        areas = (GridView) city.findViewById(R.id.city_area_grid);
        assertTrue(AppDriver.texts(areas).toString(), AppDriver.texts(areas).contains("岳麓区"));
        areas.performItemClick(areas.getChildAt(0), 0, 0);
        returnFrom(city);
        assertEquals("长沙市", label());
    }

    /**
     * Pauses the home screen before taking the started picker and stops it afterwards, so
     * MainActivity goes through the lifecycle of being covered. returnFrom later relies on that
     * state to restart it.
     */
    private Activity openCityPicker() {
        main.findViewById(R.id.location_layout).performClick();
        controller.pause();
        Activity city = AppDriver.next(1000);
        controller.stop();
        return city;
    }

    /**
     * Linear search by city name over the adapter's CityBean items; returns -1 when absent, which
     * fails the caller's shanghai > 0 check.
     */
    private static int position(ListView cities, String name) {
        for (int p = 0; p < cities.getCount(); p++) {
            if (name.equals(((CityBean) cities.getItemAtPosition(p)).getCityName())) {
                return p;
            }
        }
        return -1;
    }

    /**
     * Restarts the home screen, then delivers the picker's result code and data as an activity
     * result, using the picker's own intent as the request. It then resumes the screen and waits a
     * second for the chosen city's feed to load.
     */
    private void returnFrom(Activity city) {
        controller.restart();
        shadowOf(main).receiveResult(city.getIntent(), shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        controller.resume();
        AppDriver.settle(1000);
    }

    @Test
    public void searchFindsCouponsByNameAndShowsEmptyForNoMatch() {
        openHome();
        main.findViewById(R.id.search_layout).performClick();
        Activity search = AppDriver.next(1000);
        ListView results = ((PullToRefreshListView) search.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        ((TextView) search.findViewById(R.id.search_edit)).setText("醋鱼");
        search.findViewById(R.id.search_layout).performClick();
        AppDriver.settle(800);
        assertEquals(View.GONE, search.findViewById(R.id.layout_empty).getVisibility());
        // Counts only data rows by subtracting header and footer views from the adapter count.
        assertEquals(1, results.getAdapter().getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());
        // A pull-down refresh must rerun the same query and still give the single match rather
        // than an unfiltered list.
        pull((PullToRefreshListView) search.findViewById(R.id.pull_refresh_list), false);
        AppDriver.settle(800);
        assertEquals(View.GONE, search.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(1, results.getAdapter().getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());
        View row = results.getAdapter().getView(1, null, results);
        assertTrue(AppDriver.texts(row).contains("西湖醋鱼双人餐"));
        results.performItemClick(row, 1, 1);
        // The expected id is the clid of the first stored coupon, the one the query matches.
        assertStarted(CouponsDetailActivity.class, BackendServer.store.getAsJsonArray("coupons").get(0)
                .getAsJsonObject().get("clid").getAsInt());
        ((TextView) search.findViewById(R.id.search_edit)).setText("");
        search.findViewById(R.id.search_layout).performClick();
        AppDriver.settle(800);
        assertFalse(AppDriver.texts(results).contains("西湖醋鱼双人餐"));

        ((TextView) search.findViewById(R.id.search_edit)).setText("火星烤肉");
        search.findViewById(R.id.search_layout).performClick();
        AppDriver.settle(800);
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.pull_refresh_list).getVisibility());
    }

    @Test
    public void upgradeDialogShowsWhenTheServerHasANewerVersion() {
        // Raises the stored version by one before the home screen starts, so its startup check
        // sees a newer server version.
        BackendServer.store.addProperty("version", BackendServer.store.get("version").getAsInt() + 1);
        openHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("请到应用市场升级您的版本！"));
    }

    private void openHome() {
        // setup() runs create, start and resume; the loop then waits up to 50 steps of 100 ms.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The feed and the nearby-events strip come in separate replies.
        for (int i = 0; i < 50 && (feed().isEmpty() || ((ViewGroup) main.findViewById(R.id.home_horizontal)).getChildCount() == 0); i++) {
            AppDriver.settle(100);
        }
    }

    /**
     * The district name shown in the home header.
     */
    private String label() {
        return ((TextView) main.findViewById(R.id.location_text)).getText().toString();
    }

    private ListView listView() {
        return ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** The texts of each feed row, one string a row. */
    private List<String> feed() {
        ListView lv = listView();
        List<String> rows = new ArrayList<>();
        // Only HomeBean items are kept, so header and footer items are skipped. Each getView gets
        // a null convertView and builds a fresh row. A null adapter yields an empty list, which
        // openHome's wait loop treats as not yet loaded.
        for (int p = 0; lv.getAdapter() != null && p < lv.getAdapter().getCount(); p++) {
            if (lv.getAdapter().getItem(p) instanceof HomeData.HomeBean) {
                rows.add(AppDriver.texts(lv.getAdapter().getView(p, null, lv)).toString());
            }
        }
        return rows;
    }

    /**
     * Matches against the joined toString of all rows, so the text may be found in any row.
     */
    private static boolean has(List<String> rows, String text) {
        return rows.toString().contains(text);
    }

    /**
     * Clicks the first feed row of the given type and returns its bean so the caller can read its
     * ids. It throws when the feed has no such row.
     */
    private HomeData.HomeBean tapRow(int type) {
        ListView lv = listView();
        for (int p = 0; p < lv.getAdapter().getCount(); p++) {
            Object item = lv.getAdapter().getItem(p);
            if (item instanceof HomeData.HomeBean && ((HomeData.HomeBean) item).getType() == type) {
                lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, p);
                return (HomeData.HomeBean) item;
            }
        }
        throw new AssertionError("no row of type " + type);
    }

    /**
     * Takes the next queued started intent from the application, so each call consumes one intent
     * and checks must follow the order of the taps. An id of -1 skips the id check. Otherwise a
     * missing "id" extra reads as -1 and fails.
     */
    private static Intent assertStarted(Class<?> screen, int id) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (id >= 0) {
            assertEquals(id, intent.getIntExtra("id", -1));
        }
        return intent;
    }

    /**
     * Counts adverts at adplace 1, the ones shown in the home banner.
     */
    private static int banners() {
        int n = 0;
        for (JsonElement e : BackendServer.store.getAsJsonArray("adverts")) {
            n += e.getAsJsonObject().get("adplace").getAsInt() == 1 ? 1 : 0;
        }
        return n;
    }

    /**
     * Returns amcontent of each stored notice whose type matches, in store order.
     */
    private static List<String> notices(String type) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : BackendServer.store.getAsJsonArray("notices")) {
            if (type.equals(e.getAsJsonObject().get("type").getAsString())) {
                out.add(e.getAsJsonObject().get("amcontent").getAsString());
            }
        }
        return out;
    }

    /**
     * Index of the first adtype match among adplace 1 adverts only. For example, with adverts
     * [place 1 type 1, place 2, place 1 type 3], type "3" gives 1.
     */
    private static int bannerOfType(String type) {
        int n = 0;
        for (JsonElement e : BackendServer.store.getAsJsonArray("adverts")) {
            if (e.getAsJsonObject().get("adplace").getAsInt() == 1) {
                if (type.equals(e.getAsJsonObject().get("adtype").getAsString())) {
                    return n;
                }
                n++;
            }
        }
        throw new AssertionError("no banner of type " + type);
    }

    /** The pager's view of its current page. */
    private static View shownPage(ViewPager pager) throws ReflectiveOperationException {
        // The pager keeps each child's page number in the private position field of its layout
        // params. Matching that against getCurrentItem picks the shown child among the views the
        // pager holds.
        Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (position.getInt(pager.getChildAt(i).getLayoutParams()) == pager.getCurrentItem()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no view for page " + pager.getCurrentItem());
    }

    private static void touch(View view, int action, float y) {
        // A single touch event at the view's horizontal centre and the given y, timestamped now.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.getWidth() / 2f, y, 0));
    }

    /** A finger dragging the list down from its top (up: up from its end), then the reply. Down starts below the banner. */
    private static void pull(PullToRefreshListView list, boolean up) {
        ListView lv = list.getRefreshableView();
        // Jumps to the last row for up or the first row for down, then waits up to 40 steps of 50
        // ms until that end is really visible.
        lv.setSelection(up ? lv.getCount() - 1 : 0);
        for (int i = 0; i < 40 && (up ? lv.getLastVisiblePosition() < lv.getCount() - 1 : lv.getFirstVisiblePosition() > 0); i++) {
            AppDriver.settle(50);
        }
        // Up drags from 80% to 10% of the height and down from 50% to 140%, past the bottom edge.
        // For a 1000 px list that is 800 to 100, or 500 to 1400.
        float x = list.getWidth() / 2f, from = list.getHeight() * (up ? 0.8f : 0.5f), to = list.getHeight() * (up ? 0.1f : 1.4f);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten moves 10 ms apart spread the drag evenly between the start and end points.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
        // The release must have started a refresh. The helper then waits up to 100 steps of 50 ms
        // for it to end, plus a second for the list to redraw.
        assertTrue(list.isRefreshing());
        for (int i = 0; i < 100 && list.isRefreshing(); i++) {
            AppDriver.settle(50);
        }
        AppDriver.settle(1000);
    }

    /**
     * Collects the text of every TextView in the tree, depth first, footer views included. This is
     * how the "no more" footer is found, since feed() reads only HomeBean rows.
     */
    private static List<String> allTexts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(allTexts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
