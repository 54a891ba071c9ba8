/*
 * Drives the push receiver under Robolectric by broadcasting notification intents that carry a
 * JSON extra of type and id, then checking which detail screen, if any, the app starts with that
 * id. Opened notifications of type 1 and 2 lead to the task hall detail, 3 to the shop, 4 to
 * coupons and 5 to the offline detail, while type 6, and a type 4 notification that is only
 * received, start nothing.
 */
package com.valsalia.aifengxiang.receiver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.activitys.coupons.CouponsDetailActivity;
import com.valsalia.aifengxiang.activitys.offline.OfflineDetailActivity;
import com.valsalia.aifengxiang.activitys.shareGetMoeny.TaskHallDetailActivity;
import com.valsalia.aifengxiang.activitys.shareShop.ShopDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    private static Intent push(String action, String type, int id) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        // For type "4" and id 1 the extra is {"type":"4","id":1}, so the type is a JSON string and
        // the id a number.
        intent.putExtra("cn.jpush.android.EXTRA", "{\"type\":\"" + type + "\",\"id\":" + id + "}");
        app.sendBroadcast(intent);
        // The broadcast is only queued, so the main looper must run before the receiver has
        // started anything.
        shadowOf(getMainLooper()).idle();
        // This gives null when no activity was started, which the assertNull checks rely on, and
        // it takes the intent off the queue so each push sees only its own start.
        return shadowOf(app).getNextStartedActivity();
    }

    private static Intent assertOpens(Class<?> screen, String type, int id) {
        Intent started = push("cn.jpush.android.intent.NOTIFICATION_OPENED", type, id);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getIntExtra("id", 0));
        return started;
    }

    @Test
    public void openedNotificationOpensItsDetail() {
        assertOpens(TaskHallDetailActivity.class, "1", 2);
        assertOpens(TaskHallDetailActivity.class, "2", 1);
        assertOpens(ShopDetailActivity.class, "3", 2);
        assertOpens(OfflineDetailActivity.class, "5", 1);
        assertNull(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "6", 1));
        assertNull(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "4", 1));
        // The started intent is launched for real so that the screen loads its detail from the
        // server.
        Activity coupon = AppDriver.launch(assertOpens(CouponsDetailActivity.class, "4", 1));
        // Waits for the coupon request to answer and the views to fill before their texts are
        // read.
        AppDriver.settle(1000);
        assertTrue(AppDriver.texts(coupon.getWindow().getDecorView()).contains("西湖醋鱼双人餐"));
    }
}
