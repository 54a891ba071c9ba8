/*
 * Shows a paged list of ShopAssessData entries for the gid given to newInstance, inside a
 * pull-to-refresh list with an empty-state layout. onActivityCreated sets up the views, requests
 * page 1 through comment(), then attaches the refresh listener. Each pull waits two seconds on a
 * worker thread, then posts back through handler to reset or advance the page and call comment()
 * again. comment() passes this fragment to HttpClient as its listener. handleMsg takes replies
 * with code 66, appends them to shopList, keeps the shared page counter MSG_MORE and the isMore
 * flag in step, and switches between the list and the empty layout.
 */
package com.valsalia.aifengxiang.activitys.shareShop.fragmet;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.shareShop.adapter.ShopAssessAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.ShopAssessData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ShopCommentFragment extends Fragment implements HttpListener {
    private ListView lv;
    private ShopAssessAdapter adapter;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Built with the fragment, so it posts to the looper of the thread that constructed it; the
     * refresh runnables use it to leave their worker threads before touching views or shopList.
     */
    private Handler handler=new Handler();
    /**
     * Page index last requested. It is static, so every instance shares it, and it is reset to 1
     * in onActivityCreated and on pull-down. Pull-up increments it before requesting, and a reply
     * whose code is not 1 decrements it again.
     */
    public static int MSG_MORE=1;
    /**
     * Cleared by a reply whose code is not 1 and restored on pull-down; pull-up only reads it to
     * pick the footer labels and still requests the next page either way.
     */
    private boolean isMore=true;
    private LinearLayout emptyLayout;


    /**
     * The adapter is built over this exact list, so it is only cleared and appended to, never
     * reassigned after initView.
     */
    private List<ShopAssessData.ShopAssessBean> shopList;

    /**
     * Puts gid into the arguments Bundle, where comment() reads it on every request; a fragment
     * created without this method has no arguments, and comment() cannot get a gid.
     */
    public static ShopCommentFragment newInstance(int gid) {
        Bundle bundle = new Bundle();
        bundle.putInt("gid", gid);
        ShopCommentFragment shopCommentFragment = new ShopCommentFragment();
        shopCommentFragment.setArguments(bundle);
        return shopCommentFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Borrows the fragment_user_coupons layout, which must contain both pull_refresh_list and
        // layout_empty.
        View view = inflater.inflate(R.layout.fragment_user_coupons, container, false);
        pullToRefreshListView=(PullToRefreshListView)view.findViewById(R.id.pull_refresh_list);
        emptyLayout=(LinearLayout) view.findViewById(R.id.layout_empty);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView has to run before comment(1): it creates shopList, which handleMsg appends to,
        // and it depends on the pullToRefreshListView found in onCreateView.
        initView();
        MSG_MORE=1;
        comment(1);
        initOnRefresh();
    }

    private void initView(){
        lv=pullToRefreshListView.getRefreshableView();
        //设置上下拉，刷新
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        //滚动时是否可以刷新
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);

        // The (true, false) proxy sets the header labels shown on pull-down; the (false, true)
        // proxy below sets the footer labels shown on pull-up.
        ILoadingLayout startLabels = pullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("向下拖动完成刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载新数据...");// 刷新时
        startLabels.setReleaseLabel("释放完成刷新...");// 下拉达到一定距离时，显示的提示
        ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("向上拽动完成刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在疯刷新数据...");// 刷新时
        endLabels.setReleaseLabel("松开完成刷新...");// 上拉达到一定距离时，显示的提示
        shopList = new ArrayList<ShopAssessData.ShopAssessBean>();
    }


    private void initOnRefresh(){
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            /**
             * 下拉刷新的回调方法
             * @param refreshView 当前的下拉刷新视图的实例
             **/
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The two-second sleep runs off the UI thread; the actual reset is posted to
                // handler.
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
                                // Emptying the list before requesting page 1 means the reply
                                // refills it from the start instead of being appended after the
                                // old pages.
                                shopList.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                isMore=true;
                                MSG_MORE=1;
                                comment(1);
                                // The refresh indicator is closed in this posted runnable, right
                                // after the request is issued, not in handleMsg.
                                pullToRefreshListView.onRefreshComplete();
                            }
                        });
                    }
                }).start();
            }

            /**
             * 上拉加载的回调方法
             * @param refreshView 当前的下拉刷新视图的实例
             */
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
                                // isMore reflects the last reply, so after a reply whose code is
                                // not 1, the footer shows the no-more text, yet a page is still
                                // requested below.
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
                                // Example: with pages 1 and 2 loaded, MSG_MORE is 2. This step
                                // makes it 3 and requests page 3. If that reply's code is not 1,
                                // handleMsg sets it back to 2, so the next pull asks for page 3
                                // again.
                                MSG_MORE++;
                                comment(MSG_MORE);
                                //更新视图
                                pullToRefreshListView.onRefreshComplete();
                            }
                        });
                    }
                }).start();
            }
        });
    }

    public void comment(int index){
        // Bundle.getInt returns 0 when the gid key is missing.
        Bundle bundle=getArguments();
        int gid=bundle.getInt("gid");
        HttpParams params=new HttpParams();
        params.add("gid",gid);
        params.add("index",index);
        // handleMsg accepts only replies whose what is 66, the same code used here.
        HttpClient.sendRequest(66,params,this);
    }

    @Override
    public void handleMsg(int what, BaseData data) {
        // A null reply changes nothing, so a page already advanced by pull-up stays advanced.
        if(data==null){
            return;
        }
        if(what==66){
            // Assumes every reply with code 66 carries a ShopAssessData.
            ShopAssessData shopAssessData=(ShopAssessData)data;
            if (shopAssessData.code == 1) {
                pullToRefreshListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                shopList.addAll(shopAssessData.getData());
            }else{
                // A code other than 1 counts as the end of the data: isMore turns off, and the
                // counter steps back to the last page that loaded.
                isMore=false;
                MSG_MORE--;
            }
            // Runs after either branch, so an empty list shows the empty layout, including a
            // successful reply that carried no items; earlier items stay on screen when a later
            // page fails.
            if(shopList.size()==0){
                emptyLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
            }else{
                // The first reply builds and attaches the adapter over shopList; later ones refresh
                // it, so the list keeps its place.
                if(adapter==null){
                    adapter=new ShopAssessAdapter(shopList,getActivity());
                    pullToRefreshListView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
