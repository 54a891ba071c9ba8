/*
 * Runs keyword searches over clearance items and shows paged results in a pull-to-refresh list. A
 * search reads the keyword, resets paging and requests page 1 with the current sort type; pulling
 * down reloads page 1, and pulling up asks for the next page. handleMsg appends each successful
 * page to fastedList and either refreshes the existing adapter or builds a new one, while a failed
 * page marks the end and steps the page counter back. Tapping a row opens FastedDetialActivity
 * with that item, and the adapter's count callbacks edit counts in place.
 */
package com.valsalia.aifengxiang.activitys.fastedShop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.fastedShop.adapter.FastedListAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.FastedData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.StringUtil;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

//甩卖搜索界面
public class FastedSearchActivity extends BaseActivity implements View.OnClickListener, HttpListener, FastedListAdapter.ModifyCountInterface {

    private View searchLayout;
    private EditText searchEdit;
    private LinearLayout emptyLayout;
    private PullToRefreshListView pullToRefreshListView;
    private FastedListAdapter adapter;
    private ListView lv;
    /**
     * Accumulated rows from all pages of the current search; cleared by search and by pull-down
     * before page 1 is re-requested.
     */
    private List<FastedData.FastedBean> fastedList;
    private FastedData fastedData;
    /**
     * Created with the activity, so blocks posted from the refresh threads run on the activity's
     * thread, where the list and views are touched.
     */
    private Handler handler = new Handler();
    /**
     * Stays true until a reply with a code other than 1 arrives; it only picks which pull-up
     * labels are shown and does not stop further requests.
     */
    private boolean isMore = true;
    private LinearLayout screenLayout;
    private TextView compTetx;
    private TextView saleText;
    private TextView priceText;
    /**
     * Sort value sent as the type parameter: 1 and 2 from the first two tabs, 3 or 4 alternately
     * from the price tab.
     */
    private int type = 1;
    public int MSG_MORE = 1;
    private boolean priceFalg;
    /**
     * Keyword captured at search time; the refresh handlers reuse it, so edits to the field take
     * effect only on the next search.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_search);
        initView();
        initListview();
        initOnRefresh();
    }

    private void initView() {
        searchLayout = findViewById(R.id.search_layout);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
        screenLayout = (LinearLayout) findViewById(R.id.screen_layout);
        compTetx = (TextView) findViewById(R.id.comprehensive_text);
        saleText = (TextView) findViewById(R.id.sale_text);
        priceText = (TextView) findViewById(R.id.price_text);
        searchLayout.setOnClickListener(this);
        compTetx.setOnClickListener(this);
        saleText.setOnClickListener(this);
        priceText.setOnClickListener(this);
    }

    private void initListview() {
        lv = pullToRefreshListView.getRefreshableView();
        // BOTH mode enables pull-down reload and pull-up next-page loading, handled in
        // initOnRefresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView.setOnItemClickListener(mOnItemListener);

        ILoadingLayout startLabels = pullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("\u5411\u4e0b\u62d6\u52a8\u5b8c\u6210\u5237\u65b0...");
        startLabels.setRefreshingLabel("\u6b63\u5728\u52a0\u8f7d\u65b0\u6570\u636e...");
        startLabels.setReleaseLabel("\u91ca\u653e\u5b8c\u6210\u5237\u65b0...");
        ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("\u5411\u4e0a\u62fd\u52a8\u5b8c\u6210\u5237\u65b0...");
        endLabels.setRefreshingLabel("\u6b63\u5728\u75af\u5237\u65b0\u6570\u636e...");
        endLabels.setReleaseLabel("\u677e\u5f00\u5b8c\u6210\u5237\u65b0...");
        // The list is created here, before any request can be sent, so handleMsg and the callbacks
        // never see it uninitialised.
        fastedList = new ArrayList<FastedData.FastedBean>();

    }

    private void initOnRefresh() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    final PullToRefreshBase<ListView> refreshView) {
                // The request is delayed by a 2-second sleep on a background thread, then handed
                // to handler.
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
                                // Clearing and resetting to page 1 before the request keeps the
                                // reload from being appended to the old rows.
                                fastedList.clear();
                                MSG_MORE = 1;
                                getListData(name,1);
                                pullToRefreshListView.onRefreshComplete();
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onPullUpToRefresh(
                    final PullToRefreshBase<ListView> refreshView) {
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
                                ILoadingLayout endLabels;
                                // Only the end labels differ: once isMore is false they read the
                                // same text in all three states.
                                if (isMore) {
                                    endLabels = pullToRefreshListView.getLoadingLayoutProxy(
                                            false, true);
                                    endLabels.setPullLabel("\u5411\u4e0a\u62fd\u52a8\u5b8c\u6210\u5237\u65b0...");
                                    endLabels.setRefreshingLabel("\u6b63\u5728\u75af\u5237\u65b0\u6570\u636e...");
                                    endLabels.setReleaseLabel("\u677e\u5f00\u5b8c\u6210\u5237\u65b0...");
                                } else {
                                    endLabels = pullToRefreshListView.getLoadingLayoutProxy(
                                            false, true);
                                    endLabels.setPullLabel("\u6ca1\u6709\u66f4\u591a\u4e86...");
                                    endLabels.setRefreshingLabel("\u6ca1\u6709\u66f4\u591a\u4e86...");
                                    endLabels.setReleaseLabel("\u6ca1\u6709\u66f4\u591a\u4e86...");
                                }

                                // MSG_MORE is this search's page counter. It is advanced before
                                // the request, and a reply with code other than 1 steps it back.
                                MSG_MORE++;
                                getListData(name,MSG_MORE);
                                pullToRefreshListView.onRefreshComplete();
                            }
                        });
                    }
                }).start();
            }
        });
    }
    private void getListData(String name,int page) {
        HttpParams params = new HttpParams();
        params.add("keyword", name);
        params.add("type", type);
        params.add("index", page);
        HttpClient.sendRequest(91, params, this);
    }
    /**
     * 点击事件
     */
    private AdapterView.OnItemClickListener mOnItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();

