/*
 * Tests the goods-order screens reached from the My tab: order tabs filtered by state, the row
 * buttons that pay, cancel, confirm receipt and request or cancel refunds, the review screen with
 * a picture upload, and paging of each tab. setUp logs in and shows the My tab of a main screen
 * kept in main; orders opens an entry from it, checks which pager tab the screen opened on and
 * returns that tab's list. The static helpers from ShopTest read rows, columns and toasts and look
 * up backend rows. Each state change is checked both in the lists and in the stored rows.
 */
package com.valsalia.aifengxiang.activitys.my;

import static com.valsalia.aifengxiang.activitys.shareShop.ShopTest.column;
import static com.valsalia.aifengxiang.activitys.shareShop.ShopTest.list;
import static com.valsalia.aifengxiang.activitys.shareShop.ShopTest.open;
import static com.valsalia.aifengxiang.activitys.shareShop.ShopTest.row;
import static com.valsalia.aifengxiang.activitys.shareShop.ShopTest.started;
import static com.valsalia.aifengxiang.activitys.shareShop.ShopTest.stored;
import static com.valsalia.aifengxiang.activitys.shareShop.ShopTest.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.coupons.adapter.CouponsViewpagerAdapter;
import com.valsalia.aifengxiang.activitys.shareShop.ShopCommentActivity;
import com.valsalia.aifengxiang.activitys.shareShop.ShopDetailActivity;
import com.valsalia.aifengxiang.activitys.shareShop.ShopTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShopOrdersTest {

    /**
     * The main screen on its My tab, kept so every orders call clicks entries on the same screen.
     */
    private Activity main;

    @Before
    public void setUp() {
        AppDriver.startServer();
        AppDriver.login();
        main = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.my_layout).performClick();
        AppDriver.settle(300);
    }

    /** The order list of the tab the entry opened on, after checking which tab that is. */
    private ListView orders(int entry, int tab) {
        Activity screen = open(main.findViewById(entry));
        AppDriver.settle(500);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.order_viewpager);
        // Each entry must open the order screen on its own tab, for example the to-pay entry on
        // tab 1.
        assertEquals(tab, pager.getCurrentItem());
        return list(((CouponsViewpagerAdapter) pager.getAdapter()).getItem(tab).getView());
    }

    private static PullToRefreshListView tab(ViewPager pager, int n) {
        // Gets tab n's pull-to-refresh list through the fragment the pager adapter holds for that
        // tab.
        return (PullToRefreshListView) ((CouponsViewpagerAdapter) pager.getAdapter()).getItem(n).getView().findViewById(R.id.pull_refresh_list);
    }

    private static int rows(PullToRefreshListView list) {
        // Rows are counted as the order-name values found in the list, not as getCount.
        return column(list.getRefreshableView(), R.id.my_order_name).size();
    }

    private void press(ListView lv, int i, int button, String said) {
        row(lv, i).findViewById(button).performClick();
        // Waits for the backend reply before the toast is checked.
        AppDriver.settle(700);
        assertEquals(said, toast());
    }

    private static boolean empty(ListView lv) {
        View v = lv;
        // The empty-state view sits outside the list, so the walk climbs parents until some
        // ancestor holds it; if none does, the walk ends in an exception.
        while (v.findViewById(R.id.layout_empty) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE;
    }

    @Test
    public void orderTabsListByStateAndTheRowButtonsMoveTheOrders() {
        ListView all = orders(R.id.more_orders_text, 0);
        assertEquals(Arrays.asList("毛巾礼盒", "护眼台灯", "充电宝", "西湖龙井", "护手霜", "纯棉T恤"), column(all, R.id.my_order_name));
        // The all tab lists orders in every state, in the same order as the names above.
        assertEquals(Arrays.asList("退款中", "待发货", "待付款", "已完成", "待评价", "待收货"), column(all, R.id.order_type));
        // A row view from AppDriver.reuse, called with 3 and 2, must show the buttons of the
        // awaiting-payment row: no refund button and a cancel label.
        View reused = AppDriver.reuse(all, 3, 2);
        assertEquals(View.GONE, reused.findViewById(R.id.my_order_refund).getVisibility());
        assertEquals("取消订单", ((TextView) reused.findViewById(R.id.my_order_cancle)).getText().toString());
        AppDriver.reuse(all, 0, 1).findViewById(R.id.my_order_pay).performClick();
        AppDriver.settle(700);
        // Pressing pay on the view obtained with 0 and 1 moves goods order 6 to state 5.
        assertEquals(5, stored("goodsorders", "goid", 6).get("gostate").getAsInt());

        ListView toPay = orders(R.id.payment_text, 1);
        assertEquals(Arrays.asList("充电宝"), column(toPay, R.id.my_order_name));
        row(toPay, 0).findViewById(R.id.my_order_pay).performClick();
        Intent pay = started();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("4", pay.getStringExtra("order"));
        // Pay only starts the payment screen, passing order number "4" and price 79.0.
        assertEquals(79.0, pay.getDoubleExtra("price", 0), 0.001);
        press(toPay, 0, R.id.my_order_cancle, "取消订单成功！");
        assertTrue(empty(toPay));
        // After the cancel, goods 9 has a stock of 46.
        assertEquals(46, stored("goods", "gid", 9).get("stock").getAsInt());

        assertEquals(Arrays.asList("护眼台灯"), column(orders(R.id.delivery_text, 2), R.id.my_order_name));
        ListView toReceive = orders(R.id.received_goods_text, 3);
        press(toReceive, 0, R.id.my_order_pay, "收货成功！");
        assertTrue(empty(toReceive));
        ListView toReview = orders(R.id.evaluation_text, 4);
        assertEquals(Arrays.asList("护手霜", "纯棉T恤"), column(toReview, R.id.my_order_name));
        // A refund request takes the order off the to-review tab.
        press(toReview, 1, R.id.my_order_refund, "申请成功！");
        assertEquals(Arrays.asList("护手霜"), column(toReview, R.id.my_order_name));
        ListView refunds = orders(R.id.refund_text, 6);
        assertEquals(Arrays.asList("毛巾礼盒", "纯棉T恤"), column(refunds, R.id.my_order_name));
        press(refunds, 0, R.id.my_order_pay, "申请成功！");
        // The first refund row is now labelled with the cancel-refund state while the second stays
        // refunding.
        assertEquals(Arrays.asList("取消退款", "退款中"), column(refunds, R.id.order_type));
    }

    @Test
    public void reviewWithAPictureIsSavedServedAndTheOrderIsDone() throws Exception {
        // An 8 by 8 blue PNG is written to the public pictures folder so the picker has one image
        // to list; its bytes are compared with what the server serves later.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File png = new File(dir, "cup.png");
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        Files.write(png.toPath(), bytes.toByteArray());
        Activity comment = open(row(orders(R.id.evaluation_text, 4), 0).findViewById(R.id.my_order_pay));
        assertEquals(ShopCommentActivity.class, comment.getClass());
        comment.findViewById(R.id.commet_submit).performClick();
        // Submitting with no text is refused with a toast.
        assertEquals("请您发表宝贵意见！", toast());

        comment.findViewById(R.id.shop_photo).performClick();
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE};
        assertArrayEquals(asked, shadowOf(comment).getLastRequestedPermission().requestedPermissions);
        // Granting alone does not call back into the screen, so the result is delivered by hand
        // with request code 101.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Drains launches made so far, so the next launch picked up is the picker.
        while (started() != null) {
        }
        comment.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Activity picker = AppDriver.next(2000);
        // The picker's root view holds its confirm button as child 0 and its image list as child
        // 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(1)).performItemClick(null, 0, 0);
        ((Button) root.getChildAt(0)).performClick();
        ShopTest.answer(comment, picker);
        GridView grid = (GridView) comment.findViewById(R.id.shop_comment_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The picked image appears as the only cell of the grid.
        assertEquals(1, grid.getAdapter().getCount());

        ((TextView) comment.findViewById(R.id.comment_edit)).setText("很滋润，还会回购");
        comment.findViewById(R.id.commet_submit).performClick();
        // Waits up to 60 times 50 ms for the upload and submission to finish the screen.
        for (int i = 0; i < 60 && !comment.isFinishing(); i++) {
            AppDriver.settle(50);
        }
        assertEquals("评价成功", toast());
        assertTrue(comment.isFinishing());
        String url = stored("assess", "gaid", 4).get("gaimg").getAsString();
        try (InputStream in = new URL(url).openStream()) {
            // The stored review's picture URL must serve exactly the bytes of the file that was
            // picked.
            assertArrayEquals(Files.readAllBytes(png.toPath()), in.readAllBytes());
        }
        Activity d = ShopTest.detail(ShopDetailActivity.class, 5);
        assertEquals(Arrays.asList("很滋润，还会回购"), column((ListView) d.findViewById(R.id.shop_assess_listview), R.id.assess_comment));
        assertTrue(empty(orders(R.id.evaluation_text, 4)));
        // The reviewed order leaves the to-review tab and is stored with state 4.
        assertEquals(4, stored("goodsorders", "goid", 2).get("gostate").getAsInt());
    }

    @Test
    public void eachOrderTabLoadsOncePagesFromItsOwnStartAndMayBeLeft() {
        AppDriver.copies("goodsorders", "goid", 1, 10);
        ActivityController<OrdersActivity> c = Robolectric.buildActivity(OrdersActivity.class).setup();
        AppDriver.settle(1000);
        ViewPager pager = (ViewPager) c.get().findViewById(R.id.order_viewpager);
        AppDriver.pull(tab(pager, 0), true);
        // Loading more on the all tab shows 16 rows.
        assertEquals(16, rows(tab(pager, 0)));
        pager.setCurrentItem(3);
        AppDriver.settle(1000);
        PullToRefreshListView toReceive = tab(pager, 3);
        // Tab 3 loads when it is selected and shows a first page of 10 rows.
        assertEquals(10, rows(toReceive));
        AppDriver.assertPagesAndStartsOver(toReceive, () -> rows(toReceive), 10);

        // Puts order 129 into state 3 in the store before the receive button is pressed.
        stored("goodsorders", "goid", 129).addProperty("gostate", 3);
        ListView lv = toReceive.getRefreshableView();
        row(lv, 0).findViewById(R.id.my_order_pay).performClick();
        AppDriver.settle(700);
        // Afterwards the list holds only its header and footer views, with no data rows.
        assertEquals(lv.getHeaderViewsCount() + lv.getFooterViewsCount(), lv.getCount());
        // Ends with a reload during which the activity is left.
        AppDriver.pullAndLeave(c, toReceive);
    }
}
