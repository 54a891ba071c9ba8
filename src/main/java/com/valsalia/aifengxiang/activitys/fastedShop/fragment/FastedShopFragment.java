/*
 * Shows one type's items as a paged list that pull-to-refresh loads page by page. getTypeListData
 * sends request 80 with the type id from the arguments and a page number, and handleMsg appends
 * each successful page to fastedList, which the adapter displays. Pull-down clears the list and
 * asks for page 1 again. Pull-up raises MSG_MORE and asks for that page, and a reply with code
 * other than 1 lowers it back and sets isMore to false. Both pulls wait two seconds on a worker
 * thread, then post their work to the main thread through handler. Tapping a row opens
 * FastedDetialActivity for that item.
 */
package com.valsalia.aifengxiang.activitys.fastedShop.fragment;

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
import com.valsalia.aifengxiang.activitys.fastedShop.FastedDetialActivity;
import com.valsalia.aifengxiang.activitys.fastedShop.adapter.FastedAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.FastedData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FastedShopFragment extends Fragment implements HttpListener{

    /**
     * Argument keys written by newInstance; getTypeListData reads the OFFLINE_ID value back and
     * sends it as "ftid".
     */
    private static final String EXTRA_CONTENT = "content";
    private static final String OFFLINE_ID = "id";
    private LinearLayout emptyLayout;
    private PullToRefreshListView pullToRefreshListView;
    private FastedAdapter adapter;
    private ListView lv;
    private FastedData fastedData;
    /**
     * Holds every item loaded since the last pull-down. The adapter is built over this same list,
     * so handleMsg only has to add to it and call notifyDataSetChanged, and the click listener
     * indexes into it.
     */
    private List<FastedData.FastedBean> fastedList;
    /**
     * Bound to the looper of the thread that builds the fragment; the refresh threads post their
     * list and view work through it.
     */
    private Handler handler = new Handler();
    /**
     * This is the current page number of this fragment's type. Pull-down resets it to 1.
     */
    public int MSG_MORE = 1;
    /**
     * Set to false when a reply has code other than 1, and back to true on pull-down. It only
     * chooses the pull-up labels; pull-up still sends a request when it is false.
     */
    private boolean isMore = true;

    /**
     * 实例化此Fragment
     * @param content 标签名
     * @param fTypeId  id
     */
    public static FastedShopFragment newInstance(String content,int fTypeId) {
        FastedShopFragment fragment = new FastedShopFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CONTENT, content);
        bundle.putInt(OFFLINE_ID, fTypeId);
        // The id goes into the arguments so that getTypeListData can read it back after the
        // fragment is recreated.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Only the pull-to-refresh list and the empty placeholder are kept from this layout;
        // handleMsg shows one and hides the other.
        View view = inflater.inflate(R.layout.fragment_user_coupons, container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        emptyLayout = (LinearLayout) view.findViewById(R.id.layout_empty);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs first because it creates fastedList and sets up the list, which handleMsg
        // uses when the reply to the page-1 request arrives.
        initView();
        getTypeListData(1);
        initOnRefresh();
    }

    private void initView() {
        lv = pullToRefreshListView.getRefreshableView();
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page;
        // initOnRefresh handles both.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView.setOnItemClickListener(mOnItemListener);

        // Labels for the header shown while pulling down.
        ILoadingLayout startLabels = pullToRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("向下拖动完成刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载新数据...");// 刷新时
        startLabels.setReleaseLabel("释放完成刷新...");// 下拉达到一定距离时，显示的提示

        // Labels for the footer shown while pulling up; pull-up later swaps them for "no more"
        // text when isMore is false.
        ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("向上拽动完成刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在疯刷新数据...");// 刷新时
        endLabels.setReleaseLabel("松开完成刷新...");// 上拉达到一定距离时，显示的提示

        fastedList = new ArrayList<>();
    }

    /**
     * Builds the request from the stored type id and the page number, and sends it as request 80
     * with this fragment as listener, so the reply comes back to handleMsg with msgId 80. For
     * example, type 5 and current 3 send ftid=5 and index=3.
     */
    private void getTypeListData(int current) {
        int id = getArguments().getInt(OFFLINE_ID);
        HttpParams params = new HttpParams();
        params.add("ftid",id);
        params.add("index",current);
        HttpClient.sendRequest(80,params,this);


    }
    private void initOnRefresh() {
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The two-second wait runs off the main thread; the list, the counters and
                        // the views are then changed only inside the posted Runnable.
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
                                        // The list is cleared before page 1 is requested, so the
                                        // reply replaces the content instead of adding to it.
                                        fastedList.clear();
                                        isMore = true;
                                        MSG_MORE = 1;
                                        getTypeListData(1);
                                        // The indicator stops as soon as the request is sent, not
                                        // when the reply arrives.
                                        pullToRefreshListView
                                                .onRefreshComplete(); // 停止刷新
                                    }
                                });
                            }
                        }).start();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // ======================上拉加载======================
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
                                        // Only the footer text depends on isMore; the page request
                                        // below is sent either way.
                                        if (isMore) {
                                            ILoadingLayout endLabels = pullToRefreshListView
                                                    .getLoadingLayoutProxy(
                                                            false, true);
                                            endLabels.setPullLabel("向上拽动完成刷新...");// 刚上拉时，显示的提示
                                            endLabels.setRefreshingLabel("正在疯刷新数据...");// 刷新时
                                            endLabels.setReleaseLabel("松开完成刷新...");// 上拉达到一定距离时，显示的提示
                                        }else{
                                            ILoadingLayout endLabels = pullToRefreshListView
                                                    .getLoadingLayoutProxy(
                                                            false, true);
                                            endLabels.setPullLabel("没有更多了...");// 刚上拉时，显示的提示
                                            endLabels.setRefreshingLabel("没有更多了...");// 刷新时
                                            endLabels.setReleaseLabel("没有更多了...");// 上拉达到一定距离时，显示的提示

                                        }
                                        // The page number is raised before the request, and
                                        // handleMsg lowers it again if the reply fails. With pages
                                        // 1 and 2 loaded, MSG_MORE goes from 2 to 3; if the reply
                                        // fails it drops back to 2, so the next pull-up asks for
                                        // page 3 again.
                                        MSG_MORE++;
                                        getTypeListData(MSG_MORE);
                                        pullToRefreshListView
                                                .onRefreshComplete(); // 停止刷新
                                    }
                                });
                            }
                        }).start();
                    }
                });
    }
    /**
     * Set on the list in initView. Because the bean is passed to putExtra, its class is
     * Serializable or Parcelable.
     */
    private AdapterView.OnItemClickListener mOnItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The detail screen gets the tapped item and its id; position 1 is fastedList index 0.
            FastedData.FastedBean bean = fastedList.get(position - 1);
            Intent intent = new Intent();
            intent.setClass(getActivity(), FastedDetialActivity.class);
            intent.putExtra("id",bean.getFid());
            intent.putExtra("fastedData",bean);
            startActivity(intent);

        }
    };
    /**
     * Ignores null data and any msgId other than 80. A reply with code 1 shows the list and
     * appends its items; any other code marks the end of the data and undoes the page increment.
     */
    @Override
    public void handleMsg(int msgId, BaseData data) {
        if (data==null){
            return;
        }

        if (msgId == 80){
            fastedData = (FastedData) data;
            if (fastedData.code == 1){
                pullToRefreshListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                fastedList.addAll(fastedData.getData());
            }else {
                // On a failed first load MSG_MORE goes from 1 to 0, so the next pull-up raises it
                // to 1 and asks for page 1 again.
                isMore = false;
                MSG_MORE--;
            }
            // The first reply builds the adapter from the list; later ones refresh it, so the list
            // keeps its place. The list stays empty only when nothing has loaded since the last
            // clear, and then the empty layout is shown.
            if (fastedList.size() != 0){
                if (adapter == null) {
                    adapter = new FastedAdapter(fastedList,getActivity());
                    pullToRefreshListView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            }else {
                emptyLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
            }
        }
    }
}
