/*
 * Shows one tab of orders in a pull-to-refresh list and handles the order actions that the adapter
 * calls back for. getListData sends request 68 with the tab's type, the stored user id and a page
 * index. handleMsg then appends each page to myOrderList and switches between the list and the
 * empty view. Pull-down reloads page 1 and pull-up asks for page MSG_MORE, each after a two-second
 * delay. Each per-order action sends its own request, and a success reply clears the list and
 * reloads page 1.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.my.adapter.MyOrderAdapter;
import com.valsalia.aifengxiang.activitys.shareShop.ShopCommentActivity;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.MyOrdersData;
import com.valsalia.aifengxiang.data.UserCodeData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.ToastUtil;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is both the HTTP listener for every request it sends and the adapter's callback
 * target, so every reply arrives in handleMsg.
 */
public class OrderFragment extends Fragment implements HttpListener, MyOrderAdapter.ModifyOfflineInterface {
    /**
     * The last page index this tab requested by pull-up. It starts at 1 and goes back to 1 on
     * pull-down.
     */
    public int MSG_MORE = 1;
    private Handler handler = new Handler();
    private PullToRefreshListView pullToRefreshListView;
    private ListView lv;
    /**
     * Read from the arguments in onResume and sent as the "type" parameter; OrdersActivity gives
     * each tab its own value.
     */
    private int type;
    private LinearLayout emptyLayout;
    private List<MyOrdersData.MyOrderBean> myOrderList;
    private MyOrdersData myOrdersData;
    private MyOrderAdapter adapter;
    /**
     * Set false by any list reply whose code is not 1 and reset to true only by pull-down; it
     * picks the footer labels for the next pull-up.
     */
    private boolean isMore = true;
    private boolean IS_LOADED = false;
    /**
     * This fragment's index in the pager, set through setTabPos before it is shown.
     */
    private int mTabPos = 0;
    /**
     * Static, so it is shared by every instance; OrdersActivity passes every tab the same curTab
     * value.
     */
    private static int mSerial;
    /**
     * Stays true until this tab's automatic first load runs, so onResume triggers that load at
     * most once.
     */
    private boolean isFirst = true;
    private int goodsId;

