/*
 * Exercises the screens reached from the My tab of the main screen: the voucher list and picking a
 * voucher for an order, customer service with feedback, sharing for a reward, paging of the tasks
 * list, the QR code image, and editing personal info. Most tests enter through fromMyTab, which
 * logs in, switches to the My tab and returns whatever activity the tapped entry started. Results
 * are checked through views, toasts, started intents, BackendServer.store and the user saved in
 * preferences. setUp only starts the backend, so each test that needs a user logs in itself,
 * directly or through fromMyTab.
 */
package com.valsalia.aifengxiang.activitys.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.shareShop.ShopSubmitActivity;
import com.valsalia.aifengxiang.adapter.FragmentPagerAdapter;
import com.valsalia.aifengxiang.data.ShopOrderData;
import com.valsalia.aifengxiang.data.ShopSubmitData;
import com.valsalia.aifengxiang.data.UserData;
import com.valsalia.aifengxiang.util.PrefHelper;
import com.valsalia.aifengxiang.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalAreaTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    /** Opens the My tab, logged in, and taps the entry; returns the screen it opened. */
    private static Activity fromMyTab(int entry) {
        AppDriver.login();
        Activity main = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.my_layout).performClick();
        // Lets the tab switch finish before the entry on that tab is clicked.
        AppDriver.settle(200);
        // Drops launches made while opening the main screen, so only the entry's own launch is
        // left in the queue.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(entry).performClick();
        return AppDriver.next(2000);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JsonObject user1() {
        // First row of the users table, the account these tests edit.
        return BackendServer.store.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    public void myVouchersListThenPickOneForAnOrder() {
        Activity coupons = fromMyTab(R.id.user_coupons_text);
        assertEquals(CouponsActivity.class, coupons.getClass());
        ListView list = (ListView) coupons.findViewById(R.id.coupons_list);
        // Exactly two vouchers are listed, and both voucher texts below must appear among the
        // rows.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(AppDriver.texts(list).containsAll(Arrays.asList("满29减5", "满99减20")));

        // A one-item order of goods 1, spec 1, count 1 at 40.0 is built by hand and passed to the
        // submit screen as a serializable extra.
        ShopOrderData goods = new ShopOrderData();
        goods.setGid(1);
        goods.setGsid(1);
        goods.setCount(1);
        goods.setGsprice(40);
        ShopSubmitData order = new ShopSubmitData();
        order.getData().add(goods);
        Activity submit = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ShopSubmitActivity.class)
                .putExtra("type", 1).putExtra("gid", 1).putExtra("shopSubmitData", order));
        AppDriver.settle(500);
        // Against a 40.0 order only the 29-threshold voucher qualifies; the 99-threshold one does
        // not, so the count reads one.
        assertEquals("1个可用", text(submit, R.id.coupon_price));
        submit.findViewById(R.id.coupons_layout).performClick();
        Activity picker = AppDriver.next(2000);
        ((ListView) picker.findViewById(R.id.coupons_list)).performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(5.0, chosen.getDoubleExtra("price", 0), 0.001);
        assertEquals(1, chosen.getIntExtra("id", 0));
        assertFalse(chosen.getBooleanExtra("couponFlag", true));
        // The result is handed back to the submit screen by hand, paired with the intent it
        // started for a result, as the system would deliver it.
        shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
        // 40.0 minus the 5.0 voucher gives 35.0.
        assertEquals("¥35.0", text(submit, R.id.submit_totoal_price));
    }

    @Test
    public void customerServiceDialsAndTakesFeedback() {
        Activity customer = fromMyTab(R.id.customer_service_text);
        customer.findViewById(R.id.phone_call).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent only fills in the number; the user still has to place the call.
        assertEquals("tel:4000-000-000", dial.getDataString());
        customer.findViewById(R.id.offline_layout).performClick();
        Activity feedback = AppDriver.next(2000);
        ((TextView) feedback.findViewById(R.id.offline_edit)).setText("希望多些周末活动");
        feedback.findViewById(R.id.confirm_offline).performClick();
        assertEquals("您的意见已经提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        // Launched directly and without login, since the empty-input check happens before anything
        // is sent.
        Activity feedback = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), OfflineCustomerActivity.class));
        feedback.findViewById(R.id.confirm_offline).performClick();
        assertEquals("不能输入为空！", ShadowToast.getTextOfLatestToast());
        // The refused submission keeps the screen open.
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void shareForRewardShowsRulesAndSharesToChatAndMoments() {
        Activity share = fromMyTab(R.id.share_polite_layout);
        share.findViewById(R.id.share_rules_image).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        // The rules dialog shows the app's about_text string in its message view.
        assertEquals(share.getString(R.string.about_text),
                ((TextView) rules.findViewById(R.id.dialog_message)).getText().toString());
        rules.dismiss();
        // Each round reopens the popup, because tapping a share target closes it.
        for (int button : new int[]{R.id.share_weixin, R.id.share_friends_image}) {
            share.findViewById(R.id.share_friends).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(button).performClick();
            assertFalse(popup.isShowing());
            Activity wx = AppDriver.next(2000);
            assertEquals(WXEntryActivity.class, wx.getClass());
            // The WeChat entry activity finishes itself and reports the share with a toast.
            assertTrue(wx.isFinishing());
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void myTasksPageOnAfterAReloadAndLeavingDuringAReloadIsQuiet() {
        JsonArray cash = BackendServer.store.getAsJsonArray("taskcash");
        for (int i = 0; i < 24; i++) {
            // Deep copies of the first row make each added row a separate object; the list then
            // pages 10, 20 and 25 rows.
            cash.add(cash.get(0).deepCopy());
        }
        AppDriver.login();
        // setup() runs the activity through create, start and resume so its fragments are
        // attached.
        ActivityController<TasksAllActivity> c = Robolectric.buildActivity(TasksAllActivity.class).setup();
        AppDriver.settle(300);
        ViewPager pager = (ViewPager) c.get().findViewById(R.id.order_viewpager);
        PullToRefreshListView list = (PullToRefreshListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0)
                .getView().findViewById(R.id.pull_refresh_list);
        // getCount includes the pull list's header and footer, so more than 2 means data rows have
        // arrived.
        MyScreens.await(() -> list.getRefreshableView().getCount() > 2);
        assertEquals(10, AppDriver.rows(list).size());
        AppDriver.pull(list, true);
        AppDriver.pull(list, true);
        // Two loads of more rows: 10 + 10 + 5 = 25.
        assertEquals(25, AppDriver.rows(list).size());
        synchronized (BackendServer.class) { // a slow network: page 1 comes after the list has been drawn again
            AppDriver.pull(list, false);
        }
        MyScreens.await(() -> AppDriver.texts(list.getRefreshableView()).contains("分享年终大促"));
        // After the reload only the first page of 10 rows is shown.
        assertEquals(10, AppDriver.rows(list).size());
        AppDriver.pull(list, true);
        // Loading more now gives 20, so paging started over from page 1 rather than continuing
        // past 25.
        assertEquals(20, AppDriver.rows(list).size());

        AppDriver.pullAndLeave(c, list);
    }

    @Test
    public void myCodeShowsTheUsersQrImage() throws IOException {
        Activity code = fromMyTab(R.id.my_code_text);
        assertEquals(MyCodeActivity.class, code.getClass());
        View image = code.findViewById(R.id.my_code_img);
        // Sized to the view; a view with zero width or height would make createBitmap throw.
        Bitmap shown = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        int want = centre(png("qr"));
        // The QR image loads asynchronously, so the view is redrawn up to 50 times, 100 ms apart,
        // until its centre pixel matches the stub server's image.
        for (int i = 0; i < 50 && centre(shown) != want; i++) {
            AppDriver.settle(100);
            image.draw(new Canvas(shown));
        }
        assertEquals(want, centre(shown));
    }

    private static Bitmap png(String name) throws IOException {
        // Resolved against the working directory of the test run.
        byte[] bytes = Files.readAllBytes(Paths.get("stubs/server/img", name + ".png"));
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static int centre(Bitmap b) {
        // Integer halves, so an 8 by 8 bitmap is sampled at (4, 4).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void personInfoShowsAndSavesTheUser() {
        Activity info = fromMyTab(R.id.person_info_layout);
        assertEquals(PersonInfoActivity.class, info.getClass());
        // The name field starts with the stored user's name.
        assertEquals("小蜂", text(info, R.id.person_name_edit));
        ((TextView) info.findViewById(R.id.person_name_edit)).setText("蜂蜂");
        ((RadioButton) info.findViewById(R.id.person_sex_woman)).setChecked(true);
        ((TextView) info.findViewById(R.id.person_age_edit)).setText("28");
        ((TextView) info.findViewById(R.id.person_profession_edit)).setText("教师");
        info.findViewById(R.id.person_save_text).performClick();
        AppDriver.settle(500);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
        assertEquals("蜂蜂", user1().get("uname").getAsString());
        // Checking the woman button is stored as sex "2".
        assertEquals("2", user1().get("usex").getAsString());
        // The saved user is also read back from preferences under the key userData, where age and
        // profession must appear as well.
        UserData saved = (UserData) new PrefHelper(info).getObjectFromShare("userData");
        assertEquals("蜂蜂", saved.getData().getUname());
        assertEquals("2", saved.getData().getUsex());
        assertEquals("28", saved.getData().getUage());
        assertEquals("教师", saved.getData().getUprofession());

        Activity again = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class));
        // A freshly opened info screen must show the saved sex and age.
        assertTrue(((RadioButton) again.findViewById(R.id.person_sex_woman)).isChecked());
        assertEquals("28", text(again, R.id.person_age_edit));
    }
}
