/*
 * Covers the share-to-earn task hall: the paged, refreshable task list, a task's web detail with
 * bookmark, share and link handling, and the one-time coin reward. Robolectric's WebView never
 * loads a page, so the task helper calls the page client's onPageFinished itself, after which the
 * detail screen's controls respond. Link handling is tested by feeding URLs to the same client's
 * shouldOverrideUrlLoading and reading the intent it starts. Stored rows are read and edited
 * through row, so a test can change a task's state or check a balance on the backend.
 */
package com.valsalia.aifengxiang.activitys.shareGetMoeny;

import static com.valsalia.aifengxiang.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.login.LoginActivity;
import com.valsalia.aifengxiang.activitys.offline.OfflineDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TaskHallTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }


    /**
     * Drains the started-activity queue and returns the last intent, or null if nothing was
     * started.
     */
    private static Intent started() {
        Intent last = null;
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    private static String toastAfter(View click) {
        click.performClick();
        AppDriver.settle(800);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the first row of the table whose int field equals value, or null when none does.
     */
    private static JsonObject row(String table, String field, int value) {
        for (JsonElement e : BackendServer.store.getAsJsonArray(table)) {
            if (e.getAsJsonObject().get(field).getAsInt() == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String earnText(Activity a) {
        return ((TextView) a.findViewById(R.id.earn_text)).getText().toString();
    }

    /** Opens a task; Robolectric's WebView loads no page, so the test tells the page's client it finished, as the host would. */
    private static Activity task(int aid) {
        // Polls at most 100 times for the screen to hand its WebView a URL. It then reports that
        // URL as finished, so the screen behaves as it would after a real page load.
        Activity d = AppDriver.launch(new Intent(app(), TaskHallDetailActivity.class).putExtra("id", aid));
        WebView web = (WebView) d.findViewById(R.id.webview);
        for (int i = 0; i < 100 && shadowOf(web).getLastLoadedUrl() == null; i++) {
            AppDriver.settle(50);
        }
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        AppDriver.settle(200);
        return d;
    }

    @Test
    public void homeShortcutListsTasksPagedRefreshesAndOpensOne() {
        Activity main = AppDriver.launch(new Intent(app(), MainActivity.class));
        AppDriver.settle(1000);
        main.findViewById(R.id.hall_layout).performClick();
        Activity hall = AppDriver.next(2000);
        PullToRefreshListView list = (PullToRefreshListView) hall.findViewById(R.id.pull_refresh_list);
        // The first page has 10 tasks and a pull-up adds an eleventh; the 北京 task is not among
        // them.
        assertEquals(10, rows(list).size());
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("分享西湖美食节"));
        AppDriver.pull(list, true);
        assertEquals(11, rows(list).size());
        assertFalse(rows(list).toString().contains("分享北京胡同游"));
        // Setting aestate to -1 on task 1 in the store drops it from the next pull-down. The list
        // still has 10 rows, now led by 转发新店开业.
        row("tasks", "aid", 1).addProperty("aestate", -1);
        AppDriver.pull(list, false);
        assertEquals(10, rows(list).size());
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("转发新店开业"));
        hall.findViewById(R.id.hall_instructions).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // The tapped row opens task id 2.
        list.getRefreshableView().performItemClick(null, 1, 0);
        Intent open = started();
        assertEquals(TaskHallDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("id", 0));
    }

    @Test
    public void hallAimsTasksAtTheSavedUser() {
        // usex is set on the stored user before login so the saved profile carries it. The hall
        // then leaves out the 美妆 task, and resuming the screen keeps the same list.
        row("users", "uid", 1).addProperty("usex", "1");
        AppDriver.login();
        ActivityController<ShareToMoenyActivity> c = Robolectric.buildActivity(ShareToMoenyActivity.class,
                new Intent(app(), ShareToMoenyActivity.class).putExtra("city", "杭州市")).setup();
        AppDriver.settle(1000);
        PullToRefreshListView list = (PullToRefreshListView) c.get().findViewById(R.id.pull_refresh_list);
        List<String> tasks = rows(list);
        assertEquals(10, tasks.size());
        assertFalse(tasks.toString().contains("分享美妆节活动"));
        c.pause().resume();
        AppDriver.settle(1000);
        assertEquals(tasks, rows(list));
    }

    @Test
    public void taskDetailShowsThePageBookmarksSharesAndFollowsItsLinks() throws Exception {
        AppDriver.login();
        Activity d = task(1);
        assertEquals(View.VISIBLE, d.findViewById(R.id.task_detail_layout).getVisibility());
        // Task 1 offers 0.5 coins and starts bookmarked, so one tap removes the bookmark and swaps
        // the icon.
        assertEquals("点击赚取0.5金币", earnText(d));
        ImageView bookmark = (ImageView) d.findViewById(R.id.collet_image);
        assertEquals(R.mipmap.collection_red_icon, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
        assertEquals("取消收藏！", toastAfter(d.findViewById(R.id.task_detail_collection)));
        assertEquals(R.mipmap.collection_icon, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
        d.findViewById(R.id.task_detail_share).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.share_friends_image).performClick();
        assertEquals("com.valsalia.aifengxiang.wxapi.WXEntryActivity", started().getComponent().getClassName());
        d.findViewById(R.id.task_detail_instructions).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        WebView web = (WebView) d.findViewById(R.id.webview);
        String page;
        // Fetches the page the WebView was given and takes its first href. The client handles that
        // link itself, returning true and opening offline event 10.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, link.find());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        Intent open = started();
        assertEquals(OfflineDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(10, open.getIntExtra("id", 0));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.example/a=1&b=2"));
        assertEquals("http://a=1&b=2", started().getDataString());
        // The screenAdv link closes the detail screen and starts nothing.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.example/screenAdv"));
        assertTrue(d.isFinishing());
        assertNull(started());
    }

    @Test
    public void earningAsksForLoginThenCreditsOnceAndRefusesASecondTime() {
        Activity first = task(2);
        // While logged out, tapping earn opens the login screen instead.
        first.findViewById(R.id.task_detail_earn).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        AppDriver.login();
        // The second screen is opened after login, while the first was opened before it. The
        // balance is captured before either claim.
        Activity second = task(2);
        double cash = row("users", "uid", 1).get("ucash").getAsDouble();
        // The screen opened first credits 0.3, shows the claim and disables its button. The second
        // screen still shows the unclaimed text but is told the reward was already taken. The
        // stored balance rises by 0.3 only once, and a fresh screen shows the claim.
        assertEquals("领取成功，获得0.3金币", toastAfter(first.findViewById(R.id.task_detail_earn)));
        assertEquals("已领取0.3金币", earnText(first));
        assertFalse(first.findViewById(R.id.task_detail_earn).isEnabled());
        assertEquals("您已经领取过了", toastAfter(second.findViewById(R.id.task_detail_earn)));
        assertEquals("点击赚取0.3金币", earnText(second));
        assertEquals(cash + 0.3, row("users", "uid", 1).get("ucash").getAsDouble(), 0.001);
        assertEquals("已领取0.3金币", earnText(task(2)));
    }
}
