package com.valsalia.aifengxiang.activitys.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The user's part on the personal-area screens: start, type, tap, and wait for what follows. */
final class MyScreens {

    private MyScreens() {
    }

    static Intent screen(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    static Activity launch(Class<? extends Activity> type) {
        return AppDriver.launch(screen(type));
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets time pass until the condition holds (at most 5 s): replies come slowly on a busy machine. */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            AppDriver.settle(50);
        }
    }

    static void assertToast(String expected, View button) {
        int shown = ShadowToast.shownToastCount();
        button.performClick();
        await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the view and returns the intent of the activity it started (null if none). */
    static Intent opened(View v) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        v.performClick();
        AppDriver.settle(100);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent assertOpens(Class<?> target, View v) {
        Intent intent = opened(v);
        assertNotNull("nothing opened by " + v.getResources().getResourceEntryName(v.getId()), intent);
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Logs in on the password tab of the login screen. */
    static void logIn(Activity login, String phone, String password) {
        login.findViewById(R.id.login_pwd).performClick();
        type(login, R.id.phone_pwd_edit, phone);
        type(login, R.id.pwd_edit, password);
        login.findViewById(R.id.login).performClick();
        await(login::isFinishing);
    }
}
