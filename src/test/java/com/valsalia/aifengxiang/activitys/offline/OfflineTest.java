/*
 * Checks the offline-event screens: the category pager and its paged lists, the event detail with
 * joiners, bookmark and share, and the sign-up form that posts an order and hands it to payment.
 * Most checks read what the app started from Robolectric's started-activity queue or its latest
 * popup window, not the screens' own state. Two tests hold the BackendServer class lock so the
 * screens are tapped before any reply arrives. The sign-up test reads the stored offline record to
 * tie the payment screen's extras to the order the backend kept.
 */
package com.valsalia.aifengxiang.activitys.offline;

import static com.valsalia.aifengxiang.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.my.PaymentActivity;
import com.valsalia.aifengxiang.adapter.FragmentPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }


    /**
     * Builds the detail intent with both the id and ticket-count extras, the form the event list's
     * tap produces.
     */
    private static Activity detail(int id, int tickets) {
        return AppDriver.launch(new Intent(app(), OfflineDetailActivity.class).putExtra("id", id).putExtra("ticketNum", tickets));
    }

    /** The event list of the first category page. */
    private static PullToRefreshListView firstList(Activity offline) {
        // The list lives inside the pager's first fragment. It is reached through the adapter's
        // page 0 view, which exists only once that fragment has been created.
        ViewPager pager = (ViewPager) offline.findViewById(R.id.coupon_viewpager);
        return (PullToRefreshListView) ((FragmentPagerAdapter) pager.getAdapter())
                .getItem(0).getView().findViewById(R.id.pull_refresh_list);
    }

    private static View popup() {
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    private static Intent started() {
        Intent last = null;
        // Drains the started-activity queue and returns the last intent, or null when nothing was
        // started, so starts left over from earlier taps are not mistaken for the latest.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    private static String toastAfter(View click) {
        click.performClick();
        AppDriver.settle(800);
        return ShadowToast.getTextOfLatestToast();
    }

    private static int icon(Activity a) {
        // The resource id the drawable was created from tells the bookmarked icon from the plain
        // one.
        return shadowOf(((ImageView) a.findViewById(R.id.collet_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeShortcutListsEventsPerCategoryPagedAndOpensOne() {
        Activity main = AppDriver.launch(new Intent(app(), MainActivity.class));
        AppDriver.settle(1000);
        main.findViewById(R.id.offline_layout).performClick();
        Activity offline = AppDriver.next(2000);
        AppDriver.settle(1500);
        TabLayout tabs = (TabLayout) offline.findViewById(R.id.coupon_tablayout);
        // There are three category tabs, with 运动 second.
        assertEquals(3, tabs.getTabCount());
        assertEquals("运动", tabs.getTabAt(1).getText().toString());
        PullToRefreshListView list = firstList(offline);
        // A page holds 10 events; a pull-up loads the next page, which here adds one for 11.
        assertEquals(10, rows(list).size());
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("亲子烘焙课"));
        AppDriver.pull(list, true);
        assertEquals(11, rows(list).size());
        // Item position 1 opens event id 1 with its ticket count of 40.
        list.getRefreshableView().performItemClick(null, 1, 0);
        Intent open = started();
        assertEquals(OfflineDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("id", 0));
        assertEquals(40, open.getIntExtra("ticketNum", 0));

        // Opened before the first location fix: no province, city or area.
        ActivityController<OfflineActivity> bare = Robolectric.buildActivity(OfflineActivity.class).setup();
        // Even before any location fix, the first page still loads 10 events.
        AppDriver.settle(1500);
        assertEquals(10, rows(firstList(bare.get())).size());
        // A pull-down, and the screen closes before its reload falls due.
        AppDriver.pullAndLeave(bare, firstList(bare.get()));
    }

    @Test
    public void detailShowsTheEventItsJoinersBookmarkAndShare() {
        AppDriver.login();
        // Event 10, opened with 30 tickets, draws its title, time range, joined count, address and
        // price, plus the two joiners.
        Activity d = detail(10, 30);
        assertTrue(AppDriver.texts(d.getWindow().getDecorView()).containsAll(Arrays.asList("西湖龙井品茶会",
                "2030-01-08 14:00-2030-01-08 17:00", "已报名3人", "西湖区龙井村18号", "¥68.0", "已报名(2)")));
        assertEquals(2, ((ListView) d.findViewById(R.id.shop_info_listview)).getAdapter().getCount());
        // Joiner names are drawn with five leading spaces, so the expected strings carry them.
        assertEquals(Arrays.asList("     小蜂", "     茶友阿明"), AppDriver.texts(d.findViewById(R.id.horizontallistview)));
        // The event starts bookmarked. The first tap removes the bookmark and the second adds it
        // back, and the icon follows each time.
        assertEquals(R.mipmap.collection_red_icon, icon(d));
        assertEquals("取消收藏！", toastAfter(d.findViewById(R.id.collection_layout)));
        assertEquals(R.mipmap.collection_icon, icon(d));
        assertEquals("收藏成功！", toastAfter(d.findViewById(R.id.collection_layout)));
        assertEquals(R.mipmap.collection_red_icon, icon(d));
        d.findViewById(R.id.share_layout).performClick();
        // Choosing WeChat in the share popup starts the WeChat entry screen.
        popup().findViewById(R.id.share_weixin).performClick();
        assertEquals("com.valsalia.aifengxiang.wxapi.WXEntryActivity", started().getComponent().getClassName());
    }

    @Test
    public void signUpChecksTheFormThenPostsTheOrderAndOpensPayment() {
        AppDriver.login();
        // As the home shortcut, banner, tickers and push open it: with the id alone.
        Activity d;
        synchronized (BackendServer.class) { // the backend answers only after these taps
            d = AppDriver.launch(new Intent(app(), OfflineDetailActivity.class).putExtra("id", 1));
            d.findViewById(R.id.offline_detail_signup).performClick();
            d.findViewById(R.id.share_layout).performClick();
            // With the backend reply still held back, the share tap opens no popup, and the
            // earlier sign-up tap opened none either.
            assertNull(shadowOf(app()).getLatestPopupWindow());
        }
        AppDriver.settle(1000);
        d.findViewById(R.id.offline_detail_signup).performClick();
        View form = popup();
        View confirm = form.findViewById(R.id.price_confirm);
        // The form checks the name first, then the phone format (seven digits fail, eleven pass),
        // then that a ticket was chosen. Each failing check stops at its own toast.
        assertEquals("姓名不能为空！", toastAfter(confirm));
        ((EditText) form.findViewById(R.id.name_edit)).setText("小蜂");
        ((EditText) form.findViewById(R.id.phone_edit)).setText("1380000");
        assertEquals("手机输入格式不对！", toastAfter(confirm));
        ((EditText) form.findViewById(R.id.phone_edit)).setText("13800000000");
        assertEquals("请选择票种和票数！", toastAfter(confirm));
        ListView types = (ListView) form.findViewById(R.id.ticket_price_listview);
        // The first ticket type costs 39.0 and starts at a count of 0.
        assertEquals("[成人票：, ¥39.0, -, 0, +]", AppDriver.texts(types.getChildAt(0)).toString());
        types.getChildAt(0).findViewById(R.id.increase_tickets_Num).performClick();
        types.getChildAt(0).findViewById(R.id.increase_tickets_Num).performClick();
        types.getChildAt(1).findViewById(R.id.increase_tickets_Num).performClick();
        // Two tickets of the first type at 39.0 make 78.0. One ticket of the second type brings
        // the total to 97.0, so that type costs 19.0.
        assertEquals("￥97.0", ((TextView) form.findViewById(R.id.total_price)).getText().toString());
        confirm.performClick();
        Activity pay = AppDriver.next(3000);
        assertEquals(PaymentActivity.class, pay.getClass());
        // The loop keeps the last offline record, which is the order just posted.
        JsonObject order = null;
        for (JsonElement e : BackendServer.store.getAsJsonArray("offlinerecords")) {
            order = e.getAsJsonObject();
        }
        assertEquals(1, order.get("olid").getAsInt());
        assertEquals(97.0, order.get("sum").getAsDouble(), 0);
        assertEquals(order.get("orid").getAsString(), pay.getIntent().getStringExtra("id"));
        // The payment screen receives the record's orid as id, type 5, the record's order number
        // and the 97.0 sum as its price.
        assertEquals(5, pay.getIntent().getIntExtra("type", 0));
        assertEquals(order.get("ororder").getAsString(), pay.getIntent().getStringExtra("order"));
        assertEquals(97.0, pay.getIntent().getDoubleExtra("price", 0), 0);

        // Opening the form again resets every count to 0, so one tap shows 1 and a total of 39.0.
        d.findViewById(R.id.offline_detail_signup).performClick();
        AppDriver.settle(300);
        types = (ListView) popup().findViewById(R.id.ticket_price_listview);
        assertEquals("[成人票：, ¥39.0, -, 0, +]", AppDriver.texts(types.getChildAt(0)).toString());
        types.getChildAt(0).findViewById(R.id.increase_tickets_Num).performClick();
        assertEquals("[成人票：, ¥39.0, -, 1, +]", AppDriver.texts(types.getChildAt(0)).toString());
        assertEquals("￥39.0", ((TextView) popup().findViewById(R.id.total_price)).getText().toString());
    }
}
