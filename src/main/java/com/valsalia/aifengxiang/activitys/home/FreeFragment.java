/*
 * Shows a paged, pull-to-refresh list of free-claim items for one category id and the host
 * activity's province, city and area extras. Each page is fetched with request 29, and handleMsg
 * appends the page's items to freeList, the list the adapter reads from. handleMsg also switches
 * between the list and the empty layout. Pull-down clears the list and loads page 1, while pull-up
 * asks for the next page; both wait two seconds on a worker thread and then post their work to the
 * main thread. Tapping a row opens FreeDetailActivity with that item's tlid.
 */
package com.valsalia.aifengxiang.activitys.home;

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
import com.valsalia.aifengxiang.activitys.home.adapter.FreeAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.FreeData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费领列表的fragment
 */
public class FreeFragment extends Fragment implements HttpListener {

    private static final String EXTRA_CONTENT = "content";
    /**
     * FREE_ID is the argument key for the id that every page request sends as tmid.
     */
    private static final String FREE_ID = "id";

    private PullToRefreshListView pullToRefreshListView;
    private FreeData freeData;
    private FreeAdapter adapter;
    private List<FreeData.FreeBean> freeList;
    private ListView lv;
    /**
     * Bound to the looper of the thread that constructs the fragment. The refresh workers post to
     * it so that view updates run there.
     */
    private Handler handler = new Handler();
    /**
     * Set to false by a failed page reply, which switches the pull-up labels to the no-more text.
     * Pull-down sets it back to true.
     */
    private boolean isMore = true;
    /**
     * The page counter. Pull-down resets it to 1, pull-up increments it, and a failed reply
     * decrements it.
     */
    public int MSG_MORE = 1;
    private LinearLayout emptyLayout;

    /**
     * The values travel in the arguments bundle, which is where getTypeListData reads the id from.
     */
    public static FreeFragment newInstance(String content,int id){
        Bundle args = new Bundle();
        args.putString(EXTRA_CONTENT,content);
        args.putInt(FREE_ID,id);

        FreeFragment fragment = new FreeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // 加载布局
        View view = inflater.inflate(R.layout.fragment_user_coupons, container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        emptyLayout = (LinearLayout)view.findViewById(R.id.layout_empty);
        return view;
    }




    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because it creates freeList, which handleMsg appends to. The
        // first page is requested before the refresh listener is set.
        initView();
        getTypeListData(1);
        initOnRefresh();
    }

    private void initView() {

        lv = pullToRefreshListView.getRefreshableView();
        // BOTH turns on the pull-down and pull-up gestures that initOnRefresh handles.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView.setOnItemClickListener(mOnItemListener);
        ILoadingLayout startLabels = pullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("向下拖动完成刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载新数据...");// 刷新时
        startLabels.setReleaseLabel("释放完成刷新...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("向上拽动完成刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在疯刷新数据...");// 刷新时
        endLabels.setReleaseLabel("松开完成刷新...");// 上拉达到一定距离时，显示的提示
        freeList = new ArrayList<>();

    }

    private void getTypeListData(int index) {
        // Sends the page index, this fragment's id and the host's location extras. Any extra that
        // is missing is sent as null.
        int id = getArguments().getInt(FREE_ID);

        Intent intent = getActivity().getIntent();

        String province = null;
        String city = null;
        String area=null;
        if (intent !=null){
            province = intent.getStringExtra("province");
            city = intent.getStringExtra("city");
            area = intent.getStringExtra("area");
        }

        // 去掉省份名称末尾的“省”，没有“省”时原样传
        if (province != null && province.indexOf("省") >= 0) {
            // Cuts from the first 省 onward, so 广东省 becomes 广东.
            province = province.substring(0,province.indexOf("省"));
        }



        HttpParams params = new HttpParams();
        params.add("province",province);
        params.add("city",city);
        params.add("area",area);
        params.add("index",index);
        params.add("tmid",id);

        // The reply comes back through handleMsg with request code 29.
        HttpClient.sendRequest(29, params, this);
    }


    private void initOnRefresh() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The two-second wait runs on its own thread so the main thread is not blocked,
                // and the real work is posted back through handler.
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
                                // Stops here if the fragment has been detached during the wait.
                                if (getActivity() == null) return;
                                // Clears the list and notifies the adapter before resetting the
                                // page counter and isMore, so page 1 starts from an empty list.
                                freeList.clear();
                                if (adapter != null) adapter.notifyDataSetChanged();
                                isMore = true;
                                MSG_MORE = 1;
                                getTypeListData(1);
                                // The refresh indicator stops as soon as the request is sent, not
                                // when its reply arrives.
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
                                if (getActivity() == null) return;
                                // Only the pull-up labels change here; the page request below is
                                // sent either way.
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
                                // For example, from page 3 a pull-up asks for page 4; if that
                                // reply fails, MSG_MORE goes back to 3.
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
    public void handleMsg(int reqCode, BaseData data) {
        if (data == null) {
            return;
        }
        if (reqCode == 29) {
            freeData = (FreeData) data;

            if (freeData.code == 1) {
                pullToRefreshListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                // Pages are appended rather than replaced, so they pile up until a pull-down
                // clears the list.
                freeList.addAll(freeData.getData());

            }else {
                // A failed reply marks the end of the list and undoes the page increment made by
                // the pull-up.
                isMore = false;
                MSG_MORE --;
            }


            // The adapter is made on the first reply and told of each later one, so the list keeps
            // its place. An empty list hides the list and shows the empty layout instead.
            if (freeList.size() != 0) {
                if (adapter == null) {
                    adapter = new FreeAdapter(freeList, getActivity());
                    pullToRefreshListView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            }else {
                emptyLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     *
     * item 点击事件监听
     */
    private AdapterView.OnItemClickListener mOnItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The list's header view takes position 0, so row 1 maps to freeList index 0.
            int tlid = freeList.get(position-1).getTlid();
            // 跳转到免费详情页面
            Intent intent = new Intent();
            intent.setClass(getActivity(), FreeDetailActivity.class);
            intent.putExtra("id",tlid);
            startActivity(intent);
        }
    };
}
