/*
 * Robolectric tests of the My tab on MainActivity and the settings screens it leads to, with the
 * local backend started but no login in setUp. The first test checks the logged-out layout, logs
 * in through LoginActivity on its password tab, passes the login result back to the main screen by
 * hand and then taps every entry, checking which screen it opens and, for the order shortcuts,
 * which tab id it passes. The second logs in first, walks the settings and account-safety links,
 * toggles the message prompt through its popup and confirm dialog while reading the flag through
 * PrefHelper, and logs out.
 */
package com.valsalia.aifengxiang.activitys.my;

import static com.valsalia.aifengxiang.activitys.my.MyScreens.assertOpens;
import static com.valsalia.aifengxiang.activitys.my.MyScreens.await;
import static com.valsalia.aifengxiang.activitys.my.MyScreens.launch;
import static com.valsalia.aifengxiang.activitys.my.MyScreens.opened;
import static com.valsalia.aifengxiang.activitys.my.MyScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.home.SignActivity;
import com.valsalia.aifengxiang.activitys.login.LoginActivity;
import com.valsalia.aifengxiang.activitys.login.RegisterActivity;
import com.valsalia.aifengxiang.activitys.myincome.WithdrawalDetailActivity;
import com.valsalia.aifengxiang.util.PrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    /**
     * Switches MainActivity to the My tab and settles 200 ms so its views are shown.
     */
    private static Activity myTab() {
        Activity main = launch(MainActivity.class);
        main.findViewById(R.id.my_layout).performClick();
        AppDriver.settle(200);
        return main;
    }

    @Test
    public void myTabLogsInShowsTheUserAndOpensEachEntry() {
        Activity main = myTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_login_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.person_info_layout).getVisibility());
        // While logged out, the coupons entry opens the login screen instead of the coupon list.
        assertOpens(RegisterActivity.class, main.findViewById(R.id.my_register_text));
        assertOpens(LoginActivity.class, main.findViewById(R.id.user_coupons_text));

        ImageView avatar = (ImageView) main.findViewById(R.id.user_head_image);
        // Kept so the avatar can be checked to have been replaced after login, by identity rather
        // than content.
        Drawable layoutAvatar = avatar.getDrawable();
        Intent request = assertOpens(LoginActivity.class, main.findViewById(R.id.my_login_text));
        Activity login = AppDriver.launch(request);
        MyScreens.logIn(login, "13800000000", "123456");
        // Robolectric does not pass results between activities, so the login screen's result is
        // delivered to the main screen here.
        shadowOf(main).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        await(() -> main.findViewById(R.id.user_name).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.my_login_layout).getVisibility());
        assertEquals("小蜂", text(main, R.id.user_name));
        await(() -> avatar.getDrawable() != layoutAvatar);
        assertNotSame(layoutAvatar, avatar.getDrawable());

        Activity again = myTab();
        assertEquals("小蜂", text(again, R.id.user_name));
        // Each pair is an entry view id and the screen a tap on it must open.
        Object[][] entries = {
                {R.id.setting_text, SettingActivity.class}, {R.id.person_info_layout, PersonInfoActivity.class},
                {R.id.favorites_text, FavoritesAcitivty.class}, {R.id.shopping_cart_text, ShopCarActivity.class},
                {R.id.footprint_text, FootprintActivity.class}, {R.id.share_polite_layout, SharePoliteActivity.class},
                {R.id.all_tasks_text, TasksAllActivity.class}, {R.id.my_activity_text, MyActionsActivity.class},
                {R.id.customer_service_text, CustomerActivity.class}, {R.id.my_code_text, MyCodeActivity.class},
                {R.id.more_orders_text, OrdersActivity.class}, {R.id.sign_moeny_text, SignActivity.class},
                {R.id.withdrawal_text, WithdrawalDetailActivity.class}, {R.id.message_text, MessageActivity.class},
                {R.id.my_fasted_text, MyFastedOrderActivity.class}, {R.id.user_coupons_text, CouponsActivity.class},
                {R.id.user_member_text, UserMemberActivity.class}};
        for (Object[] e : entries) {
            assertOpens((Class<?>) e[1], again.findViewById((Integer) e[0]));
        }
        // Pairs of entry id and the value OrdersActivity receives in its id extra; the refund
        // entry, for example, passes 6.
        int[] orderTabs = {R.id.payment_text, 1, R.id.delivery_text, 2, R.id.received_goods_text, 3,
                R.id.evaluation_text, 4, R.id.refund_text, 6};
        for (int i = 0; i < orderTabs.length; i += 2) {
            assertEquals(orderTabs[i + 1], assertOpens(OrdersActivity.class, again.findViewById(orderTabs[i])).getIntExtra("id", 0));
        }
        // The wallet entry starts no screen, and withdrawal_income is only checked to exist.
        assertNull(opened(again.findViewById(R.id.wallet_text)));
        assertNotNull(again.findViewById(R.id.withdrawal_income));
    }

    @Test
    public void settingsOpenTheirScreensToggleMessagePromptsAndLogOut() {
        AppDriver.login();
        // Kept as a controller so the tab can be paused and resumed after logout.
        ActivityController<MainActivity> tab = Robolectric.buildActivity(MainActivity.class).setup();
        tab.get().findViewById(R.id.my_layout).performClick();
        AppDriver.settle(200);
        assertEquals(View.VISIBLE, tab.get().findViewById(R.id.person_info_layout).getVisibility());
        Activity setting = launch(SettingActivity.class);
        assertOpens(PersonInfoActivity.class, setting.findViewById(R.id.person_info_set_layout));
        assertOpens(GoodsAddressActivity.class, setting.findViewById(R.id.goods_address));
        assertOpens(AboutActivity.class, setting.findViewById(R.id.about_our_layout));
        Activity safe = AppDriver.launch(assertOpens(AccountSafeActivity.class, setting.findViewById(R.id.account_safe)));
        assertOpens(ModifyPhoneActivity.class, safe.findViewById(R.id.modif_phone));
        assertOpens(SetPwdActivity.class, safe.findViewById(R.id.set_pwd_layout));
        assertOpens(BoundAlipayActivity.class, safe.findViewById(R.id.bound_alipay));

        PrefHelper prefs = new PrefHelper(setting);
        PopupWindow popup = prompt(setting);
        // The prompt opens with cancel checked; choosing confirm closes the popup and sets
        // message_flag.
        assertTrue(((RadioButton) popup.getContentView().findViewById(R.id.cancle_radio)).isChecked());
        popup.getContentView().findViewById(R.id.comfirm_radio).performClick();
        assertFalse(popup.isShowing());
        assertTrue(prefs.readBoolean("message_flag"));

        popup = prompt(setting);
        assertTrue(((RadioButton) popup.getContentView().findViewById(R.id.comfirm_radio)).isChecked());
        // Choosing cancel while prompts are on keeps the flag set until the dialog's OK button
        // turns it off.
        popup.getContentView().findViewById(R.id.cancle_radio).performClick();
        assertTrue(prefs.readBoolean("message_flag"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertFalse(prefs.readBoolean("message_flag"));

        assertOpens(LoginActivity.class, setting.findViewById(R.id.login_out_layout));
        // Logging out opens the login screen and leaves the stored user id at 0.
        assertEquals(0, prefs.readInt("userId"));
        // After a pause and resume the main screen shows the logged-out layout again.
        tab.pause().resume();
        assertEquals(View.VISIBLE, tab.get().findViewById(R.id.my_login_layout).getVisibility());
        assertEquals(View.GONE, tab.get().findViewById(R.id.person_info_layout).getVisibility());
    }

    /**
     * Opens the message prompt popup from settings and fails unless it is showing.
     */
    private static PopupWindow prompt(Activity setting) {
        setting.findViewById(R.id.message_prompt).performClick();
        AppDriver.settle(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }
}