            // The subtraction skips the leading row that the refreshable list places before the
            // data, so position 1 maps to fastedList index 0.
            int fid = fastedList.get(position-1).getFid();
            FastedData.FastedBean fastedBean=fastedList.get(position-1);
            intent.setClass(FastedSearchActivity.this, FastedDetialActivity.class);
            intent.putExtra("id", fid);
            intent.putExtra("fastedData",fastedBean);
            startActivity(intent);
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comprehensive_text:
                compTetx.setTextColor(getResources().getColor(R.color.text_color_red));
                saleText.setTextColor(getResources().getColor(R.color.text_color_hgray));
                priceText.setTextColor(getResources().getColor(R.color.text_color_hgray));
                type = 1;
                search();
                break;
            case R.id.sale_text:
                compTetx.setTextColor(getResources().getColor(R.color.text_color_hgray));
                saleText.setTextColor(getResources().getColor(R.color.text_color_red));
                priceText.setTextColor(getResources().getColor(R.color.text_color_hgray));
                type = 2;
                search();
                break;
            case R.id.price_text:
                compTetx.setTextColor(getResources().getColor(R.color.text_color_hgray));
                saleText.setTextColor(getResources().getColor(R.color.text_color_hgray));
                priceText.setTextColor(getResources().getColor(R.color.text_color_red));
                // The price tab picks type 3 or 4 depending on priceFalg, which each tap flips.
                if (!priceFalg) {
                    type = 3;
                } else
                    type = 4;
                priceFalg = !priceFalg;
                search();
                break;
            case R.id.search_layout:
                search();
                break;
        }
    }

    private void search() {
        // Every new search clears the rows and restores page 1 and isMore; with an empty keyword
        // no request is sent and the cleared list is not redisplayed.
        fastedList.clear();
        MSG_MORE = 1;
        isMore = true;
        name = searchEdit.getText().toString();
        if (!StringUtil.isEmpty(name)) {
            getListData(name,1);
        }
    }

    @Override
    public void handleMsg(int type, BaseData data) {
        if (data == null) {
            return;
        }
        // The type parameter here is the reply tag and shadows the sort field of the same name.
        if (type == 91) {
            fastedData = (FastedData) data;
            if (fastedData.code == 1) {
                pullToRefreshListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                fastedList.addAll(fastedData.getData());
            } else {
                // A failed page ends paging; with MSG_MORE already advanced, stepping it back
                // makes the next pull-up retry the same page number.
                isMore = false;
                MSG_MORE--;
            }
            if (fastedList.size() != 0) {
                // The adapter is reused only once the list holds more than 10 rows; for example,
                // page 1 with 10 rows builds a new adapter, and page 2 bringing it to 20 refreshes
                // that adapter instead.
                if (fastedList.size() > 10 && adapter != null) {
                    adapter.chageData(fastedList);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new FastedListAdapter(fastedList, this);
                    pullToRefreshListView.setAdapter(adapter);
                }
                // The count callback is attached after each refresh or rebuild, so a newly built
                // adapter also reports to this activity.
                adapter.setModifyCountInterface(this);
            } else {
                // An empty accumulated list swaps the list for the empty layout; a successful
                // reply swaps them back.
                emptyLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void doIncrease(int position, View showCountView) {
        // Called by the adapter with a position in fastedList; it changes the bean in place and
        // updates the given count view directly, without a reload.
        FastedData.FastedBean bean = fastedList.get(position);
        bean.setCount(bean.getCount() + 1);
        ((TextView) showCountView).setText(String.valueOf(bean.getCount()));
    }

    @Override
    public void doDecrease(int position, View showCountView) {
        FastedData.FastedBean bean = fastedList.get(position);
        // Counts stop at 0 here, so pressing minus at 0 changes nothing.
        if (bean.getCount() > 0) {
            bean.setCount(bean.getCount() - 1);
            ((TextView) showCountView).setText(String.valueOf(bean.getCount()));
        }
    }
}
