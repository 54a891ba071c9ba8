/*
 * Robolectric tests of the login screens against a local backend started before each test: code
 * login, password login, the separate password screen, WeChat login, offline handling and form
 * checks. Static helpers, also used by RegisterTest, type into fields, tap views and poll.
 * toastAfter and waitFinish settle the app in 50 ms steps until a toast shows or the activity
 * finishes. getCode runs the get-code countdown to its end and reads the issued code back from the
 * server. Success is checked through the userId stored by PrefHelper and through the activity
 * result.
 */
package com.valsalia.aifengxiang.activitys.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.my.ModifyPhoneActivity;
import com.valsalia.aifengxiang.data.UserData;
import com.valsalia.aifengxiang.util.PrefHelper;
import com.valsalia.aifengxiang.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Phone of the user that logs in as uid 1; the password tests show its password is 123456.
     */
    static final String PHONE = "13800000000";

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static Activity launch(Class<? extends Activity> type) {
        return AppDriver.launch(new Intent(app(), type));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the view and returns the toast it brings, waiting for a server reply if need be. */
    static String toastAfter(Activity a, int id) {
        // Clears the last toast first, so a toast left by an earlier tap is never returned as the
        // answer to this tap.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // Polls at most 100 times at 50 ms, about 5 s of settling; if no toast appears the result
        // is null, and the caller's equality check then fails.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            AppDriver.settle(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitFinish(Activity a) {
        // Uses the same 100 × 50 ms bound as toastAfter; the assertion fails if the screen never
        // finishes.
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            AppDriver.settle(50);
        }
        assertTrue(a.isFinishing());
    }

    /** Taps the get-code view, lets the 90 s countdown run out and returns the code the phone got. */
    static String getCode(Activity a, int id, String phone) {
        TextView view = a.findViewById(id);
        view.performClick();
        AppDriver.settle(800);
        // While counting down, the view shows text starting with 剩余. After 91 s of main-looper
        // time, one second past the countdown, it reads 获取验证码 again.
        assertTrue(view.getText().toString().startsWith("剩余"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertEquals("获取验证码", view.getText().toString());
        return AppDriver.smsCode(phone);
    }

    static void loginByPassword(Activity login, String phone, String pwd) {
        // Switches the login screen to its password tab before typing into that tab's fields.
        login.findViewById(R.id.login_pwd).performClick();
        type(login, R.id.phone_pwd_edit, phone);
        type(login, R.id.pwd_edit, pwd);
        login.findViewById(R.id.login).performClick();
        waitFinish(login);
    }

    @Test
    public void codeLoginFromTheIncomeTabSavesTheUserAndReturnsTheResult() {
        Activity main = launch(MainActivity.class);
        main.findViewById(R.id.myIncome_layout).performClick();
        Activity login = AppDriver.next(1000);
        assertEquals(LoginActivity.class, login.getClass());
        type(login, R.id.phone_edit, PHONE);
        String code = getCode(login, R.id.getcode_text, PHONE);
        type(login, R.id.code_edit, "0");
        assertEquals("验证码错误", toastAfter(login, R.id.login));
        type(login, R.id.code_edit, code);
        login.findViewById(R.id.login).performClick();
        waitFinish(login);
        // The stored userId of 1 and the uid in the returned UserData both show that the account
        // for PHONE was saved and returned.
        assertEquals(1, new PrefHelper(login).readInt("userId"));
        ShadowActivity result = shadowOf(login);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals(1, ((UserData) result.getResultIntent().getSerializableExtra("userData")).getData().getUid());
        // Delivers the login result to the main screen through its shadow. After that, tapping the
        // income tab starts no login screen, and the content shows 200.0.
        shadowOf(main).receiveResult(login.getIntent(), result.getResultCode(), result.getResultIntent());
        main.findViewById(R.id.myIncome_layout).performClick();
        AppDriver.settle(1000);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(AppDriver.texts(main.findViewById(R.id.content)).contains("200.0"));
    }

    @Test
    public void passwordTabLogsIn() {
        Activity login = launch(LoginActivity.class);
        login.findViewById(R.id.login_pwd).performClick();
        type(login, R.id.phone_pwd_edit, PHONE);
        type(login, R.id.pwd_edit, "654321");
        assertEquals("密码错误", toastAfter(login, R.id.login));
        loginByPassword(login, PHONE, "123456");
        assertEquals(1, new PrefHelper(login).readInt("userId"));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void passwordScreenLogsInToMain() {
        launch(LoginActivity.class).findViewById(R.id.pwd_text).performClick();
        Activity pwd = AppDriver.next(1000);
        assertEquals(LoginPwdActivity.class, pwd.getClass());
        // The register link only opens RegisterActivity. The test then keeps typing into the
        // password screen, which is still alive.
        pwd.findViewById(R.id.register_text).performClick();
        assertEquals(RegisterActivity.class, AppDriver.next(1000).getClass());
        type(pwd, R.id.phone_pwd_edit, PHONE);
        type(pwd, R.id.pwd_edit, "123456");
        pwd.findViewById(R.id.login_pwd).performClick();
        // A successful login here starts MainActivity and finishes the password screen, rather
        // than returning a result.
        assertEquals(MainActivity.class, AppDriver.next(5000).getClass());
        assertEquals(1, new PrefHelper(pwd).readInt("userId"));
        assertTrue(pwd.isFinishing());
    }

    @Test
    public void weChatLoginOpensMainLoggedIn() {
        launch(LoginActivity.class).findViewById(R.id.share_weixin).performClick();
        assertEquals(WXEntryActivity.class, AppDriver.next(1000).getClass());
        Activity main = AppDriver.next(5000);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("homeFragmet", main.getIntent().getStringExtra("TabFlag"));
        int uid = new PrefHelper(main).readInt("userId");
        // WeChat login yields a user with a uid above 2. MainActivity receives that same user in
        // its userData extra, along with the home tab flag.
        assertTrue(uid > 2);
        assertEquals(uid, ((UserData) main.getIntent().getSerializableExtra("userData")).getData().getUid());
    }

    @Test
    public void withTheNetworkDownTheScreensSaySoInsteadOfSending() {
        Activity pwd = launch(LoginPwdActivity.class);
        type(pwd, R.id.phone_pwd_edit, PHONE);
        type(pwd, R.id.pwd_edit, "123456");
        // The network goes down only after the fields are filled, so the offline toast is the
        // first check the tap hits, and no activity may start.
        setNetwork(false);
        assertEquals("网络设备关闭，请打开网络设备", toastAfter(pwd, R.id.login_pwd));
        assertNull(AppDriver.next(1000));
        Activity modify = launch(ModifyPhoneActivity.class);
        assertEquals("网络设备关闭，请打开网络设备", toastAfter(modify, R.id.modify_getcode_text));
        // With the network back, the same filled screen logs in, so the offline state leaves
        // nothing that blocks a retry.
        setNetwork(true);
        pwd.findViewById(R.id.login_pwd).performClick();
        assertEquals(MainActivity.class, AppDriver.next(5000).getClass());
    }

    @Test
    public void loginRefusesAnEmptyPhoneAndAShortPassword() {
        Activity login = launch(LoginActivity.class);
        // The get-code tap and the login tap both reject an empty phone, and a 7-digit phone fails
        // the format check. A 5-character password is refused both on the login tab and on the
        // password screen.
        assertEquals("手机号码不能为空！", toastAfter(login, R.id.getcode_text));
        assertEquals("手机号码不能为空！", toastAfter(login, R.id.login));
        type(login, R.id.phone_edit, "1380000");
        assertEquals("手机输入格式不对！", toastAfter(login, R.id.getcode_text));
        login.findViewById(R.id.login_pwd).performClick();
        type(login, R.id.phone_pwd_edit, PHONE);
        type(login, R.id.pwd_edit, "12345");
        assertEquals("密码输入错误！", toastAfter(login, R.id.login));
        Activity pwd = launch(LoginPwdActivity.class);
        type(pwd, R.id.phone_pwd_edit, PHONE);
        type(pwd, R.id.pwd_edit, "12345");
        assertEquals("密码输入错误！", toastAfter(pwd, R.id.login_pwd));
        assertNull(AppDriver.next(500));
    }

    /**
     * Marks both mobile and Wi-Fi as connected or disconnected and sends CONNECTIVITY_ACTION
     * limited to the app's package. It then idles the main looper, so receivers run before the
     * next tap.
     */
    private static void setNetwork(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app().getPackageName()));
        shadowOf(getMainLooper()).idle();
    }
}
