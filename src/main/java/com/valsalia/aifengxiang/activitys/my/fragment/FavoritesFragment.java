/*
 * Shows one category of the user's favourites in a pull-to-refresh list and opens the matching
 * detail screen when a row is tapped. The category comes from the "id" argument set by
 * newInstance. getTypeListData sends request 41 with the user id from the hosting
 * FavoritesAcitivty's preferences, that type and a page number. Replies arrive in handleMsg, which
 * appends rows and rebuilds the adapter. Pull-down clears the rows and resets the page counter
 * MSG_MORE to 1, while pull-up increments it and asks for that page; a failed reply sets isMore
 * false and steps the counter back. Both pulls wait two seconds on a worker thread, then do their
 * work on the main thread through handler.
 */
package com.valsalia.aifengxiang.activitys.my.fragment;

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
import com.valsalia.aifengxiang.activitys.coupons.CouponsDetailActivity;
import com.valsalia.aifengxiang.activitys.my.FavoritesAcitivty;
import com.valsalia.aifengxiang.activitys.my.adapter.FavoritesAdapter;
import com.valsalia.aifengxiang.activitys.offline.OfflineDetailActivity;
import com.valsalia.aifengxiang.activitys.shareGetMoeny.TaskHallDetailActivity;
import com.valsalia.aifengxiang.activitys.shareShop.ShopDetailActivity;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.FavoritesData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends Fragment implements HttpListener {
    private static final String EXTRA_CONTENT = "content";
    /**
     * The "id" argument carries the favourites category, which is sent as the "type" parameter.
     */
    private static final String OFFLINE_ID = "id";
    /**
     * Bound to the looper of the thread that constructs the fragment; the pull callbacks post
     * their view work to it.
     */
    private Handler handler = new Handler();
    private PullToRefreshListView pullToRefreshListView;
    private ListView lv;
    /**
     * Accumulates rows across pages and is created in initView, so initView must run before any
     * reply arrives.
     */
    private List<FavoritesData.FavoritesBean.FavoritesListData> favoritesList;
    private FavoritesAdapter adapter;
    private LinearLayout emptyLayout;
    /**
     * This is the current page number of this page's list. It starts at 1.
     */
    public int MSG_MORE = 1;
    /**
     * Set false by a failed reply and reset only by pull-down; it changes the pull-up labels but
     * does not stop further page requests.
     */
    private boolean isMore = true;
    /**
     * Holds the last successful reply; its type decides which detail screen a tap opens.
     */
    private FavoritesData favoritesData;

    public static FavoritesFragment newInstance(String content, int id) {
        Bundle args = new Bundle();
        args.putString(EXTRA_CONTENT, content);
        args.putInt(OFFLINE_ID, id);
        FavoritesFragment fragment = new FavoritesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain pull_refresh_list and layout_empty.
        View view = inflater.inflate(R.layout.fragment_user_coupons, container, false);
        pullToRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.pull_refresh_list);
        emptyLayout = (LinearLayout) view.findViewById(R.id.layout_empty);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This order matters: the list is created before the first request, whose reply appends to
        // it.
        initView();
        getTypeListData(1);
        initOnRefresh();
    }

    private void initView() {
        lv = pullToRefreshListView.getRefreshableView();
        // BOTH enables pull-down refresh and pull-up loading.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView
                .setOnItemClickListener(mOnItemListener);
        // (true, false) selects the header labels, and (false, true) selects the footer labels.
        ILoadingLayout startLabels = pullToRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("向下拖动完成刷新...");
        startLabels.setRefreshingLabel("正在加载新数据...");
        startLabels.setReleaseLabel("释放完成刷新...");

        ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("向上拽动完成刷新...");// 刚拉动时，显示的提示

        endLabels.setRefreshingLabel("正在疯刷新数据...");// 刷新时

        endLabels.setReleaseLabel("松开完成刷新...");// 拉动达到一定距离时，显示的提示
        favoritesList=new ArrayList<>();
    }

    private void getTypeListData(int page) {
        // This needs the arguments bundle set by newInstance.
        int type=getArguments().getInt(OFFLINE_ID);
        FavoritesAcitivty favoritesAcitivty = (FavoritesAcitivty) getActivity();
        // The cast requires the fragment to be hosted by FavoritesAcitivty.
        int uid=favoritesAcitivty.prefHelper.readInt("userId");
        HttpParams httpParams = new HttpParams();
        httpParams.add("uid", uid);
        httpParams.add("type",type );
        httpParams.add("page", page);
        // handleMsg recognises the reply by this same code.
        HttpClient.sendRequest(41, httpParams, this);

    }

    private void initOnRefresh() {
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            final PullToRefreshBase<ListView> refreshView) {
                        // The two-second sleep runs off the main thread, and the indicator stays
                        // visible meanwhile.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {

                                    e.printStackTrace();
                                }
                                // 这里更新
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // After the fragment is detached there is no activity, so
                                        // the update is dropped.
                                        if (getActivity() == null) return;
                                        // Old rows are removed before page 1 is requested, because
                                        // the reply appends rather than replaces.
                                        favoritesList.clear();
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        isMore = true;
                                        MSG_MORE = 1;
                                        getTypeListData(1);
                                        // The indicator is closed as soon as the request is sent,
                                        // not when its reply arrives.
                                        pullToRefreshListView
                                                .onRefreshComplete();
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
                                        if (getActivity() == null) return;
                                        // The counter moves before the request. From page 1 a
                                        // pull-up asks for page 2; if that reply fails, handleMsg
                                        // sets it back to 1, so the next pull-up asks for page 2
                                        // again.
                                        MSG_MORE++;
                                        // The labels reflect the previous reply; the request below
                                        // is sent either way.
                                        if (isMore == true) {
                                            ILoadingLayout endLabels = pullToRefreshListView
                                                    .getLoadingLayoutProxy(
                                                            false, true);
                                            endLabels
                                                    .setPullLabel("向上拽动完成刷新...");// 刚拉动时，显示的提示
                                            endLabels.setRefreshingLabel("正在疯刷新数据...");// 刷新时
                                            endLabels.setReleaseLabel("松开完成刷新...");// 拉动达到一定距离时，显示的提示
                                        } else {
                                            ILoadingLayout endLabels = pullToRefreshListView
                                                    .getLoadingLayoutProxy(
                                                            false, true);
                                            endLabels.setPullLabel("没有更多了...");// 刚拉动时，显示的提示
                                            endLabels.setRefreshingLabel("没有更多了...");// 刷新时
                                            endLabels.setReleaseLabel("没有更多了...");// 拉动达到一定距离时，显示的提示
                                        }
                                       getTypeListData(MSG_MORE);
                                        pullToRefreshListView
                                                .onRefreshComplete();
                                    }
                                });
                            }
                        }).start();
                    }
                });
    }
    private AdapterView.OnItemClickListener mOnItemListener = new AdapterView.OnItemClickListener()

    {

        // The branch uses the type from the most recent successful reply, so all rows are read as
        // that one type. Clicks need a reply first, since rows exist only after one.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int posit,
                                long id) {
            // posit - 1 skips the pull-to-refresh header row
            switch (favoritesData.getData().getType()) {
                // Types 1 to 4 each read a different id field and open their own screen; any other
                // type ignores the tap.
                case 1:
                    int aeid = favoritesList.get(posit - 1).getAid();
                    toTaskDetai(aeid);
                    break;
                case 2:
                    int gid=favoritesList.get(posit-1).getGid();
                    toShopDetai(gid);
                    break;
                case 3:
                    int cid=favoritesList.get(posit-1).getClid();
                    toCouponsDetai(cid);
                    break;
                case 4:
                    int oid=favoritesList.get(posit-1).getOlid();
                toOfflineDetai(oid);break;
            }
        }
    };
    /**
     * Each detail helper passes the id under the "id" extra.
     */
    private void toTaskDetai(int id){
        Intent intent=new Intent();
        intent.setClass(getActivity(), TaskHallDetailActivity.class);
        intent.putExtra("id",id);
        startActivity(intent);
    }

    private void toShopDetai(int id){
        Intent intent=new Intent();
        intent.setClass(getActivity(), ShopDetailActivity.class);
        intent.putExtra("id",id);
        startActivity(intent);
    }
    private void toCouponsDetai(int id){
        Intent intent=new Intent();
        intent.setClass(getActivity(), CouponsDetailActivity.class);
        intent.putExtra("id",id);
        startActivity(intent);
    }
    private void toOfflineDetai(int id){
        Intent intent=new Intent();
        intent.setClass(getActivity(), OfflineDetailActivity.class);
        intent.putExtra("id",id);
        startActivity(intent);
    }
    @Override
    public void handleMsg(int what, BaseData data) {
        // A null reply changes nothing, so a pull-up counter is not stepped back in that case.
        if (data == null) {
            return;
        }
        if (what == 41) {
            FavoritesData reply = (FavoritesData) data;
            // Only code 1 counts as success; its rows are appended to those already shown.
            if (reply.code == 1) {
                favoritesData = reply;
                pullToRefreshListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                favoritesList.addAll(favoritesData.getData().getColtlist());
            } else {

                // Any other code marks the end of the data and undoes the pull-up increment.
                isMore = false;
                MSG_MORE--;
            }

            // A new adapter is attached on every reply that leaves rows. For example, 10 rows plus
            // a page of 10 shows 20.
            if (favoritesList.size() != 0) {
                adapter = new FavoritesAdapter(favoritesList, getActivity());
                pullToRefreshListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                // The empty view appears only when no rows exist at all; after a failed later page
                // the earlier rows stay visible.
                emptyLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
            }

        }
    }
}
