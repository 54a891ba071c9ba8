/*
 * Loads a paged list of shop items for the type id stored in the fragment's arguments, sending
 * request 63 and adding each response's items to shopList. onActivityCreated sets up the list,
 * asks for page 1, then attaches the pull-to-refresh listeners. Pull-down and pull-up each sleep
 * two seconds on a worker thread, then post their work to handler, where shopList, isMore and
 * MSG_MORE change and the next request goes out. handleMsg receives every response, appends the
 * items or marks the end of data, and then either refreshes the existing adapter or builds a new
 * one. Tapping a row opens a detail screen chosen by the type id.
 */
package com.valsalia.aifengxiang.activitys.shareShop;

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
import com.valsalia.aifengxiang.activitys.shareShop.adapter.ShopAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.ShopData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends Fragment implements HttpListener {
    private static final String EXTRA_CONTENT = "content";
    private static final String OFFLINE_ID    = "id";

    private PullToRefreshListView    pullToRefreshListView;
    private LinearLayout             emptyLayout;
    private ListView                 lv;
    /**
     * Holds every item received since the last pull-down, in page order; initView creates it,
     * handleMsg appends to it, and the click listener indexes into it.
     */
    private List<ShopData.ShopBean>  shopList;
    private ShopAdapter              adapter;
    private ShopData                 shopData;
    private Handler                  handler = new Handler();
    /**
     * handleMsg clears this when a response carries a code other than 1, and pull-down sets it
     * back to true; pull-up reads it only to pick the footer labels.
     */
    private     boolean isMore            = true;
    /**
     * The last page requested; handleMsg steps it back when a page brings no data.
     */
    public int   MSG_MORE          = 1;

    /**
     * Stores content under "content" and typeId under "id"; getTypeListData and the click listener
     * read the id back through getArguments, so a fragment built with the bare constructor has no
     * id to read.
     */
    public static ShopFragment newInstance(String content, int typeId) {
        Bundle mData      = new Bundle();
        mData.putString(EXTRA_CONTENT, content);
        mData.putInt(OFFLINE_ID, typeId);
        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(mData);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the two views are looked up here; list setup waits for onActivityCreated.
        View rootView = inflater.inflate(R.layout.fragment_user_coupons, container, false);
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.layout_empty);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because it creates shopList, which handleMsg appends to; the
        // refresh listeners are attached only after page 1 has been requested.
        initView();
        getTypeListData(1);
        initOnRefresh();
    }

    private void initView() {
        lv = pullToRefreshListView.getRefreshableView();
        // BOTH enables the pull-down reload and the pull-up next-page gestures that initOnRefresh
        // handles.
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

    /**
     * Sends the type id as "gtid" and the page as "index" under request 63, with this fragment as
     * listener, so the reply comes back through handleMsg.
     */
    private void getTypeListData(int index) {
        int id = getArguments().getInt(OFFLINE_ID);
        HttpParams params = new HttpParams();
        params.add("gtid", id);
        params.add("index", index);
        HttpClient.sendRequest(63, params, this);
    }

    private void initOnRefresh() {
        pullToRefreshListView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                        // The sleep runs on a worker thread, and the real work is posted to
                        // handler, so shopList, the views and the request are touched on the
                        // thread that created handler.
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
                                        // Clearing shopList and setting MSG_MORE back to 1 before
                                        // the request makes the reply rebuild the list from page 1
                                        // instead of adding to old pages.
                                        shopList.clear();
                                        isMore = true;
                                        MSG_MORE = 1;
                                        getTypeListData(1);
                                        // Ends the refresh animation as soon as the request is
                                        // sent; the reply comes later, through handleMsg.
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
                                        // isMore still holds the result of the previous reply, so
                                        // these labels describe that page, not the one about to be
                                        // requested.
                                        if (isMore) {
                                            ILoadingLayout endLabels = pullToRefreshListView
                                                    .getLoadingLayoutProxy(false, true);
                                            endLabels.setPullLabel("向上拽动完成刷新...");// 刚上拉时，显示的提示
                                            endLabels.setRefreshingLabel("正在疯刷新数据...");// 刷新时
                                            endLabels.setReleaseLabel("松开完成刷新...");// 上拉达到一定距离时，显示的提示
                                        } else {
                                            ILoadingLayout endLabels = pullToRefreshListView
                                                    .getLoadingLayoutProxy(false, true);
                                            endLabels.setPullLabel("没有更多了...");// 刚上拉时，显示的提示
                                            endLabels.setRefreshingLabel("没有更多了...");// 刷新时
                                            endLabels.setReleaseLabel("没有更多了...");// 上拉达到一定距离时，显示的提示
                                        }
                                        // The page advances and is requested even when isMore is
                                        // false; for example MSG_MORE 2 becomes 3, and page 3 is
                                        // asked for.
                                        ++MSG_MORE;
                                        getTypeListData(MSG_MORE);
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
            // The click position is moved down by one before it indexes shopList, so position 1
            // gives the first item.
            int gid = shopList.get(position - 1).getGid();
            String gimg = shopList.get(position - 1).getGimg();
            int typeId = getArguments().getInt(OFFLINE_ID);
            Intent intent = new Intent();
            // A type id of 9 opens FlightDetailActivity and any other id opens ShopDetailActivity;
            // both receive the gid under "id" and the image under "detailImage".
            if (typeId == 9){
                intent.setClass(getActivity(), FlightDetailActivity.class);
            }else {
                intent.setClass(getActivity(), ShopDetailActivity.class);
            }
            intent.putExtra("id", gid);
            intent.putExtra("detailImage", gimg);
            startActivity(intent);

        }
    };

    @Override
    public void handleMsg(int what, BaseData data) {
        // A null reply returns early, leaving the list, the page counter and the views unchanged.
        if (data == null) {
            return;
        }
        if (what == 63) {
            shopData = (ShopData) data;
            // With code 1 the list is shown and the page's items are appended. With any other
            // code, for example after asking for page 3, MSG_MORE drops back to 2, so the next
            // pull-up asks for page 3 again.
            if (shopData.code == 1) {
                pullToRefreshListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                shopList.addAll(shopData.getData());
            } else {
                isMore = false;
                --MSG_MORE;
            }

            if (shopList.size() != 0) {
                // With more than 10 items the existing adapter gets the list and is notified; with
                // 1 to 10 items a new adapter is created and set. For example, a first page of 10
                // builds the adapter, and a second page raising the total to 20 reuses it.
                if (shopList.size() > 10) {
                    adapter.chageList(shopList);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new ShopAdapter(shopList, getActivity());
                    pullToRefreshListView.setAdapter(adapter);
                }
            } else {
                // No items at all hides the list and shows the empty layout instead.
                emptyLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
            }
        }
    }
}
