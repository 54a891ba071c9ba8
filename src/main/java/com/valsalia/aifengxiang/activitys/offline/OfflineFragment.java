/*
 * Shows a paged, pull-to-refresh list of offline items for the type id passed in the fragment's
 * arguments, filtered by the province, city and area extras of the hosting activity's intent.
 * onActivityCreated builds the list, requests page 1 and then attaches the refresh listeners. Each
 * request goes out through HttpClient with code 20 and comes back in handleMsg, which appends to
 * offlineList and rebuilds the adapter, or, on a non-1 code, marks the end of paging and rolls the
 * page index back. Pull-down resets paging and reloads page 1, and pull-up asks for the next page.
 * Tapping a row opens OfflineDetailActivity with that item's id and remaining count.
 */
package com.valsalia.aifengxiang.activitys.offline;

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
import com.valsalia.aifengxiang.activitys.offline.adapter.OfflineAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.OfflineData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OfflineFragment extends Fragment implements HttpListener {

    /**
     * Bundle keys used by newInstance; the int stored under OFFLINE_ID is read back on every
     * request and sent as "omid".
     */
    private final static String OFFLINE_ID = "id";
    private final static String EXTRA_CONTENT = "content";

    private PullToRefreshListView pullToRefreshListView;
    /**
     * Handler bound to the Looper of the thread that creates the fragment; the refresh worker
     * threads post back through it so that list and view changes run there.
     */
    private Handler handler = new Handler();
    private ListView lv;
    /**
     * Items from every page loaded so far. It is created in initView, cleared on pull-down and
     * appended to in handleMsg, and the same object is handed to each OfflineAdapter.
     */
    private List<OfflineData.OfflineBean> offlineList;
    private OfflineAdapter adapter;
    private OfflineData offlineData;
    private LinearLayout  emptyLayout;
    /**
     * Page index for the next request. It goes up on pull-up, back to 1 on pull-down, and down by
     * one when a page returns no data.
     */
    public int MSG_MORE = 1;
    /**
     * Cleared when a page comes back with a code other than 1 and reset on pull-down; pull-up only
     * uses it to choose the footer labels.
     */
    private boolean isMore = true;

    /**
     * getTypeListData reads the id from these arguments, so a fragment must be created here and
     * not with the bare constructor.
     */
    public static OfflineFragment newInstance(String content, int id) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CONTENT, content);
        bundle.putInt(OFFLINE_ID, id);
        OfflineFragment offlineFragment = new OfflineFragment();
        offlineFragment.setArguments(bundle);
        return offlineFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_user_coupons, container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        emptyLayout=(LinearLayout) view.findViewById(R.id.layout_empty);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before the first request, because handleMsg appends to offlineList,
        // which initView creates.
        initView();
        getTypeListData(1);
        initOnRefresh();
    }

    private void initView() {

        lv = pullToRefreshListView.getRefreshableView();
        // BOTH turns on the header and footer gestures that map to onPullDownToRefresh and
        // onPullUpToRefresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);//初始：上拉下拉
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView.setOnItemClickListener(mOnItemListener);
        // Proxy (true, false) changes only the header labels; the footer proxy below is set again
        // on each pull-up, depending on isMore.
        ILoadingLayout startLabels = pullToRefreshListView
                .getLoadingLayoutProxy(true, false);// 刷新时
        startLabels.setPullLabel("向下拖动完成刷新...");// 正在下来，提示
        startLabels.setRefreshingLabel("正在加载新数据...");// 加载提示
        startLabels.setReleaseLabel("释放完成刷新...");// 放开提示
        ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(
                false, true);// 加载时
        endLabels.setPullLabel("向上拽动完成刷新...");// 刚下拉，未达到一定距离提示
        endLabels.setRefreshingLabel("正在疯刷新数据...");// 刚下来，松开后提示
        endLabels.setReleaseLabel("松开完成刷新...");
        offlineList = new ArrayList<>();
    }

    /**
     * Builds and sends one page request, where page is 1-based; the location is re-read from the
     * activity intent on every call, so later intent changes take effect on the next page.
     */
    private void getTypeListData(int page) {
        int typeId = getArguments().getInt(OFFLINE_ID);

        String province = null;
        String city = null;
        String area = null;
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            province = intent.getStringExtra("province");
            city = intent.getStringExtra("city");
            area = intent.getStringExtra("area");
        }
        // A province name is cut at "省" before sending, e.g. "广东省" becomes "广东". Names without it
        // are sent as they are, and a missing one (no location fix yet) as null.
        int subIndex = province == null ? -1 : province.indexOf("省");
        String pro = subIndex >= 0 ? province.substring(0, subIndex) : province;
        HttpParams params = new HttpParams();
        params.add("province", pro);
        params.add("city", city);
        params.add("area", area);
        params.add("omid", typeId);
        params.add("index", page);
        // Request code 20 must match the code checked in handleMsg.
        HttpClient.sendRequest(20, params, this);

    }

    private void initOnRefresh() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Waits 2 seconds on a worker thread and then does all list work on the handler's
                // thread; onRefreshComplete is called right after the request is sent, not when
                // its data arrives.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // 利用handler更新UI
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // The fragment may have been detached during the 2-second wait,
                                // and getTypeListData needs getActivity() for the intent.
                                if (getActivity() == null) return;
                                // The list is cleared before the request, so the following addAll
                                // in handleMsg leaves only page 1.
                                offlineList.clear();
                                isMore = true;
                                MSG_MORE = 1;
                                getTypeListData(1);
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
                        // 利用handler更新UI
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (getActivity() == null) return;
                                // When a page has already failed, the footer shows "no more" text,
                                // but a request for the next page is still sent.
                                if (isMore) {
                                    ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(
                                            false, true);// 加载时
                                    endLabels.setPullLabel("向上拽动完成刷新...");// 刚下拉，未达到一定距离提示
                                    endLabels.setRefreshingLabel("正在疯刷新数据...");// 刚下来，松开后提示
                                    endLabels.setReleaseLabel("松开完成刷新...");
                                } else {
                                    ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(
                                            false, true);// 加载时
                                    endLabels.setPullLabel("没有更多了...");// 刚下拉，未达到一定距离提示
                                    endLabels.setRefreshingLabel("没有更多了...");// 刚下来，松开后提示
                                    endLabels.setReleaseLabel("没有更多了...");
                                }
                                // Example: after the first load MSG_MORE is 1, and a pull-up makes
                                // it 2 and requests page 2. If that page returns a non-1 code,
                                // handleMsg lowers it back to 1, so the next pull-up asks for page
                                // 2 again.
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

    private AdapterView.OnItemClickListener mOnItemListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Click positions are one higher than list indexes, so position 1 reads offlineList
            // item 0.
            int olid=offlineList.get(position-1).getOlid();
            int ticketNum=offlineList.get(position-1).getOlshengyu();
            Intent intent=new Intent();
            intent.setClass(getActivity(),OfflineDetailActivity.class);
            intent.putExtra("id",olid);
            intent.putExtra("ticketNum",ticketNum);
            startActivity(intent);
        }
    };

    /**
     * Null data is ignored and only code 20 is handled; the cast relies on code 20 always
     * returning an OfflineData.
     */
    @Override
    public void handleMsg(int requestCode, BaseData baseData) {
        if (baseData == null) {
            return;
        }
        if (requestCode == 20) {
            offlineData = (OfflineData) baseData;
            // Code 1 means a page of items. Any other code is taken as the end of the pages.
            if (offlineData.code == 1) {
                pullToRefreshListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                offlineList.addAll(offlineData.getData());
            } else {
                isMore = false;
                MSG_MORE--;
            }

            // A new adapter is built over the same list on every response. Example: if page 1
            // fails on first load, MSG_MORE drops from 1 to 0 and the empty layout is shown; a
            // later pull-up raises it back to 1.
            if (offlineList.size() != 0) {
                adapter = new OfflineAdapter(offlineList, getActivity());
                pullToRefreshListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);

            }


        }
    }



}
