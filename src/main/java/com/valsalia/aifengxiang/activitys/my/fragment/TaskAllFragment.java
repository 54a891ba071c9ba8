/*
 * Shows a paged pull-to-refresh list of tasks of one type, loaded from the server with request 43
 * and the user id read through the host activity. The type comes from the fragment's arguments,
 * and page 1 is requested as soon as the activity is created. Pull-down empties the list and
 * reloads page 1; pull-up asks for the next page. Both run after a two-second wait on a worker
 * thread and are then posted back through handler. handleMsg appends each reply, rebuilds the
 * adapter and shows the empty layout when no rows are held. Tapping a row opens the task detail
 * screen with that task's aid.
 */
package com.valsalia.aifengxiang.activitys.my.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.my.TasksAllActivity;
import com.valsalia.aifengxiang.activitys.my.adapter.TaskAllAdapter;
import com.valsalia.aifengxiang.activitys.shareGetMoeny.TaskHallDetailActivity;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.TaskAllData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TaskAllFragment extends Fragment implements HttpListener{
    private static final String EXTRA_CONTENT = "content";

    private PullToRefreshListView pullToRefreshListView;
    /**
     * Built with the fragment, so the pull callbacks use it to return from their worker threads
     * before they touch the list or views.
     */
    private Handler handler = new Handler();
    /**
     * Raised on pull-up, lowered when a page fails, back to 1 on pull-down.
     */
    public int MSG_MORE = 1;
    /**
     * Set false by a failing reply and true again by pull-down; it only picks the pull-up labels.
     */
    private boolean isMore = true;
    private ListView lv;
    /**
     * The task type sent with every request, read from the arguments in onActivityCreated.
     */
    private int state;
    private TaskAllData taskAllData;
    private LinearLayout emptyLayout;
    private List<TaskAllData.TaskAllBean> taskList;
    private TaskAllAdapter adapter;
    /**
     * content is stored under EXTRA_CONTENT and later becomes state, the type of every request.
     */
    public static TaskAllFragment newInstance(int content) {

        Bundle b = new Bundle();
        b.putInt(EXTRA_CONTENT, content);

        TaskAllFragment f = new TaskAllFragment();
        f.setArguments(b);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tickets, container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        emptyLayout = (LinearLayout) view.findViewById(R.id.layout_empty);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
         // Read after initView and before getListData, which sends it; unlike the order fragment,
         // the first page loads here with no tab check.
         state = getArguments().getInt(EXTRA_CONTENT);
        getListData(1);
        // Registered once, after the first request has been sent.
        initOnRefresh();
    }

    private void initView() {
        lv = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView.setOnItemClickListener(mOnItemListener);
        ILoadingLayout startlabels = pullToRefreshListView.getLoadingLayoutProxy(true, false);
        startlabels.setPullLabel("向下拖动完成刷新...");
        startlabels.setRefreshingLabel("正在加载新数据...");
        startlabels.setReleaseLabel("释放完成刷新...");

        ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("向上拽动完成刷新...");
        endLabels.setRefreshingLabel("正在疯刷新数据...");
        endLabels.setReleaseLabel("松开完成刷新...");
        // Created before the first request, so handleMsg always has a list to append to.
        taskList = new ArrayList<>();
    }

    private void getListData(int page){
        // Casts the host, so the fragment works only inside TasksAllActivity; if getActivity()
        // returned null, the next line would fail.
        TasksAllActivity activity = (TasksAllActivity) getActivity();
        int userId = activity.prefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        params.add("type",state);
        params.add("uid",userId);
        // This request names its page parameter page, and handleMsg matches its reply by the id
        // 43.
        params.add("page",page);
        HttpClient.sendRequest(43, params, this);
    }
    private AdapterView.OnItemClickListener mOnItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
            // Subtracts 1 for the pull header row and passes on only the task's aid.
            int taskId = taskList.get(position-1).getAid();
            Intent intent = new Intent();
            intent.setClass(getActivity(),TaskHallDetailActivity.class);
            intent.putExtra("id", taskId);//传递id
            // Started without a result, so coming back from the detail screen does not reload the
            // list.
            startActivity(intent);

        }
    };



    private void initOnRefresh() {
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The wait runs off the main thread so the refresh animation
                                    // keeps going while it sleeps.
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Skips the reload if the fragment was detached during the
                                        // wait, because getListData needs the host activity.
                                        if (getActivity() == null) return;
                                        // Clearing and notifying before the request empties the
                                        // visible list at once instead of waiting for the reply.
                                        taskList.clear();
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        // A fresh pull-down re-enables the normal pull-up labels.
                                        isMore = true;
                                        MSG_MORE = 1;
                                        getListData(1);
                                        // Ends the spinner once the request is sent, before any
                                        // reply.
                                        pullToRefreshListView.onRefreshComplete();
                                    }
                                });
                            }
                        }).start();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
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
                                        if (getActivity() == null) return;
                                        // Raised first and lowered in handleMsg on failure.
                                        // Example: after pages 1 and 2, pull-up requests 3; a
                                        // failing reply returns MSG_MORE to 2 and sets isMore
                                        // false, so the next pull-up requests 3 again with the
                                        // no-more labels.
                                        MSG_MORE++;
                                        // The labels follow the previous reply's outcome, and the
                                        // request below is sent regardless.
                                        if (isMore) {
                                            ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
                                            endLabels.setPullLabel("向上拽动完成刷新...");
                                            endLabels.setRefreshingLabel("正在疯刷新数据...");
                                            endLabels.setReleaseLabel("松开完成刷新...");
                                        } else {
                                            ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
                                            endLabels.setPullLabel("没有更多了...");
                                            endLabels.setRefreshingLabel("没有更多了...");
                                            endLabels.setReleaseLabel("没有更多了...");
                                        }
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
    public void handleMsg(int what, BaseData result) {
        // A null reply changes nothing, including a page counter already raised by pull-up.
        if (result==null){
            return;
        }
        switch (what){
            case 43:
                taskAllData = (TaskAllData) result;
                // Only code 1 appends rows; since replies always append, callers clear the list
                // before they ask for page 1.
                if (taskAllData.code == 1){
                    pullToRefreshListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    taskList.addAll(taskAllData.getData());
                }else{
                    isMore = false;
                    // Never goes below 1, so a failed first page keeps the counter at 1.
                    if (MSG_MORE>1) {
                        MSG_MORE--;
                    }
                }

                if (taskList.size() != 0) {
                    // Every reply that leaves rows rebuilds the adapter over the same shared list.
                    adapter = new TaskAllAdapter(taskList, getActivity());
                    pullToRefreshListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }else{
                    // Shown only when no rows are held at all; a failed later page keeps the
                    // earlier rows visible.
                    emptyLayout.setVisibility(View.VISIBLE);
                    pullToRefreshListView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

}
