/*
 * Shows one tab's list of orders as a paged pull-to-refresh list loaded from the server with
 * request 83, sending the tab's type, the user id read through the host activity and a page index.
 * The first load starts from onResume only for the fragment whose curTab matches the position
 * given to setTabPos. It goes through loadHandler, which clears the list and asks for page 1.
 * Pull-down resets to page 1 and pull-up asks for the next page, both after a two-second wait on a
 * worker thread. handleMsg appends each reply, rebuilds the adapter and swaps in the empty layout
 * when nothing is held. Tapping a row opens the detail screen, and an OK result reloads.
 */
package com.valsalia.aifengxiang.activitys.my.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.my.MyFastedDetailActivity;
import com.valsalia.aifengxiang.activitys.my.MyFastedOrderActivity;
import com.valsalia.aifengxiang.activitys.my.adapter.MyFastedAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.MyFastedData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyFastedOrderFragment extends Fragment implements HttpListener{
    private static final String EXTRA_CONTENT = "content";

    private PullToRefreshListView pullToRefreshListView;
    /**
     * Created with the fragment, so it posts to the thread that built it; the pull callbacks use
     * it to get back from their worker threads before they touch views or the list.
     */
    private Handler handler = new Handler();
    /**
     * This tab's page counter. Pull-up raises it before each request, a failed page lowers it
     * again, and pull-down sets it back to 1.
     */
    public int MSG_MORE = 1;
    /**
     * Cleared when a reply's code is not 1 and set again by pull-down; it only picks the pull-up
     * labels and does not stop the next request.
     */
    private boolean isMore = true;
    private ListView lv;
    private String state;
    private MyFastedData myFastedData;
    private LinearLayout emptyLayout;
    private List<MyFastedData.MyFastedBean> myFastList;
    private MyFastedAdapter adapter;
    /**
     * loadHandler fetches only while this is false.
     */
    private boolean IS_LOADED = false;
    /**
     * content becomes the type sent with every request, and curTab is the tab number that onResume
     * compares with mTabPos.
     */
    public static MyFastedOrderFragment newInstance(String content,int curTab) {

        Bundle b = new Bundle();
        b.putString(EXTRA_CONTENT, content);
        b.putInt("curTab", curTab);
        MyFastedOrderFragment f = new MyFastedOrderFragment();

        f.setArguments(b);
        return f;
    }
    /**
     * Static, so one value is shared by every instance; each onResume overwrites it with that
     * fragment's own curTab argument just before the comparison.
     */
    private static int mSerial;
    private int mTabPos = 0;
    private boolean isFirst = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_actions, container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        emptyLayout = (LinearLayout) view.findViewById(R.id.layout_empty);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();

    }

    /**
     * Posts an empty message instead of loading directly, so the reload runs later on
     * loadHandler's thread, after the current callback returns.
     */
    public void sendMessage(){
        loadHandler.obtainMessage().sendToTarget();
    }

    public void setTabPos(int pos){
        mTabPos = pos;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read here, before sendMessage, so the type is already set when loadHandler later calls
        // getListData.
        state = getArguments().getString(EXTRA_CONTENT);
        mSerial = getArguments().getInt("curTab");
        // Only the first resume that finds a match loads; for example, curTab 2 with mTabPos 0
        // loads nothing until setTabPos(2) is called and the fragment resumes again, because
        // isFirst is still true.
        if (isFirst && mTabPos == mSerial){
            isFirst = false;
            sendMessage();
        }
        // Runs on every resume and registers a new refresh listener each time.
        initOnRefresh();
    }

    private void initView() {
        lv = pullToRefreshListView.getRefreshableView();
        // BOTH turns on the header (pull-down) and the footer (pull-up) callbacks that
        // initOnRefresh handles.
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
        // Created once and after that only cleared and refilled, so every adapter built in
        // handleMsg wraps this same list.
        myFastList = new ArrayList<>();
    }

    private void getListData(int page){
        // Casts the host, so the fragment works only inside MyFastedOrderActivity; if
        // getActivity() returned null, the next line would fail.
        MyFastedOrderActivity activity = (MyFastedOrderActivity) getActivity();
        int userId = activity.prefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        params.add("type",state);
        params.add("uid",userId);
        params.add("index",page);
        // The reply comes back through handleMsg with what 83; this method changes neither the
        // list nor the page counter.
        HttpClient.sendRequest(83, params, this);
    }
    private AdapterView.OnItemClickListener mOnItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

            Intent intent = new Intent();
            // The refreshable ListView shows the pull header as row 0, so position 1 is item 0.
            intent.putExtra("myFastedBean", (Serializable) myFastList.get(position-1));
            intent.setClass(getActivity(),MyFastedDetailActivity.class);
            // onActivityResult checks only resultCode, so an OK result from any activity started
            // here reloads the list.
            startActivityForResult(intent,112);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler loadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Clears first so the page-1 reply replaces the list instead of being appended to it;
            // MSG_MORE is left as it is.
            if (!IS_LOADED){
                myFastList.clear();
                getListData(1);
                Log.e("tag", "我是page" + (mTabPos + 1));
            }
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
                                    // The two-second wait runs on a new thread so the refresh
                                    // animation keeps going; the actual work is posted back
                                    // through handler.
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The fragment may have been detached during the wait, and
                                        // getListData needs the host activity.
                                        if (getActivity() == null) return;
                                        myFastList.clear();
                                        isMore = true;
                                        MSG_MORE = 1;
                                        getListData(1);
                                        // Ends the spinner as soon as the request is sent, not
                                        // when the reply arrives.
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
                                        // Raised before the request and lowered again in handleMsg
                                        // if the page fails. Example: with pages 1 and 2 shown,
                                        // pull-up asks for 3; a failing reply sets isMore false
                                        // and MSG_MORE back to 2, so the next pull-up asks for 3
                                        // again under the no-more labels.
                                        MSG_MORE++;
                                        // isMore reflects the previous reply, so these labels
                                        // describe earlier results, and the request below is sent
                                        // either way.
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
        // A null result is dropped without touching isMore or MSG_MORE, so a counter already
        // raised by pull-up stays raised.
        if (result==null){
            return;
        }
        switch (what){
            case 83:
                myFastedData = (MyFastedData) result;
                // Only code 1 adds rows, and each reply appends, which is why pull-down and
                // loadHandler clear the list before they ask for page 1.
                if (myFastedData.code == 1){
                    pullToRefreshListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    myFastList.addAll(myFastedData.getData());
                }else{
                    isMore = false;
                    // Never goes below 1, so a failed first page leaves the counter at 1.
                    if (MSG_MORE>1) {
                        MSG_MORE--;
                    }
                }

                if (myFastList.size() != 0) {
                    // A new adapter over the whole shared list is set on every reply that leaves
                    // rows to show.
                    adapter = new MyFastedAdapter(myFastList, getActivity());
                    pullToRefreshListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }else{
                    // The empty layout replaces the list only when no rows are held at all; a
                    // failed later page leaves the earlier rows visible.
                    emptyLayout.setVisibility(View.VISIBLE);
                    pullToRefreshListView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode){
            case Activity.RESULT_OK:
                sendMessage();
                break;
            default:
                break;
        }
    }
}
