/*
 * Shows a paged list of tasks from the server, fetched with the user's stored age, sex and
 * profession plus the "city" extra, and opens a task's detail screen when a row is tapped. Every
 * resume and every pull-down calls reload, which clears the list and asks for page 1. Each pull-up
 * asks for the next page. All replies arrive in handleMsg and are appended to one shared list that
 * the adapter reads directly. The page counter and the isMore flag are shared by the refresh
 * callbacks and handleMsg, which steps the counter back when a page fails.
 */
package com.valsalia.aifengxiang.activitys.shareGetMoeny;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.shareGetMoeny.adapter.TaskAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.TaskHallData;
import com.valsalia.aifengxiang.data.UserData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.StringUtil;
import com.valsalia.aifengxiang.view.HallInstuctionDialog;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ShareToMoenyActivity extends BaseActivity implements View.OnClickListener, HttpListener {

    private TextView hallTextView;
    private PullToRefreshListView pullToRefreshListView;
    private ListView lv;
    /**
     * The list the adapter is built on. It is cleared and appended to in place and never replaced,
     * so notifyDataSetChanged is enough to show new rows.
     */
    private List<TaskHallData.TaskData> taskDataList;
    /**
     * Created with the activity on the main thread, so runnables posted from the refresh worker
     * threads run on the UI thread, where views may be touched.
     */
    private Handler handler = new Handler();
    private TaskHallData taskHallData;
    private TaskAdapter taskAdapter;
    /**
     * The last page number requested. reload sets it back to 1, each pull-up adds one before
     * asking, and handleMsg takes one off when a page reply is not a success.
     */
    public int MSG_MORE = 1;
    private LinearLayout emptyLayout;


    /**
     * Views and the empty list must exist before onResume runs reload, which clears the list and
     * writes to the pull view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hall);
        initView();
        initOnRefresh();
    }

    /**
     * Runs on first show and on every return to this screen, for example back from a detail
     * screen, so the list is always fetched again from page 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    private void initView() {
        hallTextView = (TextView) findViewById(R.id.hall_instructions);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
        hallTextView.setOnClickListener(this);
        lv = pullToRefreshListView.getRefreshableView();
        // BOTH enables pull-down, which reloads, and pull-up, which loads the next page. Each
        // direction has its own loading labels, set below.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView.setOnItemClickListener(mOnItemListener);

        ILoadingLayout startLabels = pullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("向下拖动完成刷新...");// 刚下拉的时候，显示的提示
        startLabels.setRefreshingLabel("正在加载新数据...");// 刷新时
        startLabels.setReleaseLabel("释放完成刷新...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("向上拽动完成刷新...");// 刚上拉的时候，显示的提示
        endLabels.setRefreshingLabel("正在疯刷新数据...");// 刷新时
        endLabels.setReleaseLabel("松开完成刷新...");// 上拉达到一定距离时，显示的提示


        taskDataList = new ArrayList<>();
    }

    /** Clears the rows and loads page 1 again, paging over from the start. */
    private void reload() {
        taskDataList.clear();
        isMore = true;
        // Back to 1, so the next pull-up asks for page 2.
        MSG_MORE = 1;
        getListData(1);
    }

    /**
     * Builds and sends request 6 for one page. The reply comes back asynchronously through
     * handleMsg, case 6.
     */
    private void getListData(int page) {
        String age = null;
        String profession = null;
        String sex = null;
        String city = null;
        Intent intent = getIntent();
        if (intent != null) {
            intent.getStringExtra("province");
            city = intent.getStringExtra("city");
            intent.getStringExtra("area");
        }
        HttpParams httpParams = new HttpParams();
        UserData userData = (UserData) mPrefHelper.getObjectFromShare("userData");
        if (userData != null) {
            age = userData.getData().getUage();
            profession = userData.getData().getUprofession();
            sex = userData.getData().getUsex();
        }
        // Empty or missing profile values are sent as 0 rather than left out. The same applies to
        // age and hy below.
        if (StringUtil.isEmpty(sex)) {
            httpParams.add("sex", 0);
        } else {
            httpParams.add("sex", sex);
        }

        if (StringUtil.isEmpty(age)) {
            httpParams.add("age", 0);
        } else {
            httpParams.add("age", age);
        }
        if (StringUtil.isEmpty(profession)) {
            httpParams.add("hy", 0);
        } else {
            httpParams.add("hy", profession);
        }
        // The "city" extra, or null when the intent does not carry one.
        httpParams.add("area", city);
        httpParams.add("page", page);
        HttpClient.sendRequest(6, httpParams, this);
    }


    private AdapterView.OnItemClickListener mOnItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The pull-to-refresh list puts its loading header at position 0, so data row 0
            // arrives as position 1. Subtracting one maps the tap onto taskDataList.
            int aid = taskDataList.get(position - 1).getAid();
            Intent intent = new Intent();
            intent.setClass(ShareToMoenyActivity.this, TaskHallDetailActivity.class);
            intent.putExtra("id", aid);
            startActivity(intent);
        }
    };


    private void initOnRefresh() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Waits 2 seconds on a worker thread, then hands control back to the UI thread
                // through handler to reload and close the refresh indicator.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                reload();
                                // The indicator closes as soon as the request is sent, not when
                                // the reply arrives.
                                pullToRefreshListView.onRefreshComplete();

                            }
                        });

                    }
                }).start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // isMore only chooses the footer labels. The next page is
                                // requested either way.
                                if (isMore) {
                                    ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
                                    endLabels.setPullLabel("向上拽动完成刷新...");// 刚上拉的时候，显示的提示
                                    endLabels.setRefreshingLabel("正在疯刷新数据...");// 刷新时
                                    endLabels.setReleaseLabel("松开完成刷新...");// 上拉达到一定距离时，显示的提示
                                } else {
                                    ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
                                    endLabels.setPullLabel("没有更多了...");// 刚上拉的时候，显示的提示
                                    endLabels.setRefreshingLabel("没有更多了...");// 刷新时
                                    endLabels.setReleaseLabel("没有更多了...");// 上拉达到一定距离时，显示的提示
                                }
                                // Example: after pages 1 and 2, MSG_MORE goes to 3 and page 3 is
                                // requested.
                                MSG_MORE += 1;
                                getListData(MSG_MORE);
                                pullToRefreshListView.onRefreshComplete();

                            }
                        });

                    }
                }).start();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hall_instructions:
                HallInstuctionDialog dialog = new HallInstuctionDialog(this);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
        }
    }

    /**
     * Becomes false when a page reply is not a success, and is reset to true by reload.
     */
    private boolean isMore = true;

    /**
     * Only replies for request 6 are handled, and a null reply is ignored. On success (code 1),
     * the list is shown and the page's rows are appended.
     */
    @Override
    public void handleMsg(int msg, BaseData res) {
        if (res == null) {
            return;
        }

        switch (msg) {
            case 6:
                taskHallData = (TaskHallData) res;
                if (taskHallData.code == 1) {
                    pullToRefreshListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    taskDataList.addAll(taskHallData.getData());
                } else {
                    // Example: page 3 fails, so MSG_MORE drops from 3 to 2 and the next pull-up
                    // asks for page 3 again. The counter never goes below 1.
                    isMore = false;
                    if (MSG_MORE > 1) {
                        MSG_MORE -= 1;
                    }
                }
                // The adapter is created on the first reply, whether or not it succeeded, and is
                // then only told to refresh.
                if (taskAdapter == null) {
                    taskAdapter = new TaskAdapter(taskDataList, this);
                    lv.setAdapter(taskAdapter);
                } else {
                    taskAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
