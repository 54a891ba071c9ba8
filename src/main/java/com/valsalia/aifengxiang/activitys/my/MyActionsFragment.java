/*
 * Shows one tab of the user's offline-activity orders as a paged pull-to-refresh list, filtered by
 * the "content" argument, which is sent as "type". Every request goes out through HttpClient with
 * a numeric code, and every reply comes back to handleMsg, which branches on it: 24 for a list
 * page, 25 for one order's detail, 26 for using a ticket and 52 for cancelling an order. Tapping a
 * row fetches its detail and opens a full-screen popup, from which the user can open a share popup
 * or use the ticket. After a ticket use or a cancellation succeeds, the list is cleared and
 * reloaded from page 1. The host activity must be a MyActionsActivity, because its prefHelper and
 * api fields are read.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.AfxApp;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.my.adapter.MyActionsAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.MyOfflineData;
import com.valsalia.aifengxiang.data.MyOfflineDetailData;
import com.valsalia.aifengxiang.data.UserCodeData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.ToastUtil;
import com.valsalia.aifengxiang.util.WxEntryUtil;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class MyActionsFragment extends Fragment implements View.OnClickListener, HttpListener, MyActionsAdapter.ModifyOfflineInterface {


    private static final String EXTRA_CONTENT = "content";
    private PullToRefreshListView pullToRefreshListView;
    private Handler handler = new Handler();
    private ListView lv;
    private PopupWindow popupWindow;
    private List<MyOfflineData.MyOfflineBean> myOffList;
    private MyActionsAdapter adapter;
    private RelativeLayout usedLayout;
    private MyOfflineData myOfflineData;
    /**
     * Set false when a list reply has a non-1 code, and true again on pull-down. It only switches
     * the pull-up labels to the "no more" text; pull-up requests are still sent.
     */
    private boolean isMore = true;
    private LinearLayout emptyLayout;
    private MyOfflineDetailData myOfflineDetailData;
    private String state;
    private String useStatus;
    /**
     * Order id of the last tapped row. useTickets reuses it, so the ticket used is the one whose
     * detail popup is open.
     */
    private int offlineId;
    /**
     * Share link built when a detail reply arrives. Both share buttons send it.
     */
    private String url;
    /**
     * payStatus and useStatus come from the tapped row and are read by showDetailPopuwindow, so
     * they must be set before the detail reply arrives.
     */
    private String payStatus;
    private String orderNum;
    private double totalPrice;
    private PopupWindow sharePopupWindow;
    /**
     * Filled by getBitmap on a background thread. It stays at its earlier value (null at first)
     * until that fetch completes, and the share buttons pass whatever is there.
     */
    private Bitmap myBitmap;
    //第几个页面
    private static int mSerial;
    //是否加载过第一条
    private boolean IS_LOADED = false;


    /**
     * Page index used by pull-up loading. It is raised before each pull-up request, lowered again
     * when the server answers with a non-1 code, and back to 1 on pull-down.
     */
    public int MSG_MORE = 1;

    /**
     * content becomes the "type" of every list request. curTab is read into mSerial and compared
     * with the position given to setTabPos to decide the first load.
     */
    public static MyActionsFragment newInstance(String content, int curTab) {
        Bundle args = new Bundle();
        args.putString(EXTRA_CONTENT, content);
        args.putInt("curTab", curTab);
        MyActionsFragment fragment = new MyActionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_actions, container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        emptyLayout = (LinearLayout) view.findViewById(R.id.layout_empty);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        initView();
        state = getArguments().getString(EXTRA_CONTENT);
        mSerial = getArguments().getInt("curTab");
        // The first load runs at most once, and only for the fragment whose setTabPos value equals
        // curTab. For example, with curTab 0 the fragment at position 0 loads here and the one at
        // position 1 does not.
        if (isFirst && mTabPos == mSerial) {
            isFirst = false;
            sendMessage();
        }
        // Registered after initView, which has already set Mode.BOTH, so both pull directions
        // reach this listener.
        initOnRefresh();
    }

    /**
     * Posts an empty message to loadHandler, so the load runs on the main thread that loadHandler
     * was created on. Calling it again reloads page 1 while IS_LOADED is false.
     */
    public void sendMessage() {
        loadHandler.obtainMessage().sendToTarget();
    }

    /**
     * Must be called before onActivityCreated, because the first-load check compares mTabPos with
     * curTab.
     */
    public void setTabPos(int pos) {
        mTabPos = pos;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private boolean isFirst = true;
    //当前页面
    private int mTabPos = 0;

    @SuppressLint("HandlerLeak")
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!IS_LOADED) {
                myOffList.clear();
                getListData(1);
                Log.e("tag", "我是page" + (mTabPos + 1));
            }
        }
    };

    //线下活动
    private void initView() {
        lv = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView.setOnItemClickListener(mOnItemListener);
        ILoadingLayout startLabels = pullToRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("向下拖动完成刷新...");
        startLabels.setRefreshingLabel("正在加载新数据...");
        startLabels.setReleaseLabel("释放完成刷新...");
        ILoadingLayout endLabels = pullToRefreshListView
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("向上拽动完成刷新...");
        endLabels.setRefreshingLabel("正在疯刷新数据...");
        endLabels.setReleaseLabel("松开完成刷新...");
        // myOffList is created here, so loadHandler and handleMsg can only clear or fill it after
        // initView has run.
        myOffList = new ArrayList<>();


    }

    private AdapterView.OnItemClickListener mOnItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position 0 is the pull-to-refresh header
            offlineId = myOffList.get(position - 1).getOrid();
            payStatus = myOffList.get(position - 1).getOrpaid();
            useStatus = myOffList.get(position - 1).getOrused();
            // Its reply (code 25) is what opens the detail popup.
            getOfflineDetail(offlineId);
        }
    };

    /**
     * Reads the user id from the host activity's preferences. Page indexes start at 1, and the
     * reply comes back to handleMsg as code 24.
     */
    private void getListData(int page) {
        int userId = ((MyActionsActivity) getActivity()).prefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        params.add("type", state);
        params.add("uid", userId);
        params.add("index", page);
        HttpClient.sendRequest(24, params, this);
    }

    private void initOnRefresh() {
        pullToRefreshListView
                .setOnRefreshListener(
                        new PullToRefreshBase.OnRefreshListener2<ListView>() {
                            @Override
                            public void onPullDownToRefresh(
                                    PullToRefreshBase<ListView> refreshView) {

                                // Waits two seconds on a background thread, then posts back to the
                                // main thread through handler. The getActivity check drops the
                                // work if the fragment has been detached in the meantime.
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
                                                myOffList.clear();
                                                isMore = true;
                                                MSG_MORE = 1;
                                                getListData(1);
                                                // The refresh indicator is closed as soon as the
                                                // request is sent, not when the reply arrives.
                                                pullToRefreshListView.onRefreshComplete();
                                            }
                                        });
                                    }
                                }).start();
                            }

                            @Override
                            public void onPullUpToRefresh(
                                    PullToRefreshBase<ListView> refreshView) {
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

                                                // The page index is raised before the request. For
                                                // example, 1 becomes 2 and page 2 is asked for; if
                                                // that reply's code is not 1, handleMsg lowers it
                                                // back to 1, so the next pull-up asks for page 2
                                                // again.
                                                MSG_MORE += 1;
                                                // The labels follow isMore as set by the previous
                                                // list reply, not by this one.
                                                if (isMore) {
                                                    ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
                                                    endLabels.setPullLabel("向上拽动完成刷新...");
                                                    endLabels.setRefreshingLabel("正在疯刷新数据...");
                                                    endLabels.setReleaseLabel("松开完成刷新...");
                                                } else {
                                                    ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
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

    private void getOfflineDetail(int id) {
        HttpParams params = new HttpParams();
        params.add("id", id);
        HttpClient.sendRequest(25, params, this);
    }

    private void delete(int orid) {
        HttpParams params = new HttpParams();
        params.add("orid", orid);
        HttpClient.sendRequest(52, params, this);
    }

    /**
     * Fills the detail popup from a code-25 reply and starts the share bitmap fetch. Which state
     * the use button shows depends on payStatus and useStatus taken from the tapped row.
     */
    private void showDetailPopuwindow(MyOfflineDetailData myOfflineDetailData) {
        // 加载弹出框的布局
        View popuView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popuwindow_my_actions_detail, null);
        TextView actionsName = (TextView) popuView.findViewById(R.id.my_actions_name);
        TextView totalPrice = (TextView) popuView.findViewById(R.id.total_price);
        ImageView actionsShare = (ImageView) popuView.findViewById(R.id.my_actions_detail_share);
        ImageView actionsImage = (ImageView) popuView.findViewById(R.id.my_actions_detail_image);
        ImageView actionsClose = (ImageView) popuView.findViewById(R.id.my_actions_detail_close);
        TextView actionsTitle = (TextView) popuView.findViewById(R.id.my_action_detail_title);
        TextView actionsTime = (TextView) popuView.findViewById(R.id.my_actions_detail_time);
        TextView actionsAddress = (TextView) popuView.findViewById(R.id.my_actions_detail_address);
        TextView ogrOrganisers = (TextView) popuView.findViewById(R.id.my_actions_detail_organisers);
        usedLayout = (RelativeLayout) popuView.findViewById(R.id.my_actions_detail_use_layout);
        // 按钮的点击事件 需要实现接口
        actionsShare.setOnClickListener(this);
        actionsClose.setOnClickListener(this);
        // Only an order with pay status "1" and use status "0" gets a click listener and a red
        // background. Every other order gets the gray background and no listener, so tapping it
        // does nothing.
        if (payStatus.equals("1") && useStatus.equals("0")) {
            usedLayout.setOnClickListener(this);
            usedLayout.setBackgroundResource(R.color.text_color_red);
        } else {
            usedLayout.setEnabled(true);
            usedLayout.setBackgroundResource(R.color.text_color_hgray);
        }
        totalPrice.setText("¥" + myOfflineDetailData.getData().getSum());
        actionsName.setText(myOfflineDetailData.getData().getOrname() + "(" + myOfflineDetailData.getData().getOrphone() + ")");
        actionsTitle.setText(myOfflineDetailData.getData().getOlname());
        actionsTime.setText("时间：" + myOfflineDetailData.getData().getOlstarttime() + "-" + myOfflineDetailData.getData().getOlendtime());
        actionsAddress.setText("地点：" + myOfflineDetailData.getData().getOladdress());
        ogrOrganisers.setText("举办方：" + myOfflineDetailData.getData().getOlname());
        String actionsImageUrl = myOfflineDetailData.getData().getOlimg();
        // If the image fails to load, the offline_detail_background placeholder is shown.
        Glide.with(getActivity()).load(actionsImageUrl).error(R.mipmap.offline_detail_background).into(actionsImage);
        getBitmap(actionsImageUrl);

        // The popup fills the screen and has a transparent background. Making it focusable sends
        // touches and the back key to the popup rather than to the list behind it.
        popupWindow = new PopupWindow(popuView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The anchor view only supplies a window token. With Gravity.FILL and zero offsets the
        // popup covers the whole window.
        popupWindow.showAtLocation(actionsName, Gravity.FILL, 0, 0);
    }

    /**
     * Opens the share popup on top of the detail popup, which stays open behind it. Its buttons
     * also come back to onClick.
     */
    private void showPopuwindow() {
        // 加载弹出框的布局
        View popuView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popuwindow_share_polite, null);

        ImageView shareCancel = (ImageView) popuView.findViewById(R.id.share_cancel);
        ImageView shareWeixinFriend = (ImageView) popuView.findViewById(R.id.share_weixin);
        ImageView shareFriendCircle = (ImageView) popuView.findViewById(R.id.share_friends_image);
        // 按钮的点击事件 需要实现接口
        shareCancel.setOnClickListener(this);
        shareWeixinFriend.setOnClickListener(this);
        shareFriendCircle.setOnClickListener(this);
        sharePopupWindow = new PopupWindow(popuView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        sharePopupWindow.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        sharePopupWindow.showAtLocation(shareCancel, Gravity.FILL, 0, 0);
    }

    @Override
    public void handleMsg(int what, BaseData data) {
        // A null reply is ignored for every request code.
        if (data == null) return;
        if (what == 24) {
            myOfflineData = (MyOfflineData) data;
            // Code 1 appends the page to the list. Any other code marks that there is nothing more
            // to load and steps the page index back, but never below 1.
            if (myOfflineData.code == 1) {
                pullToRefreshListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                myOffList.addAll(myOfflineData.getData());
            } else {
                isMore = false;
                if (MSG_MORE > 1)
                    MSG_MORE -= 1;
            }
            // A new adapter is built and set on every list reply. For example, after pages 1 and 2
            // of ten rows each, the new adapter shows all twenty. An empty list swaps in the empty
            // layout instead.
            if (myOffList.size() != 0) {
                adapter = new MyActionsAdapter(myOffList, getActivity());
                pullToRefreshListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                adapter.setModifyOfflineInterface(this);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
            }
        } else if (what == 25) {
            myOfflineDetailData = (MyOfflineDetailData) data;
            if (myOfflineDetailData.code == 1) {
                // The share link is built from the activity id in the detail, then the popup is
                // shown.
                url = "http://app-host.example/app_offline.do?id=" + myOfflineDetailData.getData().getOlid();
                showDetailPopuwindow(myOfflineDetailData);
            }
        } else if (what == 26) {
            UserCodeData userCodeData = (UserCodeData) data;
            // Once the ticket is used, the use button is grayed and the list is reloaded from page
            // 1, so the row shows its new status.
            if (userCodeData.code == 1) {
                usedLayout.setEnabled(true);
                usedLayout.setBackgroundResource(R.color.text_color_hgray);
                myOffList.clear();
                getListData(1);
            }
        } else if (what == 52) {
            UserCodeData userCodeData = (UserCodeData) data;
            if (userCodeData.code == 1) {
                // After a cancellation succeeds, a toast is shown and the list is reloaded from
                // page 1. This refills the list that orderDelete emptied.
                ToastUtil.makeText(getActivity(), "取消订单成功！", Toast.LENGTH_LONG).show();
                myOffList.clear();
                getListData(1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        AfxApp app = (AfxApp) getActivity().getApplication();
        // The host activity supplies the api object passed to both share calls.
        MyActionsActivity activity = (MyActionsActivity) getActivity();
        switch (v.getId()) {
            case R.id.my_actions_detail_close:
                popupWindow.dismiss();
                break;
            case R.id.my_actions_detail_share:
                showPopuwindow();
                break;
            case R.id.my_actions_detail_use_layout:
                useTickets();
                break;
            case R.id.share_cancel:
                sharePopupWindow.dismiss();
                break;
            case R.id.share_friends_image:
                // Both share buttons send the same title, link and bitmap; they differ only in the
                // boolean, which is false here and true for share_weixin.
                WxEntryUtil.sendReqBitMap(getActivity(), myOfflineDetailData.getData().getOlname(), url, activity.api, false, myBitmap);
                sharePopupWindow.dismiss();
                break;
            case R.id.share_weixin:
                WxEntryUtil.sendReqBitMap(getActivity(), myOfflineDetailData.getData().getOlname(), url, activity.api, true, myBitmap);
                sharePopupWindow.dismiss();
                break;

        }
    }

    /**
     * Sends the id of the last tapped row. The reply (code 26) is handled in handleMsg.
     */
    private void useTickets() {
        HttpParams params = new HttpParams();
        params.add("id", offlineId);
        HttpClient.sendRequest(26, params, this);
    }

    @Override
    public void orderPay(int pos) {
        // The order id is read through the adapter, while the order number and price are read from
        // myOffList at the same position.
        int orderId = ((MyOfflineData.MyOfflineBean) adapter.getItem(pos)).getOrid();
        orderNum = myOffList.get(pos).getOrorder();
        totalPrice = myOffList.get(pos).getSum();
        Intent intent = new Intent();
        // The id is sent as a string, with type 5, to PaymentActivity.
        intent.putExtra("id", "" + orderId);
        intent.putExtra("type", 5);
        intent.putExtra("order", orderNum);
        intent.putExtra("price", totalPrice);
        intent.setClass(getActivity(), PaymentActivity.class);
        startActivity(intent);
    }

    @Override
    public void orderDelete(int pos) {
        int orderId = ((MyOfflineData.MyOfflineBean) adapter.getItem(pos)).getOrid();
        // The list is emptied, and its adapter told, before the delete request. On success,
        // handleMsg refills it from page 1.
        myOffList.clear();
        adapter.notifyDataSetChanged();
        delete(orderId);
    }

    /**
     * Glide's get() blocks until the image arrives, so the fetch runs on a new thread. It produces
     * a 50×50 center-cropped bitmap; if it fails, the stack trace is printed and myBitmap keeps
     * its earlier value.
     */
    private void getBitmap(final String url) {
        Runnable getBitmap = new Runnable() {
            @Override
            public void run() {
                try {
                    myBitmap = Glide.with(getActivity()).load(url).asBitmap().centerCrop().into(50, 50).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        };

        new Thread(getBitmap).start();
    }
}
