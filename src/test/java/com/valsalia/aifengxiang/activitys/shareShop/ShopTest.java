/*
 * Walks the shop: category and search lists, goods detail with reviews, bookmark and share, the
 * spec popup, the cart, order submission with address and voucher, and review photos. Helpers are
 * public static and work on any screen. open empties the started-activity queue, clicks and
 * returns the next screen created; answer passes a finished screen's result back to the one that
 * asked; row, column and tapRow address data rows past list headers. Backend rows are read or
 * seeded through stored and BackendServer.store. Tests can both prepare stock, specs and addresses
 * and check the carts, favorites and orders the screens write.
 */
package com.valsalia.aifengxiang.activitys.shareShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.coupons.adapter.CouponTypePagerAdapter;
import com.valsalia.aifengxiang.activitys.coupons.adapter.CouponsViewpagerAdapter;
import com.valsalia.aifengxiang.activitys.login.LoginActivity;
import com.valsalia.aifengxiang.activitys.my.CouponsActivity;
import com.valsalia.aifengxiang.activitys.my.GoodsAddressActivity;
import com.valsalia.aifengxiang.activitys.my.PaymentActivity;
import com.valsalia.aifengxiang.activitys.my.ShopCarActivity;
import com.valsalia.aifengxiang.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    /**
     * Returns one intent per call from Robolectric's queue, or null once it is empty.
     */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks the view and returns the screen it starts, created as the host would. */
    public static Activity open(View v) {
        // Empties the queue first so the screen returned is the one this click starts, not an
        // earlier one.
        while (started() != null) {
        }
        v.performClick();
        return AppDriver.next(3000);
    }

    /** Hands the finished screen's result back to the screen that asked for it. */
    public static void answer(Activity asker, Activity done) {
        // Passes the finished screen's own intent, result code and result data, so the asker's
        // onActivityResult sees them as if the system had delivered them.
        shadowOf(asker).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        AppDriver.settle(300);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static ListView list(View root) {
        return ((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** Data row i of a list as the adapter draws it (header rows skipped). */
    public static View row(ListView lv, int i) {
        // Adds the header count so that i counts data rows only. The view is drawn fresh, with no
        // recycled view.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    /** The text of view id in every data row. */
    public static List<String> column(ListView lv, int id) {
        List<String> out = new ArrayList<>();
        // Data rows are the count minus headers and footers, so footer rows are never read.
        for (int i = 0; i < lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount(); i++) {
            out.add(text(row(lv, i), id));
        }
        return out;
    }

    public static void tapRow(ListView lv, int i) {
        lv.performItemClick(null, lv.getHeaderViewsCount() + i, 0);
        AppDriver.settle(300);
    }

    public static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails the test when the latest popup has been dismissed, so callers only get the content
        // of a popup that is showing.
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    public static Activity detail(Class<? extends Activity> type, int gid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", gid)
                .putExtra("detailImage", "http://api.example/img/goods.png");
        Activity screen = AppDriver.launch(intent);
        // Waits at most 100 rounds until the review list has an adapter, so callers do not read
        // the screen before that list is set up.
        for (int i = 0; i < 100 && ((ListView) screen.findViewById(R.id.shop_assess_listview)).getAdapter() == null; i++) {
            AppDriver.settle(50);
        }
        return screen;
    }

    /** The stored row of a table whose int field has the value, or null. */
    public static JsonObject stored(String table, String field, int value) {
        for (JsonElement e : BackendServer.store.getAsJsonArray(table)) {
            if (e.getAsJsonObject().get(field).getAsInt() == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private PullToRefreshListView tab(Activity shop, int tab) {
        // A category page's list sits inside that page's fragment, so the page must already have a
        // view.
        Fragment page = ((CouponTypePagerAdapter) ((ViewPager) shop.findViewById(R.id.coupon_viewpager)).getAdapter()).getItem(tab);
        return (PullToRefreshListView) page.getView().findViewById(R.id.pull_refresh_list);
    }

    private boolean iconIs(View v, int res) {
        // Drawables from the same resource share a constant state, so comparing it shows which
        // icon the view's background came from.
        return v.getBackground().getConstantState() == v.getResources().getDrawable(res).getConstantState();
    }

    @Test
    public void categoriesFromTheHomeShortcutsListGoodsPagedAndOpenTheDetail() {
        Activity main = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppDriver.settle(1000);
        Activity shop = open(main.findViewById(R.id.share_shop_layout));
        AppDriver.settle(700);
        TabLayout tabs = (TabLayout) shop.findViewById(R.id.coupon_tablayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // The shop has four categories, in this order.
        assertEquals(Arrays.asList("精选", "美食", "拼团", "特卖"), titles);
        ListView lv = tab(shop, 0).getRefreshableView();
        assertEquals(10, column(lv, R.id.shop_name).size());
        AppDriver.pull(tab(shop, 0), true);
        List<String> names = column(lv, R.id.shop_name);
        // The first page has 10 goods. One pull-up brings an eleventh, 数据线, which opens detail id
        // 11 with the image extra passed on.
        assertEquals(Arrays.asList("保温杯", "数据线"), Arrays.asList(names.get(0), names.get(10)));
        tapRow(lv, 10);
        Intent opened = started();
        assertEquals(ShopDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(11, opened.getIntExtra("id", 0));
        assertEquals("http://api.example/img/goods.png", opened.getStringExtra("detailImage"));

        tabs.getTabAt(2).select();
        AppDriver.settle(700);
        // Goods on the third tab open the FlightDetailActivity screen instead, here for id 14.
        tapRow(tab(shop, 2).getRefreshableView(), 0);
        opened = started();
        assertEquals(FlightDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(14, opened.getIntExtra("id", 0));

        Activity sale = open(main.findViewById(R.id.sale_layout));
        AppDriver.settle(700);
        // The sale shortcut opens the same shop screen already on the fourth tab, listing the two
        // sale goods.
        assertEquals(3, ((TabLayout) sale.findViewById(R.id.coupon_tablayout)).getSelectedTabPosition());
        assertEquals(Arrays.asList("特价洗衣液", "特价抽纸"), column(tab(sale, 3).getRefreshableView(), R.id.shop_name));
    }

    @Test
    public void searchSortsByTabShowsEmptyLayoutAndOpensTheDetail() {
        Activity shop = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ShareShopActivity.class));
        Activity search = open(shop.findViewById(R.id.shop_search_image));
        ListView lv = list(search.getWindow().getDecorView());
        TextView edit = (TextView) search.findViewById(R.id.search_edit);
        edit.setText("礼盒");
        search.findViewById(R.id.search_layout).performClick();
        // A search for 礼盒 shows the sort bar and two results in default order; sorting by sales
        // swaps them.
        AppDriver.settle(700);
        assertEquals(View.VISIBLE, search.findViewById(R.id.screen_layout).getVisibility());
        assertEquals(Arrays.asList("毛巾礼盒", "坚果礼盒"), column(lv, R.id.shop_name));
        search.findViewById(R.id.sale_text).performClick();
        AppDriver.settle(700);
        assertEquals(Arrays.asList("坚果礼盒", "毛巾礼盒"), column(lv, R.id.shop_name));
        edit.setText("特价");
        // Changing the text and tapping a sort runs a new search. The first price tap lists 特价抽纸
        // first, a second tap reverses the order, and the comprehensive sort then keeps that last
        // order.
        search.findViewById(R.id.price_text).performClick();
        AppDriver.settle(700);
        assertEquals(Arrays.asList("特价抽纸", "特价洗衣液"), column(lv, R.id.shop_name));
        search.findViewById(R.id.price_text).performClick();
        AppDriver.settle(700);
        assertEquals(Arrays.asList("特价洗衣液", "特价抽纸"), column(lv, R.id.shop_name));
        search.findViewById(R.id.comprehensive_text).performClick();
        AppDriver.settle(700);
        assertEquals(Arrays.asList("特价洗衣液", "特价抽纸"), column(lv, R.id.shop_name));
        tapRow(lv, 1);
        Intent opened = started();
        assertEquals(ShopDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The second row of the result is goods 16.
        assertEquals(16, opened.getIntExtra("id", 0));
        edit.setText("");
        search.findViewById(R.id.search_layout).performClick();
        // An empty query clears the list at once, with no wait for a reply.
        assertEquals(0, column(lv, R.id.shop_name).size());

        edit.setText("手机");
        search.findViewById(R.id.search_layout).performClick();
        AppDriver.settle(700);
        // A query with no match hides the list and shows the empty layout.
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.pull_refresh_list).getVisibility());
    }

    @Test
    public void detailShowsTheGoodsReviewsCollectsAndShares() {
        Activity d = detail(ShopDetailActivity.class, 1);
        assertEquals("保温杯", text(d, R.id.goods_name));
        // Goods 1 shows its commission, price, former price, delivery way, monthly sales and
        // stock, and its picture pager holds more than one image.
        assertEquals("返佣： 3.99", text(d, R.id.goods_cash));
        assertEquals("¥39.9", text(d, R.id.goods_price));
        assertEquals("¥59.0", text(d, R.id.goods_pre_price));
        assertEquals("配送方式：快递包邮", text(d, R.id.goods_smname));
        assertEquals("月售120", text(d, R.id.goods_month_sale));
        assertEquals("库存80", text(d, R.id.goods_stock));
        assertTrue(((ViewPager) ((ViewGroup) d.findViewById(R.id.vp_item_goods_img)).getChildAt(0)).getAdapter().getCount() > 1);
        assertEquals(1, ((ListView) d.findViewById(R.id.shop_info_listview)).getCount());
        // Opening the reviews tab lists the two seeded comments.
        d.findViewById(R.id.shop_assess_text).performClick();
        assertEquals(Arrays.asList("物流很快，包装完好", "保温效果很好，颜色也好看"),
                column((ListView) d.findViewById(R.id.shop_assess_listview), R.id.assess_comment));
        // Collecting while logged out opens the login screen.
        assertEquals(LoginActivity.class, open(d.findViewById(R.id.shop_collect)).getClass());

        AppDriver.login();
        d = detail(ShopDetailActivity.class, 1);
        View collect = d.findViewById(R.id.shop_collect);
        // After login goods 1 starts collected, so the icon turns plain on the first tap and red
        // again on the second.
        assertTrue(iconIs(collect, R.mipmap.shop_collect_red));
        collect.performClick();
        AppDriver.settle(500);
        assertEquals("取消收藏！", toast());
        assertTrue(iconIs(collect, R.mipmap.shop_collect));
        collect.performClick();
        AppDriver.settle(500);
        assertEquals("收藏成功！", toast());
        assertTrue(iconIs(collect, R.mipmap.shop_collect_red));

        d.findViewById(R.id.shop_share).performClick();
        Activity wx = open(popup().findViewById(R.id.share_weixin));
        assertEquals(WXEntryActivity.class, wx.getClass());
        // The WeChat entry screen reports the success string as a toast.
        assertEquals(d.getString(R.string.errcode_success), toast());

        Activity flight = detail(FlightDetailActivity.class, 14);
        assertEquals("拼团水果箱", text(flight, R.id.goods_name));
        // The flight detail loads its banner image address into its WebView.
        assertEquals("http://api.example/img/banner.png",
                shadowOf((WebView) flight.findViewById(R.id.flight_webview)).getLastLoadedUrl());
    }

    @Test
    public void specPopupAddsToTheCartWhichTicksCountsCollectsAndDeletes() {
        AppDriver.login();
        Activity d = detail(ShopDetailActivity.class, 8);
        d.findViewById(R.id.shop_car).performClick();
        popup().findViewById(R.id.shop_submit_layout).performClick();
        AppDriver.settle(300);
        // Goods 8 has no stock, so the cart popup refuses it.
        assertEquals("抱歉！该商品暂时缺货！", toast());

        d = detail(ShopDetailActivity.class, 1);
        d.findViewById(R.id.shop_car).performClick();
        View p = popup();
        p.findViewById(R.id.increase_shop_Num).performClick();
        GridView specs = (GridView) p.findViewById(R.id.shop_detail_grid);
        // One increment from 1 gives a count of 2. With the second spec chosen, the shown price is
        // 99.8, which is 2 × 49.9.
        specs.performItemClick(null, 1, 1);
        assertEquals("2", text(p, R.id.shop_num));
        assertEquals("￥99.8", text(p, R.id.shop_detail_price));
        p.findViewById(R.id.shop_submit_layout).performClick();
        AppDriver.settle(500);
        assertEquals("添加购物车成功", toast());
        // Adding to the cart closes the popup.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        Activity car = open(d.findViewById(R.id.shop_detail_car));
        assertEquals(ShopCarActivity.class, car.getClass());
        ListView lv = list(car.getWindow().getDecorView());
        // The cart lists the new item first, then the two seeded ones.
        assertEquals(Arrays.asList("保温杯", "坚果礼盒", "蓝牙耳机"), column(lv, R.id.goods_name));
        car.findViewById(R.id.go_pay).performClick();
        // Paying with nothing ticked is refused.
        assertEquals("请添加商品！", toast());
        row(lv, 0).findViewById(R.id.shop_car_check).performClick();
        // Ticking the first row adds its 99.8. Raising it to 3 gives 3 × 49.9 = 149.7 and a count
        // of 3.
        assertEquals("￥99.8", text(car, R.id.total_price));
        row(lv, 0).findViewById(R.id.increase_shop_Num).performClick();
        assertEquals("￥149.7", text(car, R.id.total_price));
        assertEquals("结算(3)", text(car, R.id.go_pay));
        // Ticking all counts 6 pieces, and unticking the third row then leaves 285.7.
        car.findViewById(R.id.all_checkBox).performClick();
        assertEquals("结算(6)", text(car, R.id.go_pay));
        row(lv, 2).findViewById(R.id.shop_car_check).performClick();
        assertEquals("￥285.7", text(car, R.id.total_price));
        // Ticks change only the totals; every row stays in the list.
        assertEquals(3, column(lv, R.id.goods_name).size());

        // Manage mode collects and then deletes the ticked rows, leaving only 蓝牙耳机 and a count of
        // 0.
        car.findViewById(R.id.manage_text).performClick();
        assertEquals(View.VISIBLE, car.findViewById(R.id.manage_layout).getVisibility());
        car.findViewById(R.id.collect_text).performClick();
        AppDriver.settle(500);
        assertEquals("收藏成功！", toast());
        car.findViewById(R.id.delete_text).performClick();
        AppDriver.settle(700);
        assertEquals("删除成功", toast());
        assertEquals(Arrays.asList("蓝牙耳机"), column(lv, R.id.goods_name));
        assertEquals("结算(0)", text(car, R.id.go_pay));
        // The store must hold a favorites row exactly equal to user 1, type 2, id 12.
        boolean collected = false;
        for (JsonElement e : BackendServer.store.getAsJsonArray("favorites")) {
            collected |= e.toString().equals("{\"uid\":1,\"type\":2,\"id\":12}");
        }
        assertTrue(collected);

        row(lv, 0).findViewById(R.id.shop_car_check).performClick();
        // The one remaining item goes to the submit screen as one piece at 99.0.
        Activity submit = open(car.findViewById(R.id.go_pay));
        assertEquals(ShopSubmitActivity.class, submit.getClass());
        assertEquals("共1件商品", text(submit, R.id.submit_num));
        assertEquals("¥99.0", text(submit, R.id.submit_totoal_price));
    }

    @Test
    public void cartPagesFromItsStartOnEachOpeningUnticksOnRefreshAndCollectsWhatIsTicked() {
        // After AppDriver.copies on the carts table, a first cart screen is opened and pulled
        // once. A second screen's single pull-up then shows 12 rows, which confirms that each
        // opening pages from the start.
        AppDriver.login();
        AppDriver.copies("carts", "gscid", 1, 10);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopCarActivity.class);
        AppDriver.pull((PullToRefreshListView) AppDriver.launch(open).findViewById(R.id.pull_refresh_list), true);
        Activity car = AppDriver.launch(open);
        PullToRefreshListView pulled = (PullToRefreshListView) car.findViewById(R.id.pull_refresh_list);
        ListView lv = pulled.getRefreshableView();
        AppDriver.pull(pulled, true);
        assertEquals(12, column(lv, R.id.goods_name).size());

        car.findViewById(R.id.manage_text).performClick();
        // Row 0 is ticked and collected, then unticked. Row 10, which comes from the second page,
        // is ticked and collected, after which favorites contain the id 12 entry.
        row(lv, 0).findViewById(R.id.shop_car_check).performClick();
        car.findViewById(R.id.collect_text).performClick();
        AppDriver.settle(500);
        row(lv, 0).findViewById(R.id.shop_car_check).performClick();
        row(lv, 10).findViewById(R.id.shop_car_check).performClick();
        car.findViewById(R.id.collect_text).performClick();
        AppDriver.settle(500);
        assertTrue(BackendServer.store.getAsJsonArray("favorites").toString().contains("{\"uid\":1,\"type\":2,\"id\":12}"));
        // A pull-down refresh leaves nothing ticked, so the count returns to 0.
        AppDriver.pull(pulled, false);
        assertEquals("结算(0)", text(car, R.id.go_pay));
    }

    @Test
    public void buyNowPicksAddressAndVoucherAndPostsTheOrderToPayment() {
        AppDriver.login();
        Activity d = detail(ShopDetailActivity.class, 1);
        d.findViewById(R.id.shop_buy).performClick();
        Activity submit = open(popup().findViewById(R.id.shop_submit_layout));
        AppDriver.settle(500);
        assertEquals(ShopSubmitActivity.class, submit.getClass());
        assertEquals("共1件商品", text(submit, R.id.submit_num));
        // Buying goods 1 directly shows 39.9, the default address and one usable voucher.
        assertEquals("¥39.9", text(submit, R.id.submit_totoal_price));
        assertEquals("收货地址：浙江省杭州市西湖区文三路100号", text(submit, R.id.submit_address));
        assertEquals("1个可用", text(submit, R.id.coupon_price));

        Activity addresses = open(submit.findViewById(R.id.submit_info_lyaout));
        assertEquals(GoodsAddressActivity.class, addresses.getClass());
        ((ListView) addresses.findViewById(R.id.goods_list)).performItemClick(null, 1, 1);
        // Picking the second address and passing the result back shows the Shanghai address.
        answer(submit, addresses);
        assertEquals("收货地址：上海市上海市徐汇区漕溪北路8号", text(submit, R.id.submit_address));
        Activity coupons = open(submit.findViewById(R.id.coupons_layout));
        assertEquals(CouponsActivity.class, coupons.getClass());
        ((ListView) coupons.findViewById(R.id.coupons_list)).performItemClick(null, 0, 0);
        // The first voucher lowers the total from 39.9 to 34.9.
        answer(submit, coupons);
        assertEquals("¥34.9", text(submit, R.id.submit_totoal_price));

        ((TextView) submit.findViewById(R.id.message_edit)).setText("工作日送达");
        // Confirming stores order 7 with address 2 and the message. It then opens payment with
        // type 3, the 34.9 price and the stored order number.
        Activity pay = open(submit.findViewById(R.id.confirm_text));
        assertEquals(PaymentActivity.class, pay.getClass());
        assertEquals(3, pay.getIntent().getIntExtra("type", 0));
        assertEquals(34.9, pay.getIntent().getDoubleExtra("price", 0), 0.001);
        JsonObject order = stored("goodsorders", "goid", 7);
        assertEquals(pay.getIntent().getStringExtra("order"), order.get("goorder").getAsString());
        assertEquals(2, order.get("uaid").getAsInt());
        assertEquals("工作日送达", order.get("gowords").getAsString());
    }

    @Test
    public void smallOrderAddsPostageAndConfirmWithoutAddressAsksForOne() {
        AppDriver.login();
        // An empty addresses array leaves the user with no address.
        BackendServer.store.add("addresses", new JsonArray());
        Activity d = detail(ShopDetailActivity.class, 5);
        d.findViewById(R.id.shop_buy).performClick();
        Activity submit = open(popup().findViewById(R.id.shop_submit_layout));
        // Goods 5 falls short of the 29 threshold, so 6 is added. The shown 25.9 is therefore the
        // goods price of 19.9 plus 6.
        assertEquals("抱歉！未满29元，邮费加6元！", toast());
        AppDriver.settle(500);
        assertEquals("¥25.9", text(submit, R.id.submit_totoal_price));
        // With no address, the add layout shows and confirming asks for one; tapping the layout
        // opens the address screen.
        assertEquals(View.VISIBLE, submit.findViewById(R.id.submit_add_layout).getVisibility());
        submit.findViewById(R.id.confirm_text).performClick();
        assertEquals("请添加地址！", toast());
        assertEquals(GoodsAddressActivity.class, open(submit.findViewById(R.id.submit_add_layout)).getClass());
    }

    @Test
    public void detailTapsBeforeTheReplyWaitForItAndANewIntentLoadsItsGoods() {
        List<Activity> screens = new ArrayList<>();
        // All three detail screens are set up and tapped while the lock is held. Buy, cart and
        // share taps made before the reply open no popup.
        synchronized (BackendServer.class) {
            // The backend answers only after these taps.
            for (Class<? extends Activity> type : Arrays.asList(ShopDetailActivity.class, FlightDetailActivity.class, ShareShopDetailActivity.class)) {
                Activity d = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", 1)).setup().get();
                d.findViewById(R.id.shop_buy).performClick();
                d.findViewById(R.id.shop_car).performClick();
                screens.add(d);
            }
            screens.get(0).findViewById(R.id.shop_share).performClick();
            screens.get(1).findViewById(R.id.shop_share).performClick();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        }
        AppDriver.settle(1000);
        // Once the reply is in, tapping buy on each screen shows goods 1's name in the popup.
        for (Activity d : screens) {
            d.findViewById(R.id.shop_buy).performClick();
            assertEquals("保温杯", text(popup(), R.id.shop_detail_name));
        }

        ActivityController<ShopDetailActivity> reused = Robolectric.buildActivity(ShopDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("id", 1)).setup();
        // A new intent to the same screen reloads it with goods 2.
        reused.newIntent(new Intent().putExtra("id", 2));
        AppDriver.settle(700);
        assertEquals("蓝牙耳机", text(reused.get(), R.id.goods_name));
    }

    @Test
    public void specPopupsOpenAgainAtCountOneAndTheOlderOneChoosesTheTappedSpec() {
        AppDriver.login();
        // Adds a copy of spec row 19 as spec 23, priced 59.
        JsonObject spec = stored("specs", "gsid", 19).deepCopy();
        spec.addProperty("gsid", 23);
        spec.addProperty("gsprice", 59);
        BackendServer.store.getAsJsonArray("specs").add(spec);
        Activity flight = detail(FlightDetailActivity.class, 14);
        flight.findViewById(R.id.shop_car).performClick();
        View p = popup();
        ((GridView) p.findViewById(R.id.shop_detail_grid)).performItemClick(null, 1, 1);
        p.findViewById(R.id.increase_shop_Num).performClick();
        // Tapping outside closes the popup. Reopening starts again at count 1, so one increment
        // shows 2 at 98.0.
        p.findViewById(R.id.outside_layout).performClick();
        flight.findViewById(R.id.shop_car).performClick();
        p = popup();
        p.findViewById(R.id.increase_shop_Num).performClick();
        assertEquals("2", text(p, R.id.shop_num));
        assertEquals("￥98.0", text(p, R.id.shop_detail_price));

        Activity d = detail(ShopDetailActivity.class, 1);
        d.findViewById(R.id.shop_car).performClick();
        popup().findViewById(R.id.increase_shop_Num).performClick();
        popup().findViewById(R.id.outside_layout).performClick();
        d.findViewById(R.id.shop_car).performClick();
        popup().findViewById(R.id.shop_submit_layout).performClick();
        AppDriver.settle(500);
        // The same holds for goods 1: the count raised before closing is not kept, and the cart
        // row is stored with 1.
        assertEquals(1, stored("carts", "gid", 1).get("gscnum").getAsInt());

        Activity older = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ShareShopDetailActivity.class).putExtra("id", 1));
        AppDriver.settle(500);
        older.findViewById(R.id.shop_car).performClick();
        GridView grid = (GridView) popup().findViewById(R.id.shop_detail_grid);
        AppDriver.settle(100);
        // On the ShareShopDetailActivity screen, tapping the first spec and then the second leaves
        // only the second with white text.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        AppDriver.settle(100);
        int white = older.getResources().getColor(R.color.white);
        assertEquals(Arrays.asList(false, true), Arrays.asList(((TextView) grid.getChildAt(0)).getCurrentTextColor() == white,
                ((TextView) grid.getChildAt(1)).getCurrentTextColor() == white));
        // After closing and reopening through buy, no spec is chosen any more, so submitting is
        // refused until the second spec is tapped again.
        popup().findViewById(R.id.increase_shop_Num).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        older.findViewById(R.id.shop_buy).performClick();
        popup().findViewById(R.id.shop_submit_layout).performClick();
        assertEquals("请选择商品规格！", toast());
        grid = (GridView) popup().findViewById(R.id.shop_detail_grid);
        AppDriver.settle(100);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        while (started() != null) {
        }
        popup().findViewById(R.id.shop_submit_layout).performClick();
        // Submitting then starts the submit screen with spec 2 and a count of 1, so the earlier
        // increment was dropped.
        Intent order = started();
        assertEquals(ShopSubmitActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(Arrays.asList(2, 1), Arrays.asList(order.getIntExtra("gsid", 0), order.getIntExtra("gonum", 0)));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void olderDetailReviewsPageInPlaceAndReload() {
        // The review tab pages 10 rows at first and 12 after a pull-up, and goes back to 10 after
        // a pull-down reload.
        AppDriver.copies("assess", "gaid", 1, 10);
        Activity d = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ShareShopDetailActivity.class).putExtra("id", 1));
        ((TabLayout) d.findViewById(R.id.goods_tablayout)).getTabAt(2).select();
        AppDriver.settle(700);
        Fragment reviews = ((CouponsViewpagerAdapter) ((ViewPager) d.findViewById(R.id.goods_viewpager)).getAdapter()).getItem(2);
        PullToRefreshListView pulled = (PullToRefreshListView) reviews.getView().findViewById(R.id.pull_refresh_list);
        ListView lv = pulled.getRefreshableView();
        assertEquals(10, column(lv, R.id.assess_comment).size());
        AppDriver.pull(pulled, true);
        assertEquals(12, column(lv, R.id.assess_comment).size());
        // The list keeps its place after loading more, instead of jumping back to the first row.
        assertTrue(lv.getFirstVisiblePosition() > 0);
        AppDriver.pull(pulled, false);
        assertEquals(10, column(lv, R.id.assess_comment).size());
    }

    /**
     * Native graphics mode makes bitmap decoding real, so the text file truly fails to decode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reviewPictureTheDecoderCannotReadGetsNoThumbnail() throws Exception {
        // Writes a text file under a .jpg name into the public Pictures folder and grants read
        // permission, so the picker can list it.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Files.write(new File(dir, "broken.jpg").toPath(), "not a picture".getBytes());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity comment = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ShopCommentActivity.class));
        Activity picker = open(comment.findViewById(R.id.shop_photo));
        // The picker's content root holds a control at child 0 and the picture list at child 1.
        // The first picture is tapped, then the control, and the result is passed back.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(1)).performItemClick(null, 0, 0);
        root.getChildAt(0).performClick();
        answer(comment, picker);
        // The comment screen adds no thumbnail for a file it cannot decode.
        assertEquals(0, ((GridView) comment.findViewById(R.id.shop_comment_grid)).getAdapter().getCount());
    }
}
