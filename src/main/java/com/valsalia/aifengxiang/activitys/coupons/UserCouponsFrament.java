/*
 * Shows a paged list of coupons in a pull-to-refresh list and loads each page with request code 15
 * through HttpClient. The city comes from the host activity's intent and cmid comes from the
 * fragment arguments. onActivityCreated sets up the list, asks for page 1, then attaches the
 * refresh listeners. handleMsg appends each successful page to couponList, which CouponsAdapter
 * shares, or shows the empty layout when that list has no rows. Pull-down clears the list and
 * reloads page 1, and pull-up asks for the next page; both first wait two seconds on a background
 * thread and then post their work to handler. Tapping a row opens CouponsDetailActivity with that
 * coupon's clid.
 */
package com.valsalia.aifengxiang.activitys.coupons;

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
import com.valsalia.aifengxiang.activitys.coupons.adapter.CouponsAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.CouponsData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class UserCouponsFrament extends Fragment implements HttpListener{

    private PullToRefreshListView pullToRefreshListView;
    /**
     * Bound to the looper of the thread that builds the fragment; the refresh threads post through
     * it so list and view changes run on that thread rather than on the sleeping worker.
     */
    private Handler handler=new Handler();
    private ListView lv;
    private List<CouponsData.Coupon> couponList;
    private CouponsAdapter adapter;
    /**
     * The last page index requested. Pull-down resets it to 1, and a response whose code is not 1
     * steps it back by one.
     */
    public int MSG_MORE=1;
    /**
     * Set false by any response whose code is not 1 and set true again only by pull-down. It
     * changes only the pull-up labels to "no more" and does not stop the next page request.
     */
    private boolean isMore=true;
    private LinearLayout emptyLayout;
    private static final String EXTRA_CONTENT = "content";
    private static final String COUPONS_ID = "id";
    private CouponsData couponsData;

    /**
     * Stores code under "content" and cmId under "id"; in this class only the id is read back, in
     * getTypeListData.
     */
    public static UserCouponsFrament newInstance(String code, int cmId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_CONTENT, code);
        args.putInt(COUPONS_ID, cmId);
        UserCouponsFrament fragment = new UserCouponsFrament();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The two views looked up here are used by initView and handleMsg, so onCreateView must
        // have run before onActivityCreated.
        View view=inflater.inflate(R.layout.fragment_user_coupons,container,false);
        pullToRefreshListView= (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        emptyLayout= (LinearLayout) view.findViewById(R.id.layout_empty);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // initView runs first because it creates couponList, which handleMsg appends to when this
        // first response arrives.
        getTypeListData(1);
        initOnRefresh();
    }

    /**
     * 初始化数据
     */

    private void initView(){
        // The inner ListView; handleMsg sets the adapter on it.
        lv=pullToRefreshListView.getRefreshableView();
        // BOTH turns on pull-down (reload) and pull-up (next page).
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        //设定刷新过程中可以滚动
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        // Positions passed to this listener count the list's header row, which is why
        // mOnItemListener subtracts one.
        pullToRefreshListView.setOnItemClickListener(mOnItemListener);
        ILoadingLayout startLabels=pullToRefreshListView.getLoadingLayoutProxy(true,false);
        startLabels.setPullLabel("向下拖动完成刷新...");//刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载新数据...");//刷新时
        startLabels.setReleaseLabel("释放完成刷新...");//下来达到一定距离时，显示的提示
        // 设置上拉刷新时的文本
        ILoadingLayout endLabels=pullToRefreshListView.getLoadingLayoutProxy(false,true);
        endLabels.setPullLabel("向上拽动完成刷新...");
        endLabels.setRefreshingLabel("正在疯刷新数据...");
        endLabels.setReleaseLabel("松开完成刷新...");
        // The same list instance is later handed to CouponsAdapter, so clearing or appending here
        // changes what the adapter shows once it is notified.
        couponList=new ArrayList<>();
    }

    /**
     * page is the 1-based page index, sent as "index".
     */
    private void getTypeListData(int page){
        // Bundle.getInt gives 0 when no "id" argument was set, and city is null if the activity's
        // intent has no "city" extra.
        int cmId = getArguments().getInt(COUPONS_ID);
        String city = getActivity().getIntent().getStringExtra("city");
        HttpParams params = new HttpParams();
        params.add("city", city);
        params.add("index", page);
        params.add("cmid",cmId);
        // handleMsg only acts on what == 15, matching the code sent here.
        HttpClient.sendRequest(15, params, this);
    }

    private void initOnRefresh(){
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            //正在刷新回调
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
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
                                // If the fragment was detached during the sleep, getActivity() is
                                // null and getTypeListData would fail on
                                // getActivity().getIntent(), so the refresh is dropped.
                                if (getActivity() == null) return;
                                MSG_MORE = 1;
                                isMore = true;
                                // The list is emptied and the adapter notified before page 1 comes
                                // back, so stale rows never mix with the new first page. For
                                // example, after pages 1 to 3, MSG_MORE drops from 3 to 1.
                                couponList.clear();
                                if (adapter != null) adapter.notifyDataSetChanged();
                                getTypeListData(1);
                                // Ends the refresh spinner as soon as the request is sent, not
                                // when its response arrives.
                                pullToRefreshListView.onRefreshComplete();
                            }
                        });
                    }
                }).start();
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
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
                                // The labels reflect the last response's isMore and are set before
                                // this request, so "no more" shows only after a failed page.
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
                                // Trace: MSG_MORE 1 becomes 2 and index 2 is requested; if that
                                // response's code is not 1, handleMsg steps MSG_MORE back to 1, so
                                // the next pull-up asks for index 2 again.
                                MSG_MORE++;
                                getTypeListData(MSG_MORE);
                                pullToRefreshListView.onRefreshComplete();
                            }
                        });
                    }
                }).start();
            }
        });

    }

    @Override
    public void handleMsg(int what, BaseData baseData) {
        // A null result changes nothing, so MSG_MORE stays on the page just requested.
        if (baseData == null){
            return;
        }
        if (what == 15){
            couponsData = (CouponsData) baseData;
            // Code 1 means rows to show: the list is made visible and the page is appended. Any
            // other code marks no more pages and undoes the page step.
            if (couponsData.code == 1) {
                pullToRefreshListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                couponList.addAll(couponsData.getData());
            }else {
                isMore=false;
                MSG_MORE--;
            }
            // With rows already loaded, a failed later page keeps the list on screen. After
            // pull-down cleared the list, a failed page 1 shows the empty layout instead.
            if(couponList.size()!=0){
                // The adapter is made over couponList on the first response and told of each
                // later one, so the list keeps its place.
                if (adapter == null) {
                    adapter=new CouponsAdapter(couponList,getActivity());
                    lv.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            }else {
                emptyLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
            }
        }
    }

    private AdapterView.OnItemClickListener mOnItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Subtracting one maps the clicked position, which counts the header row, to its
            // couponList index.
            int clid = couponList.get(position - 1).getClid();
            Intent intent = new Intent();
            intent.setClass(getActivity(), CouponsDetailActivity.class);
            intent.putExtra("id", clid);
            startActivity(intent);
        }


    };

}
