/*
 * Searches by the text typed in searchEdit and lists the matching items, and tapping an item opens
 * CouponsDetailActivity with its clid. Tapping search_layout or pulling down calls search().
 * search() clears the list and, if the text is not empty, sends request 53 with the text as
 * "name". handleMsg appends the results and sets a new adapter. Pulling up only waits two seconds,
 * updates the footer labels according to isMore and increments MSG_MORE, without sending a
 * request.
 */
package com.valsalia.aifengxiang.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.coupons.CouponsDetailActivity;
import com.valsalia.aifengxiang.activitys.coupons.adapter.CouponsAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.CouponsData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.StringUtil;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener, HttpListener {
    private static final String EXTRA_CONTENT = "content";
    private static final String COUPONS_ID = "id";
    private ListView lv;
    private View searchLayout;
    private EditText searchEdit;
    /**
     * Static and public, so its value is shared by all instances of this activity. It rises on
     * each pull-up and falls on each response whose code is not 1.
     */
    public static int MSG_MORE = 1;
    private LinearLayout emptyLayout;
    private List<CouponsData.Coupon> couponList;
    /**
     * Latest search response; item clicks read clids from it rather than from couponList.
     */
    private CouponsData couponsData;
    private CouponsAdapter adapter;

    private Handler handler = new Handler();
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Cleared by a response whose code is not 1; nothing in this class sets it back to true.
     */
    private boolean isMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        initView();
        initListview();
        initOnRefresh();
    }

    private void initView() {
        searchLayout = findViewById(R.id.search_layout);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);

        searchLayout.setOnClickListener(this);
    }

    private void initListview() {
        lv = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView.setOnItemClickListener(mOnItemListener);
        //下拉刷新
        ILoadingLayout startLabelse = pullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLabelse.setPullLabel("向下拖动完成刷新...");//刚下拉时，显示的提示
        startLabelse.setRefreshingLabel("正在加载新数据...");//刷新时
        startLabelse.setReleaseLabel("释放完成刷新...");//下拉达到一定距离时，显示的提示

        //上拉刷新
        ILoadingLayout endLabelse = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabelse.setPullLabel("向上拽动完成刷新...");//刚上拉时，显示的提示
        endLabelse.setRefreshingLabel("正在疯刷新数据...");//刷新时
        endLabelse.setReleaseLabel("松开完成刷新...");//上拉达到一定距离时，显示的提示

        // Must exist before search() or handleMsg run, which holds because onCreate calls this
        // before any listener can fire.
        couponList = new ArrayList<>();
    }

    private AdapterView.OnItemClickListener mOnItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent_toDetail = new Intent();
            // position counts the header row, hence the 1 subtracted. The response data matches
            // couponList because search() clears the list before every request.
            int clid = couponsData.getData().get(position - 1).getClid();
            intent_toDetail.setClass(SearchActivity.this, CouponsDetailActivity.class);
            intent_toDetail.putExtra(COUPONS_ID,clid);
            startActivity(intent_toDetail);
        }
    };

    private void initOnRefresh() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //延时后刷新
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The wait runs off the main thread; the follow-up is posted back to
                            // handler so it can touch views.
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Clears the list and searches again with the text in the box.
                                search();
                                // 停止刷新
                                pullToRefreshListView.onRefreshComplete();
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 延时后更新提示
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
                                if (isMore) {
                                    ILoadingLayout layoutProxy = pullToRefreshListView.getLoadingLayoutProxy(false, true);
                                    layoutProxy.setPullLabel("向上拽动完成刷新...");//刚上拉时，显示的提示
                                    layoutProxy.setRefreshingLabel("正在疯刷新数据...");//刷新时
                                    layoutProxy.setReleaseLabel("松开完成刷新...");//上拉达到一定距离时，显示的提示
                                } else {
                                    ILoadingLayout layoutProxy = pullToRefreshListView.getLoadingLayoutProxy(false, true);
                                    layoutProxy.setPullLabel("没有更多了...");//刚上拉时，显示的提示
                                    layoutProxy.setRefreshingLabel("没有更多了...");//刷新时
                                    layoutProxy.setReleaseLabel("没有更多了...");//上拉达到一定距离时，显示的提示
                                }
                                // The footer labels follow isMore from the last response.
                                MSG_MORE++;
                                pullToRefreshListView.onRefreshComplete();
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * The response arrives in handleMsg under code 53.
     */
    private void getListData(String search) {
        final HttpParams params = new HttpParams();
        params.add("name", search);
        HttpClient.sendRequest(53, params, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_layout:
                search();
                break;
            default:
                break;
        }
    }

    private void search() {

        // The list is cleared even when the text is empty, so an empty search blanks the list
        // without showing the empty view, since no response arrives.
        couponList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();

        String searchText = searchEdit.getText().toString();
        // When StringUtil.isEmpty accepts the text, no request is sent and the list stays cleared.
        if (!StringUtil.isEmpty(searchText)){
            getListData(searchText);
        }

    }

    @Override
    public void handleMsg(int requestCode, BaseData baseData) {
        if (null == baseData) {
            return;
        }
        if (requestCode == 53) {
            couponsData = (CouponsData) baseData;
            if (couponsData.code == 1) {
                pullToRefreshListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                couponList.addAll(couponsData.getData());
            } else {
                isMore = false;
                // MSG_MORE goes down by one on each such response, with no lower limit here.
                MSG_MORE--;
            }
            if (couponList.size() != 0) {
                // A new adapter is set on every response that leaves items in the list, so the
                // list starts again from the top.
                adapter = new CouponsAdapter(couponList, SearchActivity.this);
                lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                // Shown when the response added nothing and the list is still empty, which is
                // always the case after a failed search because search() cleared it.
                emptyLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
            }
        }
    }
}