    /**
     * Arguments are used instead of constructor fields because onResume reads them back.
     */
    public static OrderFragment newInstance(int num, int curTab) {
        Bundle b = new Bundle();
        b.putInt("type", num);
        b.putInt("curTab", curTab);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, null);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        emptyLayout = (LinearLayout) view.findViewById(R.id.layout_empty);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both values are read again on every resume from the arguments set in newInstance.
        type = getArguments().getInt("type");
        mSerial = getArguments().getInt("curTab");
        if (isFirst) {
            // Only the tab whose pager index equals curTab loads here; OrdersActivity's
            // onPageSelected calls sendMessage for the other tabs.
            if (mTabPos == mSerial) {
                isFirst = false;
                sendMessage();
            }
        }
        // The listener is set again on each resume, and the new one replaces the earlier one.
        initOnRefresh();
    }

    @SuppressLint("HandlerLeak")
    private Handler loadHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // IS_LOADED is checked here, but no shown code sets it.
            if (!IS_LOADED) {
                // A new list is used so that page 1 is not appended to rows loaded earlier.
                myOrderList = new ArrayList<>();
                getListData(1);
                Log.e("tag", "我是page" + (mTabPos + 1));
            }
        }
    };

    private void initView() {
        lv = pullToRefreshListView.getRefreshableView();
        // BOTH turns on the pull-down header and the pull-up footer, which drive the two callbacks
        // in initOnRefresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView.setOnItemClickListener(mOnItemListener);
        ILoadingLayout startLabels = pullToRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("向下拖动完成刷新...");
        startLabels.setRefreshingLabel("正在加载新数据...");
        startLabels.setReleaseLabel("释放完成刷新...");

        ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("向上拽动完成刷新...");
        endLabels.setRefreshingLabel("正在疯刷新数据...");
        endLabels.setReleaseLabel("松开完成刷新...");
        // Created here so that handleMsg and the click listener have a list even before the first
        // reply arrives.
        myOrderList = new ArrayList<>();
    }

    private AdapterView.OnItemClickListener mOnItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Subtracts one to skip the header row the pull-to-refresh list adds, so that i lines
            // up with myOrderList.
            goodsId = myOrderList.get(i - 1).getGoid();
        }
    };

    private void getListData(int page) {
        // The cast requires the fragment to be hosted by OrdersActivity, whose prefHelper holds
        // the user id.
        int userId = ((OrdersActivity) getActivity()).prefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        params.add("type", type);
        params.add("uid", userId);
        params.add("index", page);
        // The reply comes back through handleMsg with what equal to 68.
        HttpClient.sendRequest(68, params, this);
    }

    private void initOnRefresh() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The delay runs on a worker thread, and handler.post then moves the
                            // reload back to the main thread that created handler.
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may be detached during the delay, and getListData
                                // needs its activity.
                                if (getActivity() == null) return;
                                myOrderList.clear();
                                // Resetting both values lets pull-up paging start again from page
                                // 2.
                                isMore = true;
                                MSG_MORE = 1;
                                getListData(1);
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
                                // The counter moves before the request. For example, after pages 1
                                // and 2 it becomes 3; if page 3 fails, handleMsg steps it back to
                                // 2, so the next pull-up asks for 3 again.
                                MSG_MORE++;

                                // isMore reflects the previous reply, so the "no more" labels show
                                // from the pull after a failed page.
                                if (isMore) {
                                    ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(
                                            false, true);
                                    endLabels.setPullLabel("向上拽动完成刷新...");
                                    endLabels.setRefreshingLabel("正在疯刷新数据...");
                                    endLabels.setReleaseLabel("松开完成刷新...");
                                } else {
                                    ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(
                                            false, true);
                                    endLabels.setPullLabel("没有更多了...");
                                    endLabels.setRefreshingLabel("没有更多了...");
                                    endLabels.setReleaseLabel("没有更多了...");
                                }

                                getListData(MSG_MORE);
                                pullToRefreshListView.onRefreshComplete();
                            }
                        });
                    }
                }).start();
            }
        });

    }

    /**
     * Each order action sends only the order id, under its own request number (70, 74, 73 or 75).
     * The matching branch in handleMsg reloads page 1 when the reply succeeds.
     */
    private void delete(int goid) {
        HttpParams params = new HttpParams();
        params.add("goid", goid);
        HttpClient.sendRequest(70, params, this);
    }

    private void refund(int goid) {
        HttpParams params = new HttpParams();
        params.add("goid", goid);
        HttpClient.sendRequest(74, params, this);
    }

    private void receive(int goid) {
        HttpParams params = new HttpParams();
        params.add("goid", goid);
        HttpClient.sendRequest(73, params, this);
    }

    private void cancleRefund(int goid) {
        HttpParams params = new HttpParams();
        params.add("goid", goid);
        HttpClient.sendRequest(75, params, this);
    }

    /**
     * Posting through loadHandler defers the load until the current main-thread work finishes.
     */
    public void sendMessage() {
        loadHandler.obtainMessage().sendToTarget();
    }

    public void setTabPos(int pos) {
        mTabPos = pos;
    }

    @Override
    public void handleMsg(int what, BaseData baseData) {
        // A null reply is ignored, and the list keeps its current rows.
        if (baseData == null) {
            return;
        }
        if (what == 68) {
            myOrdersData = (MyOrdersData) baseData;
            // A code of 1 appends the page to the list. Any other code leaves the rows unchanged
            // and stops paging.
            if (myOrdersData.code == 1) {
                pullToRefreshListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                myOrderList.addAll(myOrdersData.getData());
            } else {
                isMore = false;
                // This keeps the counter at the last page that loaded and never lets it go below
                // 1.
                if (MSG_MORE > 1) {
                    MSG_MORE--;
                }

            }
            if (myOrderList.size() != 0) {
                // With more than 10 rows the existing adapter is only notified. With 10 or fewer,
                // a new adapter is built and set each time, for example on every first page.
                if (myOrderList.size() > 10) {
                    if (adapter == null) {
                        adapter = new MyOrderAdapter(myOrderList, getActivity());
                        pullToRefreshListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        adapter.setModifyOfflineInterface(this);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    adapter = new MyOrderAdapter(myOrderList, getActivity());
                    pullToRefreshListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.setModifyOfflineInterface(this);
                }
            } else {
                // The empty view shows only when no rows have accumulated, so a failed later page
                // still leaves earlier rows visible.
                emptyLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
            }

        } else if (what == 70) {
            // On success the list is refilled from page 1. The page counter and isMore are not
            // reset, and if the code is not 1 the list stays empty.
            UserCodeData userCodeData = (UserCodeData) baseData;
            if (userCodeData.code == 1) {
                ToastUtil.makeText(getActivity(), "取消订单成功！", Toast.LENGTH_LONG).show();
                myOrderList.clear();
                getListData(1);
            }
        } else if (what == 73) {
            UserCodeData userCodeData = (UserCodeData) baseData;
            if (userCodeData.code == 1) {
                ToastUtil.makeText(getActivity(), "收货成功！", Toast.LENGTH_LONG).show();
                myOrderList.clear();
                getListData(1);
            }
        } else if (what == 74) {
            UserCodeData userCodeData = (UserCodeData) baseData;
            if (userCodeData.code == 1) {
                ToastUtil.makeText(getActivity(), "申请成功！", Toast.LENGTH_LONG).show();
                myOrderList.clear();
                getListData(1);
            }
        } else if (what == 75) {
            UserCodeData userCodeData = (UserCodeData) baseData;
            if (userCodeData.code == 1) {
                ToastUtil.makeText(getActivity(), "申请成功！", Toast.LENGTH_LONG).show();
                myOrderList.clear();
                getListData(1);
            }
        }
    }

    /**
     * position is an adapter position, so no header offset applies. gid and goid are passed as
     * strings, and type 3 is passed to PaymentActivity.
     */
    @Override
    public void orderPay(int position) {
        MyOrdersData.MyOrderBean myOrderBean = (MyOrdersData.MyOrderBean) adapter.getItem(position);
        String gId = myOrderBean.getGid() + "";
        String gOId = myOrderBean.getGoid() + "";
        double goPrice = myOrderBean.getGoprice();
        Intent intent = new Intent();
        intent.putExtra("id", gId);               // 商品id
        intent.putExtra("type", 3);
        intent.putExtra("order", gOId);
        intent.putExtra("price", goPrice);        // 订单的价格
        intent.setClass(getActivity(), PaymentActivity.class);
        startActivity(intent);
    }

    @Override
    public void orderDelete(int position) {
        MyOrdersData.MyOrderBean myOrderBean = (MyOrdersData.MyOrderBean) adapter.getItem(position);
        int goId = myOrderBean.getGoid();
        // The list is cleared, and its adapter told, before the request. The success branch in
        // handleMsg then refills it from page 1.
        myOrderList.clear();
        adapter.notifyDataSetChanged();
        delete(goId);
    }

    @Override
    public void orderRefund(int position) {
        // This follows the same read-then-clear order as orderDelete, and request 74's success
        // branch refills the list.
        MyOrdersData.MyOrderBean myOrderBean = (MyOrdersData.MyOrderBean) adapter.getItem(position);
        int goId = myOrderBean.getGoid();
        myOrderList.clear();
        adapter.notifyDataSetChanged();
        refund(goId);
    }

    @Override
    public void orderEvaluate(int position) {
        // Opening the comment screen leaves the list and the adapter untouched.
        MyOrdersData.MyOrderBean myOrderBean = (MyOrdersData.MyOrderBean) adapter.getItem(position);
        int goId = myOrderBean.getGoid();
        int gId = myOrderBean.getGid();
        String gURL = myOrderBean.getGimg();

        // 跳转到评论页
        Intent intent = new Intent();
        // Unlike orderPay, these ids are passed as ints, not strings.
        intent.putExtra("goid", goId);         // 订单商品的订单号
        intent.putExtra("gid", gId);           // 订单商品ID
        intent.putExtra("imageUrl", gURL);     // 订单商品的图片URL
        intent.setClass(getActivity(), ShopCommentActivity.class);
        startActivity(intent);
    }

    @Override
    public void orderReceive(int position) {
        // This follows the same read-then-clear order as orderDelete, and request 73's success
        // branch refills the list.
        MyOrdersData.MyOrderBean myOrderBean = (MyOrdersData.MyOrderBean) adapter.getItem(position);
        int goId = myOrderBean.getGoid();
        myOrderList.clear();
        adapter.notifyDataSetChanged();
        receive(goId);
    }

    @Override
    public void orderCancleRefund(int position) {
        // This follows the same read-then-clear order as orderDelete, and request 75's success
        // branch refills the list.
        MyOrdersData.MyOrderBean myOrderBean = (MyOrdersData.MyOrderBean) adapter.getItem(position);
        int goId = myOrderBean.getGoid();
        myOrderList.clear();
        adapter.notifyDataSetChanged();
        cancleRefund(goId);
    }
}
