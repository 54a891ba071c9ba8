package com.valsalia.aifengxiang;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsalia.aifengxiang.activitys.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

import server.BackendServer;

/** Test glue that plays the host's and the user's part: the backend, time, activity starts, touches. */
public final class AppDriver {

    private AppDriver() {
    }

    /** Starts the backend stand-in once per JVM and gives it its seed data afresh. */
    public static void startServer() {
        try {
            BackendServer.start();
            BackendServer.reset();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs the seed user in by password on the login screen, as a user does. */
    public static void login() {
        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.login_pwd).performClick();
        ((EditText) login.findViewById(R.id.phone_pwd_edit)).setText("13800000000");
        ((EditText) login.findViewById(R.id.pwd_edit)).setText("123456");
        login.findViewById(R.id.login).performClick();
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            settle(50);
        }
    }

    /** The SMS code the backend last "sent" to the phone, as the user reads it off their phone; null if none. */
    public static String smsCode(String phone) {
        for (JsonElement e : BackendServer.store.getAsJsonArray("smscodes")) {
            if (phone.equals(e.getAsJsonObject().get("phone").getAsString())) {
                return e.getAsJsonObject().get("code").getAsString();
            }
        }
        return null;
    }

    /** Lets time pass, real and the main looper's alike, so network replies, timers and frames arrive. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // A real pause: the host's SystemClock.sleep only moves the looper's clock on.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Waits up to {@code millis} for started activities and creates the last one, the one on top. */
    public static Activity next(long millis) {
        long end = System.currentTimeMillis() + millis;
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent == null && System.currentTimeMillis() < end) {
            settle(50);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The host hands the newest first; the older ones lie under it.
        while (intent != null && shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return intent == null ? null : launch(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle(300);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A finger dragging leftwards across the view. */
    public static void swipeLeft(View view) {
        int w = view.getWidth(), y = view.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w - 10 - i * (w / 12), y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, w / 6, y, 0));
        settle(400);
    }

    /** Copies row {@code key}={@code id} of a stored table n times, under new keys. */
    public static void copies(String table, String key, int id, int n) {
        JsonArray rows = BackendServer.store.getAsJsonArray(table);
        JsonObject from = null;
        for (JsonElement e : rows) {
            from = e.getAsJsonObject().get(key).getAsInt() == id ? e.getAsJsonObject() : from;
        }
        for (int i = 0; i < n; i++) {
            JsonObject copy = from.deepCopy();
            copy.addProperty(key, 100 + id * 20 + i);
            rows.add(copy);
        }
    }

    /** A finger pulling a pull-to-refresh list down from its top (reload) or, with up, up from its end (next page). */
    public static void pull(PullToRefreshListView list, boolean up) {
        drag(list, up);
        settle(3000);
    }

    /** A pull-up adds the next page's one row to the {@code first} page, a pull-down starts over at it, and a pull-up adds the row again. */
    public static void assertPagesAndStartsOver(PullToRefreshListView list, IntSupplier rows, int first) {
        pull(list, true);
        assertEquals(first + 1, rows.getAsInt());
        pull(list, false);
        assertEquals(first, rows.getAsInt());
        pull(list, true);
        assertEquals(first + 1, rows.getAsInt());
    }

    /** The finger's part of {@link #pull} alone: the list's delayed reload or next page is still to come. */
    public static void drag(PullToRefreshListView list, boolean up) {
        // The list is first scrolled to the end the finger pulls from.
        list.getRefreshableView().setSelection(up ? list.getRefreshableView().getCount() - 1 : 0);
        settle(200);
        int x = list.getWidth() / 2, y = list.getHeight() / 2, dy = up ? -40 : 40;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * dy, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 10 * dy, 0));
    }

    /** Pulls the list down, lets go and leaves the screen before the reload's two seconds are up. */
    public static void pullAndLeave(ActivityController<?> screen, PullToRefreshListView list) {
        drag(list, false);
        settle(500);
        screen.pause().stop().destroy();
        settle(2500);
    }

    /** The texts of each row of a pull-to-refresh list, one string a row. */
    public static List<String> rows(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            out.add(String.join(" ", texts(rows.getView(i, null, lv))));
        }
        return out;
    }

    /** Data row {@code from}'s view, scrolled away and reused for row {@code to}, as a list does. */
    public static View reuse(ListView lv, int from, int to) {
        int h = lv.getHeaderViewsCount();
        return lv.getAdapter().getView(h + to, lv.getAdapter().getView(h + from, null, lv), lv);
    }

    /** The texts of the visible text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
