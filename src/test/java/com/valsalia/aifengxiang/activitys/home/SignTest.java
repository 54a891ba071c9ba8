/*
 * Robolectric tests of daily sign-in against the local backend. Each test starts the server and
 * logs in, opens the sign-in screen from a tab entry, taps sign and reads the result text. It then
 * checks the first stored user's gold in BackendServer.store.
 */
package com.valsalia.aifengxiang.activitys.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SignTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
        AppDriver.login();
    }

    /** Taps the tab, then the entry on it, and returns the sign-in screen it opened. */
    private static Activity open(int tab, int entry) {
        Activity main = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(tab).performClick();
        AppDriver.settle(200);
        // Clears the queue of started activities, so the next activity picked up is the screen
        // this entry opens and not one the tab tap started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(entry).performClick();
        Activity sign = AppDriver.next(2000);
        assertEquals(SignActivity.class, sign.getClass());
        return sign;
    }

    private static String signIn(Activity sign) {
        sign.findViewById(R.id.sign_text).performClick();
        AppDriver.settle(500);
        return ((TextView) sign.findViewById(R.id.sign_result_text)).getText().toString();
    }

    /**
     * Reads the first user's ugold straight from the backend store, so the checks see what the
     * server saved rather than what the screen shows.
     */
    private static double gold() {
        return BackendServer.store.getAsJsonArray("users").get(0).getAsJsonObject().get("ugold").getAsDouble();
    }

    @Test
    public void signInFromTheHomeTabGivesGold() {
        assertEquals("签到成功，获得10金币", signIn(open(R.id.home_layout, R.id.sign_layout)));
        // 130 is the starting balance plus the single 10-gold reward the result text reports.
        assertEquals(130, gold(), 0.001);
    }

    @Test
    public void secondSignInOnOneDayIsRefused() {
        assertEquals("签到成功，获得10金币", signIn(open(R.id.my_layout, R.id.sign_moeny_text)));
        // A second sign-in on the same day is refused, and the balance below is still 130, so the
        // refusal adds no gold.
        assertEquals("今天已经签到过了", signIn(open(R.id.my_layout, R.id.sign_moeny_text)));
        assertEquals(130, gold(), 0.001);
    }
}
