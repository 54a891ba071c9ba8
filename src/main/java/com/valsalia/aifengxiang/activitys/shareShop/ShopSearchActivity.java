/*
 * Searches shop items by the typed keyword and sorting choice, sending request 77 and collecting
 * the pages in shopList. A tap on the search area or on one of the three sort tabs goes through
 * onClick to search(), which resets paging and asks for page 1 when the keyword is not empty.
 * Pull-down reloads page 1 and pull-up asks for the next page, both after a two-second wait on a
 * worker thread, then posted back through handler. handleMsg appends each successful page and
 * binds a new adapter; tapping a row opens ShopDetailActivity with that item's gid.
 */
package com.valsalia.aifengxiang.activitys.shareShop;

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
import com.valsalia.aifengxiang.activitys.shareShop.adapter.ShopAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.ShopData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.StringUtil;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ShopSearchActivity extends BaseActivity implements View.OnClickListener, HttpListener {
    private static final String COUPONS_ID = "id";
    private static final String EXTRA_CONTENT = "content";

    private PullToRefreshListView pullToRefreshListView;
    private LinearLayout emptyLayout;
    private ListView lv;
    /**
     * Collects the pages for the current search; search() and pull-down clear it, and handleMsg
     * appends to it.
     */
    private List<ShopData.ShopBean> shopList;
    private ShopAdapter adapter;
    private ShopData shopData;
    private Handler handler = new Handler();
    /**
     * handleMsg sets this to false on a reply whose code is not 1, and search() sets it back to
     * true; pull-up reads it to choose the footer labels.
     */
    private boolean isMore = true;

    /**
     * Static, so every instance of this activity shares one page counter; search(), pull-down,
     * pull-up and handleMsg all change it.
     */
    public static int MSG_MORE = 1;
    private EditText searchEdit;
    private View searchLayout;

    /**
     * Sent as "type": 1 for the comprehensive tab, 2 for the sale tab, and 3 or 4 for the price
     * tab.
     */
    private int type = 1;  //搜索的类型
    /**
     * Starts false and flips only on price-tab taps, so after switching to another tab and back,
     * the price order carries on from where it stopped.
     */
    private boolean priceFalg;

    private TextView compTetx;
    private TextView saleText;
    private TextView priceText;
    private LinearLayout screenLayout;
    /**
     * The keyword of the last search(); both refresh gestures send this value, not whatever is in
     * the edit box at that moment.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_search);
        // initView wires the clicks, and initListview creates shopList, which search() and
        // handleMsg need before the first tap.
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
        // The search area and the three sort tabs all go to onClick, which tells them apart by
        // view id.
        searchLayout.setOnClickListener(this);
        compTetx.setOnClickListener(this);
        saleText.setOnClickListener(this);
        priceText.setOnClickListener(this);
    }

    private void initListview() {
        lv = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView.setOnItemClickListener(mOnItemListener);

        ILoadingLayout startLabels = pullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("向下拖动完成刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载新数据...");// 刷新时
        startLabels.setReleaseLabel("释放完成刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("向上拽动完成刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在疯刷新数据...");// 刷新时
        endLabels.setReleaseLabel("松开完成刷新...");// 上拉达到一定距离时，显示的提示
        shopList = new ArrayList<>();
    }

    private void initOnRefresh() {
        pullToRefreshListView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                        // The two-second sleep stays off the main thread; the list and request
                        // work is posted to handler and runs on the thread that created it.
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
                                        // Clearing shopList and setting MSG_MORE back to 1 makes
                                        // the reply rebuild the results from page 1 for the saved
                                        // keyword.
                                        shopList.clear();
                                        MSG_MORE = 1;
                                        getListData(name, 1);
                                        // The refresh animation ends once the request is sent,
                                        // before the reply reaches handleMsg.
                                        pullToRefreshListView.onRefreshComplete();
                                    }
                                });
                            }
                        }).start();

                    }

                    @Override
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
                                        // These labels follow the previous reply's isMore, not the
                                        // page about to be requested.
                                        if (isMore) {
                                            ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
                                            endLabels.setPullLabel("向上拽动完成刷新...");// 刚上拉时，显示的提示
                                            endLabels.setRefreshingLabel("正在疯刷新数据...");// 刷新时
                                            endLabels.setReleaseLabel("松开完成刷新...");// 上拉达到一定距离时，显示的提示
                                        } else {
                                            ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
                                            endLabels.setPullLabel("没有更多了...");// 刚上拉时，显示的提示
                                            endLabels.setRefreshingLabel("没有更多了...");// 刷新时
                                            endLabels.setReleaseLabel("没有更多了...");// 上拉达到一定距离时，显示的提示
                                        }
                                        // The page still advances when isMore is false; for
                                        // example MSG_MORE 1 becomes 2, and page 2 of the saved
                                        // keyword is requested.
                                        ++MSG_MORE;
                                        getListData(name, MSG_MORE);
                                        pullToRefreshListView.onRefreshComplete();
                                    }
                                });
                            }
                        }).start();

                    }
                });
    }

    private AdapterView.OnItemClickListener mOnItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // The position is moved down by one to index shopList, and only the gid is passed on,
            // under "id".
            int gid = shopList.get(position - 1).getGid();
            intent.setClass(ShopSearchActivity.this, ShopDetailActivity.class);
            intent.putExtra("id", gid);
            startActivity(intent);
        }
    };

    /**
     * Sends the keyword, the sort type and the page number under request 77; the reply reaches
     * handleMsg through this listener.
     */
    private void getListData(String name, int page) {
        HttpParams params = new HttpParams();
        params.add("keywords", name);
        params.add("type", type);
        params.add("index", page);
        HttpClient.sendRequest(77, params, this);
    }

    @Override
    public void onClick(View v) {
        // Each sort tab turns itself red and the other two gray, stores its type, and then runs a
        // fresh search.
        switch (v.getId()) {
            case R.id.search_layout:
                search();
                break;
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
                // Each tap flips the price order: 3 first, then 4.
                if (!priceFalg) {
                    type = 3;
                } else {
                    type = 4;
                }
                priceFalg = !priceFalg;
                search();
                break;
            default:
                break;
        }
    }

    private void search() {
        // The adapter is notified right after clearing, so old rows disappear before the new reply
        // arrives; it is still null before the first successful reply.
        shopList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        MSG_MORE = 1;
        isMore = true;
        name = searchEdit.getText().toString();
        // An empty keyword sends no request, so the list stays cleared while the paging state is
        // reset.
        if (!StringUtil.isEmpty(name)) {
            getListData(name, 1);
        }
    }

    @Override
    public void handleMsg(int what, BaseData data) {
        if (data == null) {
            return;
        }
        // Only replies to request 77 are handled; a null reply has already returned above without
        // changes.
        if (what == 77) {
            shopData = (ShopData) data;
            // With code 1 the sort bar, the list and the new items appear. Otherwise paging stops
            // and MSG_MORE steps back, for example from 3 to 2, so the same page is asked for
            // again next time.
            if (shopData.code == 1) {
                screenLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                shopList.addAll(shopData.getData());
            } else {
                isMore = false;
                --MSG_MORE;
            }

            if (shopList.size() != 0) {
                // A new adapter is built over the whole list on every reply and set on the inner
                // ListView, not on the pull-to-refresh wrapper.
                adapter = new ShopAdapter(shopList, this);
                lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                // No results hides the list and shows the empty layout; the sort bar keeps
                // whatever visibility it already had.
                emptyLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
            }
        }
    }
}
