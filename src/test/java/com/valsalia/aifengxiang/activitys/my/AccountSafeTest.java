/*
 * Robolectric tests of the change-phone and set-password screens. Each test taps submit while
 * filling the form one field at a time and expects a toast for the first missing or wrong entry.
 * It then requests a real SMS code from the local backend and submits it. Changing the phone needs
 * a logged-in user and updates the stored user; the password test then logs in with the new
 * password.
 */
package com.valsalia.aifengxiang.activitys.my;

import static com.valsalia.aifengxiang.activitys.my.MyScreens.assertToast;
import static com.valsalia.aifengxiang.activitys.my.MyScreens.await;
import static com.valsalia.aifengxiang.activitys.my.MyScreens.launch;
import static com.valsalia.aifengxiang.activitys.my.MyScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.login.LoginActivity;
import com.valsalia.aifengxiang.util.PrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountSafeTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    /** Requests a code, once per screen class and JVM (the screens' cooldown flag is static and Robolectric's timers don't run). */
    private static String requestCode(Activity a, int button, String phone) {
        a.findViewById(button).performClick();
        // Waits until the server's store holds an smscodes entry with a code for this phone, then
        // reads that code.
        await(() -> BackendServer.store.has("smscodes") && AppDriver.smsCode(phone) != null);
        return AppDriver.smsCode(phone);
    }

    @Test
    public void changePhoneChecksTheFormAndTheCodeThenChangesTheNumber() {
        // Logs in first, since the change applies to the first stored user, whose uphone is
        // checked at the end.
        AppDriver.login();
        Activity a = launch(ModifyPhoneActivity.class);
        View submit = a.findViewById(R.id.modify_submit);
        assertToast("手机号码不能为空！", submit);
        type(a, R.id.modify_phone_edit, "1370000");
        assertToast("手机输入格式不对！", submit);
        assertToast("手机输入格式不对！", a.findViewById(R.id.modify_getcode_text));
        type(a, R.id.modify_phone_edit, "13700000001");
        assertToast("验证码不能为空！", submit);
        // The code is requested for the new number, not the current one.
        String code = requestCode(a, R.id.modify_getcode_text, "13700000001");
        type(a, R.id.modify_code_edit, "0");
        assertToast("验证码错误", submit);
        type(a, R.id.modify_code_edit, code);
        assertToast("修改手机号成功！", submit);
        assertTrue(a.isFinishing());
        assertEquals("13700000001", BackendServer.store.getAsJsonArray("users").get(0).getAsJsonObject()
                .get("uphone").getAsString());
    }

    @Test
    public void resetPasswordChecksTheFormThenTheNewPasswordLogsIn() {
        Activity a = launch(SetPwdActivity.class);
        View submit = a.findViewById(R.id.setpwd_submit);
        assertToast("手机号码不能为空！", submit);
        type(a, R.id.setpwd_phone_edit, "138");
        assertToast("手机输入格式不对！", submit);
        type(a, R.id.setpwd_phone_edit, "13800000000");
        assertToast("验证码不能为空！", submit);
        type(a, R.id.setpwd_code_edit, "0");
        // Code 0 passes the empty check, so the missing passwords are reported next. The wrong
        // code is reported only once both passwords are set, at least 6 characters long and equal.
        assertToast("密码不能为空！", submit);
        type(a, R.id.setpwd_password_edit, "abc");
        assertToast("再次输入密码不能为空！", submit);
        type(a, R.id.setpwd_confirm_edit, "abc");
        assertToast("密码不能小于6位！", submit);
        type(a, R.id.setpwd_password_edit, "abcdef");
        assertToast("两次密码输入不一致", submit);
        type(a, R.id.setpwd_confirm_edit, "abcdef");
        assertToast("验证码错误", submit);
        type(a, R.id.setpwd_code_edit, requestCode(a, R.id.setpwd_getcode_text, "13800000000"));
        assertToast("密码修改成功", submit);
        assertTrue(a.isFinishing());

        Activity login = launch(LoginActivity.class);
        // Logging in with the new password finishes the login screen and stores userId 1, the user
        // of 13800000000.
        MyScreens.logIn(login, "13800000000", "abcdef");
        assertTrue(login.isFinishing());
        assertEquals(1, new PrefHelper(login).readInt("userId"));
    }
}
