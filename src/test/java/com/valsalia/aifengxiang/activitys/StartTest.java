/*
 * Checks the app's start paths as a user meets them. On a first launch the splash leads to the
 * intro and then to the home tab; once the intro has been read, the splash's skip or the shortcut
 * go straight to MainActivity. The backend is started and reseeded before every test. Each screen
 * is opened through AppDriver, which settles time so replies and activity starts arrive.
 */
package com.valsalia.aifengxiang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.util.PrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    private Activity launch(Class<? extends Activity> type) {
        return AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Settling first lets the home tab fill its location label before the label is read.
     */
    private void assertHomeTab(Activity screen) {
        assertEquals(MainActivity.class, screen.getClass());
        AppDriver.settle(1000);
        assertEquals("西湖区", ((TextView) screen.findViewById(R.id.location_text)).getText().toString());
    }

    @Test
    public void firstLaunchPassesTheIntroToTheHomeTab() {
        launch(WelcomeAdvActivity.class);
        Activity intro = AppDriver.next(5000);
        assertEquals(WelcomePageActivity.class, intro.getClass());
        ViewPager pager = (ViewPager) intro.findViewById(R.id.viewpager);
        // At most five swipes; the loop stops as soon as the intro finishes itself.
        for (int i = 0; i < 5 && !intro.isFinishing(); i++) {
            AppDriver.swipeLeft(pager);
        }
        // The intro's start is taken straight from the host's queue, and a null second read proves
        // that it started exactly one screen.
        Intent leave = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity touch = AppDriver.launch(leave);
        assertEquals(WelcomeTouchActivity.class, touch.getClass());
        // The read flag is already saved once the next screen exists, which is what later launches
        // check.
        assertTrue(new PrefHelper(touch).readBoolean("is_read"));
        touch.findViewById(R.id.welcome_text).performClick();
        assertHomeTab(AppDriver.next(1000));
    }

    @Test
    public void anAdReplyAfterTheSplashHasGoneIsDropped() {
        // Nothing is asserted here; the test passes when settling after the destroy throws
        // nothing.
        synchronized (BackendServer.class) { // the reply comes after the splash is destroyed
            Robolectric.buildActivity(WelcomeAdvActivity.class).setup().pause().stop().destroy();
        }
        AppDriver.settle(1000);
    }

    @Test
    public void laterLaunchesAndTheShortcutGoStraightToTheHomeTab() {
        // Saving the flag first is what makes the splash's skip lead to the home tab and not to
        // the intro.
        new PrefHelper(RuntimeEnvironment.getApplication()).save("is_read", true);
        launch(WelcomeAdvActivity.class).findViewById(R.id.start_skip).performClick();
        assertHomeTab(AppDriver.next(1000));
        launch(WelcomeActivity.class);
        assertEquals(MainActivity.class, AppDriver.next(1000).getClass());
    }
}
