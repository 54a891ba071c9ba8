/*
 * Robolectric tests of registration, the user agreement and password reset, run against a fresh
 * local backend per test. They reuse LoginTest's static helpers and its PHONE. Registration starts
 * from the login screen's link, and the reset starts from its password tab. Each flow ends by
 * logging in with the new credentials, which shows the server stored them.
 */
package com.valsalia.aifengxiang.activitys.login;

import static com.valsalia.aifengxiang.activitys.login.LoginTest.PHONE;
import static com.valsalia.aifengxiang.activitys.login.LoginTest.getCode;
import static com.valsalia.aifengxiang.activitys.login.LoginTest.launch;
import static com.valsalia.aifengxiang.activitys.login.LoginTest.loginByPassword;
import static com.valsalia.aifengxiang.activitys.login.LoginTest.toastAfter;
import static com.valsalia.aifengxiang.activitys.login.LoginTest.type;
import static com.valsalia.aifengxiang.activitys.login.LoginTest.waitFinish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.util.PrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * A phone the server does not know yet, so it can be registered; PHONE is already taken.
     */
    private static final String NEW_PHONE = "13700000001";

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    private static Activity openRegister() {
        launch(LoginActivity.class).findViewById(R.id.register_text).performClick();
        Activity register = AppDriver.next(1000);
        assertEquals(RegisterActivity.class, register.getClass());
        return register;
    }

    /**
     * Fills all four form fields. Callers later overwrite single fields, so the password typed
     * here is the one used to log in afterwards.
     */
    private static void fillRegister(Activity r, String phone, String code, String pwd, String confirm) {
        type(r, R.id.phone_register_edit, phone);
        type(r, R.id.code_register_edit, code);
        type(r, R.id.password_edit, pwd);
        type(r, R.id.confirm_psw_edit, confirm);
    }

    private static void fillReset(Activity f, String phone, String code, String pwd, String confirm) {
        type(f, R.id.phone_find_pwd, phone);
        type(f, R.id.code_find_pwd, code);
        type(f, R.id.find_pwd, pwd);
        type(f, R.id.confirm_find_pwd, confirm);
    }

    @Test
    public void registerThenLogIn() {
        Activity register = openRegister();
        // Code 1234 is arbitrary here: for PHONE the tap reports the taken number, not a code
        // error.
        fillRegister(register, PHONE, "1234", "abcdef", "abcdef");
        ((CheckBox) register.findViewById(R.id.agree_check)).setChecked(true);
        assertEquals("该手机号已注册", toastAfter(register, R.id.register));
        type(register, R.id.phone_register_edit, NEW_PHONE);
        // Only the phone and the code change after this point. The password stays abcdef from the
        // first fill, and the login below uses it.
        String code = getCode(register, R.id.getcode_register_text, NEW_PHONE);
        type(register, R.id.code_register_edit, code);
        register.findViewById(R.id.register).performClick();
        Activity login = AppDriver.next(5000);
        assertEquals(LoginActivity.class, login.getClass());
        // Success opens LoginActivity and finishes the register screen; the new user gets a uid
        // above 2.
        assertTrue(register.isFinishing());
        loginByPassword(login, NEW_PHONE, "abcdef");
        assertTrue(new PrefHelper(login).readInt("userId") > 2);
    }

    @Test
    public void agreementLinkShowsTheAgreement() {
        openRegister().findViewById(R.id.service_agreement).performClick();
        Activity agreement = AppDriver.next(1000);
        assertEquals(AgreementActivity.class, agreement.getClass());
        // Waits a second before reading the agreement text, which must begin with 用户协议.
        AppDriver.settle(1000);
        assertTrue(((TextView) agreement.findViewById(R.id.agreement_text)).getText().toString().startsWith("用户协议"));
    }

    @Test
    public void resetThenLogInWithTheNewPassword() {
        Activity login = launch(LoginActivity.class);
        login.findViewById(R.id.login_pwd).performClick();
        login.findViewById(R.id.find_pwd_text).performClick();
        Activity find = AppDriver.next(1000);
        assertEquals(FindPassWordActivity.class, find.getClass());
        type(find, R.id.phone_find_pwd, PHONE);
        String code = getCode(find, R.id.getcode_findpwd_text, PHONE);
        fillReset(find, PHONE, code, "654321", "654321");
        assertEquals("密码修改成功", toastAfter(find, R.id.next_text));
        // After a successful reset the find screen finishes. On the same login screen the old
        // password 123456 then gets 密码错误, while 654321 logs in as uid 1.
        assertTrue(find.isFinishing());
        type(login, R.id.phone_pwd_edit, PHONE);
        type(login, R.id.pwd_edit, "123456");
        assertEquals("密码错误", toastAfter(login, R.id.login));
        loginByPassword(login, PHONE, "654321");
        assertEquals(1, new PrefHelper(login).readInt("userId"));
    }

    @Test
    public void registerAndResetRefuseBadInput() {
        Activity register = openRegister();
        // The register screen reports errors in this order: empty phone, password under 6
        // characters, mismatch, then the unchecked agreement. Each fill fixes only the error
        // before it.
        assertEquals("手机号码不能为空！", toastAfter(register, R.id.register));
        fillRegister(register, NEW_PHONE, "1234", "abc", "abc");
        assertEquals("密码不能小于6位！", toastAfter(register, R.id.register));
        fillRegister(register, NEW_PHONE, "1234", "abcdef", "abcdeg");
        assertEquals("两次密码输入不一致", toastAfter(register, R.id.register));
        fillRegister(register, NEW_PHONE, "1234", "abcdef", "abcdef");
        assertEquals("请您阅读同意我们的协议", toastAfter(register, R.id.register));
        Activity find = launch(FindPassWordActivity.class);
        fillReset(find, PHONE, "1234", "654321", "654320");
        // On reset, a mismatch of 6-character passwords reports the mismatch, and equal
        // 5-character passwords report the length. None of the refused taps may start an activity.
        assertEquals("两次密码输入不一致", toastAfter(find, R.id.next_text));
        fillReset(find, PHONE, "1234", "65432", "65432");
        assertEquals("密码不能小于6位！", toastAfter(find, R.id.next_text));
        assertNull(AppDriver.next(500));
    }
}
