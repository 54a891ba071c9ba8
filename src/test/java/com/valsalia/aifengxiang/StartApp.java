package com.valsalia.aifengxiang;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The README's start: the backend stand-in, then the app from its launcher as a user goes on
 * (waits out the ad, swipes through the intro, taps on), printing the texts of the screen it
 * settles on and writing its screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver.startServer();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = AppDriver.launch(launcher);
        for (Activity next; (next = AppDriver.next(5000)) != null; ) {
            screen = next;
            ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
            for (int i = 0; pager != null && i < 10 && !screen.isFinishing(); i++) {
                AppDriver.swipeLeft(pager);
            }
            if (screen.findViewById(R.id.welcome_text) != null) {
                screen.findViewById(R.id.welcome_text).performClick();
            }
        }
        AppDriver.settle(2000);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : AppDriver.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        AppDriver.screenshot(screen, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
