/*
 * Shows a paged, pull-to-refresh list of items of one type for the user whose id
 * FootprintActivity's prefHelper stores, and lets the user open an item's detail popup, use the
 * item, or share it. Every request goes through HttpClient.sendRequest, with code 34 for a list
 * page, 35 for a detail and 36 for a use, and every response comes back to handleMsg. handleMsg
 * appends to couponList, shows the detail popup, or reloads page 1. Paging state (MSG_MORE,
 * isMore) and the clicked item's state (status, freeId, url, myBitmap) are fields shared between
 * the click handlers, the delayed refresh callbacks and handleMsg. initView must run first because
 * it creates couponList.
 */
package com.valsalia.aifengxiang.activitys.home;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.AfxApp;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.home.adapter.MyFreeAdapter;
import com.valsalia.aifengxiang.activitys.my.FootprintActivity;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.MyFreeData;
import com.valsalia.aifengxiang.data.MyFreeDetailData;
import com.valsalia.aifengxiang.data.UserCodeData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.WxEntryUtil;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class MyFreeFragment extends Fragment implements HttpListener, View.OnClickListener {
    /**
     * Static, so every instance shares it; each onActivityCreated overwrites it with its own
     * "curTab" argument just before comparing it with mTabPos.
     */
    private static int mSerial;
    private static final String EXTRA_CONTENT = "content";
    private ListView lv;
    /**
     * Current page number, sent as "index".
     */
    public int MSG_MORE = 1;
    /**
     * Read from the "content" argument and sent as "type" with every list request.
     */
    private String state;
    /**
     * Share link built from the latest detail response; both share buttons send it.
     */
    private String url;
    private LinearLayout emptyLayout;
    private List<MyFreeData.MyFreeBean> couponList;
    private MyFreeAdapter adapter;
    private Handler handler = new Handler();
    private PullToRefreshListView pullToRefreshListView;
    private PopupWindow popupWindow;
    private PopupWindow sharePopupWindow;
    /**
     * Use button of the most recent detail popup; a successful use response disables and greys it.
     */
    private RelativeLayout usedLayout;
    private MyFreeData myFreeData;
    private MyFreeDetailData myFreeDetailData;
    /**
     * State of the last clicked item; "used" or "overdue" greys out the use button in the detail
     * popup.
     */
    private String status;
    /**
     * trid of the last clicked item, sent as "id" by useTickets.
     */
    private int freeId;
    /**
     * Set false by a list response whose code is not 1 and reset to true on every page-1 reload;
     * it only chooses which footer labels pull-up shows.
     */
    private boolean isMore = true;
    /**
     * loadHandler reloads page 1 only while this is false.
     */
    private boolean IS_LOADED = false;
    /**
     * Only when this equals the "curTab" argument does onActivityCreated start the first load.
     */
    private int mTabPos = 0;
    private boolean isFirst = true;
    /**
     * Filled by getBitmap on a background thread; the share buttons pass whatever it holds at the
     * moment of the click.
     */
    private Bitmap myBitmap;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static MyFreeFragment newInstance(String state, int serial) {
        // onActivityCreated reads state back from "content" and serial from "curTab".
        Bundle args = new Bundle();
        args.putString(EXTRA_CONTENT, state);
        args.putInt("curTab", serial);
        MyFreeFragment fragment = new MyFreeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Only the list and the empty view are looked up here; onActivityCreated configures the
        // list.
        View view = inflater.inflate(R.layout.fragment_tickets, container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        emptyLayout = (LinearLayout) view.findViewById(R.id.layout_empty);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Creates couponList, so it must run before loadHandler and the refresh listeners touch the
        // list.
        initView();
        state = getArguments().getString(EXTRA_CONTENT);
        mSerial = getArguments().getInt("curTab");
        // Auto-loads only for the matching tab, and only once per instance. For example, with
        // mTabPos left at 0, the fragment created with serial 0 loads at once, while one created
        // with serial 1 waits for sendMessage.
        if (isFirst && mTabPos == mSerial) {
            isFirst = false;
            sendMessage();
        }
        initOnRefresh();
    }

    /**
     * Posts to loadHandler so the load runs later on the main thread, after the current work
     * finishes.
     */
    public void sendMessage() {
        loadHandler.obtainMessage().sendToTarget();
    }

    /**
     * Must be called before onActivityCreated for it to affect the initial load.
     */
    public void setTabPos(int tabPos) {
        this.mTabPos = tabPos;
    }

    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that constructs the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler loadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!IS_LOADED) {
                // Page 1 results are appended, so the old items must be cleared first or they
                // would be repeated, and paging starts over from page 1.
                couponList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                isMore = true;
                MSG_MORE = 1;
                getListData(1);
            }
        }
    };

    private void initView() {
        lv = pullToRefreshListView.getRefreshableView();
        // Mode.BOTH enables both pull directions, so both callbacks in initOnRefresh can fire.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView.setOnItemClickListener(mOnItemListener);
        // 下拉刷新
        ILoadingLayout startLabelse = pullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLabelse.setPullLabel("向下拖动完成刷新...");// 刚下拉时，显示的提示
        startLabelse.setRefreshingLabel("正在加载新数据...");// 刷新时
        startLabelse.setReleaseLabel("释放完成刷新...");// 下拉达到一定距离时，显示的提示

        // 上拉刷新
        ILoadingLayout endLabelse = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabelse.setPullLabel("向上拽动完成刷新...");// 刚上拉时，显示的提示
        endLabelse.setRefreshingLabel("正在疯刷新数据...");// 刷新时
        endLabelse.setReleaseLabel("松开完成刷新...");// 上拉达到一定距离时，显示的提示

        couponList = new ArrayList<MyFreeData.MyFreeBean>();
    }

    // 获取列表
    private void getListData(int pageNumber) {
        // The host must be a FootprintActivity or the cast fails. The refresh callbacks check
        // getActivity() for null before calling this.
        FootprintActivity activity = (FootprintActivity) getActivity();
        int userId = activity.prefHelper.readInt("userId");
        final HttpParams params = new HttpParams();
        params.add("type", state);
        params.add("uid", userId);
        params.add("index", pageNumber);
        // The response arrives in handleMsg under code 34 and is appended to couponList.
        HttpClient.sendRequest(34, params, this);
    }

    // 获取详情
    private void getListDetailData(int id) {
        final HttpParams params = new HttpParams();
        params.add("id", id);
        // A successful response (code 1) opens the detail popup from handleMsg.
        HttpClient.sendRequest(35, params, this);
    }

    // 使用优惠券
    private void useTickets() {
        // Sends the freeId saved by the last item click; on success handleMsg reloads page 1.
        FootprintActivity activity = (FootprintActivity) getActivity();
        int userId = activity.prefHelper.readInt("userId");
        final HttpParams params = new HttpParams();
        params.add("id", freeId);
        params.add("uid", userId);
        HttpClient.sendRequest(36, params, this);
    }

    private void initOnRefresh() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 延时后刷新
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The delay runs on a worker thread so the UI stays responsive. The
                            // follow-up is posted to handler because views and couponList are only
                            // touched on the main thread.
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the reload if the fragment was detached during the
                                // two-second wait.
                                if (getActivity() == null) return;
                                // 先把数据清空，待会在去读取数据
                                couponList.clear();
                                if (adapter != null) adapter.notifyDataSetChanged();
                                isMore = true;
                                MSG_MORE = 1;
                                // The spinner is stopped right after the request is sent, not when
                                // the response arrives.
                                getListData(1);
                                // 停止刷新
                                pullToRefreshListView.onRefreshComplete();
                            }

                        });
                    }

                }).start();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 延时后加载下一页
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
                                // Incremented before the request. For example, going from 1 to 2
                                // asks for page 2; if that response has a code other than 1,
                                // handleMsg steps it back to 1 so the next pull asks for page 2
                                // again.
                                MSG_MORE++;
                                // isMore reflects the previous response, and the request is sent
                                // whichever labels are shown.
                                if (isMore) {
                                    ILoadingLayout layoutProxy = pullToRefreshListView.getLoadingLayoutProxy(false,
                                            true);
                                    layoutProxy.setPullLabel("向上拽动完成刷新...");// 刚上拉时，显示的提示
                                    layoutProxy.setRefreshingLabel("正在疯刷新数据...");// 刷新时
                                    layoutProxy.setReleaseLabel("松开完成刷新...");// 上拉达到一定距离时，显示的提示
                                } else {
                                    ILoadingLayout layoutProxy = pullToRefreshListView.getLoadingLayoutProxy(false,
                                            true);
                                    layoutProxy.setPullLabel("没有更多了...");// 刚上拉时，显示的提示
                                    layoutProxy.setRefreshingLabel("没有更多了...");// 刷新时
                                    layoutProxy.setReleaseLabel("没有更多了...");// 上拉达到一定距离时，显示的提示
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

    // 请求返回后的操作
    @Override
    public void handleMsg(int requestCode, BaseData baseData) {
        // A null response leaves the list and MSG_MORE unchanged, so a page number raised by
        // pull-up stays raised.
        if (null == baseData) {
            return;
        }
        if (requestCode == 34) {
            myFreeData = (MyFreeData) baseData;
            if (myFreeData.code == 1) {
                pullToRefreshListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                couponList.addAll(myFreeData.getData());
            } else {
                isMore = false;
                // Steps back the page counter but never below 1. For example, a failed page 3 sets
                // it to 2, while a failed page 1 keeps it at 1.
                if (MSG_MORE > 1)
                    MSG_MORE--;
            }
            // If a later page fails, the items already loaded stay visible; the empty view appears
            // only when nothing has been loaded.
            if (couponList.size() != 0) {
                // The adapter is made over the list on the first list response and told of each
                // later one, so the list keeps its place.
                if (adapter == null) {
                    adapter = new MyFreeAdapter(couponList, getActivity());
                    pullToRefreshListView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
            }
        } else if (requestCode == 35) {
            myFreeDetailData = (MyFreeDetailData) baseData;
            if (myFreeDetailData.code == 1) {
                // Link built from the detail's tlid, kept for the share buttons.
                url = "http://shop.example/app_todayFree.do?id=" + myFreeDetailData.getData().getTlid();
                showDetailPopuwindow(myFreeDetailData);
            }
        } else if (requestCode == 36) {
            UserCodeData codeData = (UserCodeData) baseData;
            if (codeData.code == 1) {
                // Greys out the open popup's use button, then reloads page 1 so the list shows the
                // item's new state.
                usedLayout.setEnabled(false);
                usedLayout.setBackgroundResource(R.color.text_color_hgray);
                couponList.clear();
                adapter.notifyDataSetChanged();
                isMore = true;
                MSG_MORE = 1;
                getListData(1);
            }
        }
    }

    private AdapterView.OnItemClickListener mOnItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position includes the pull-to-refresh header row, so 1 is subtracted to index
            // couponList. status and freeId are saved for the detail popup and the use request
            // that follow.
            int trid = couponList.get(position - 1).getTrid();
            status = couponList.get(position - 1).getTrstate();
            freeId = trid;
            getListDetailData(trid);
        }
    };

    /**
     * 详情PopuWindow
     */
    private void showDetailPopuwindow(MyFreeDetailData detailData) {
        // Builds a new popup on each call; its share, use and close buttons all route to onClick.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.popuwindow_tickets, null);

        ImageView detailImg = (ImageView) view.findViewById(R.id.tickets_detail_image);
        TextView detailName = (TextView) view.findViewById(R.id.tickets_detail_name);
        TextView detailPrice = (TextView) view.findViewById(R.id.tickets_detail_price);
        ImageView detailShare = (ImageView) view.findViewById(R.id.tickets_detail_share);
        ImageView detailClose = (ImageView) view.findViewById(R.id.tickets_detail_close);
        usedLayout = (RelativeLayout) view.findViewById(R.id.tickets_detail_use_layout);

        detailShare.setOnClickListener(this);
        usedLayout.setOnClickListener(this);
        detailClose.setOnClickListener(this);

        detailPrice.setText("" + detailData.getData().getTlnowprice());
        String url = detailData.getData().getTlimg2();
        Glide.with(getActivity()).load(url).error(R.mipmap.tickets_banner).into(detailImg);
        // Loads a separate 50x50 bitmap for sharing while Glide shows the full image in the popup.
        getBitmap(url);
        detailName.setText(detailData.getData().getTlname());

        // status comes from the item click that requested this detail.
        if (status.equals("used") || status.equals("overdue")){
            usedLayout.setEnabled(false);
            usedLayout.setBackgroundResource(R.color.text_color_hgray);
        }else{
            usedLayout.setOnClickListener(this);
            usedLayout.setBackgroundResource(R.color.text_color_red);
        }

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // detailName only supplies the window token; Gravity.FILL with zero offsets covers the
        // screen.
        popupWindow.showAtLocation(detailName, Gravity.FILL, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // Handles the buttons of both popups. The share cases use url and myFreeDetailData from
        // the last detail response, and the close and share cases dismiss whichever popup was last
        // created.
        FootprintActivity activity = (FootprintActivity) getActivity();
        AfxApp application = (AfxApp) getActivity().getApplication();
        switch (view.getId()) {
            case R.id.tickets_detail_share:// 分享

                showPopuwindow();

                break;
            case R.id.tickets_detail_close:// popuwindow窗口关闭
                popupWindow.dismiss();
                break;

            case R.id.tickets_detail_use_layout:// 使用
                useTickets();
                break;

            // 分享
            case R.id.share_weixin:
                // The two share buttons differ only in the boolean passed to sendReqBitMap.
                WxEntryUtil.sendReqBitMap(getActivity(), myFreeDetailData.getData().getTlname(), url, activity.api,
                        true, myBitmap);
                sharePopupWindow.dismiss();
                break;
            case R.id.share_friends_image:
                WxEntryUtil.sendReqBitMap(getActivity(), myFreeDetailData.getData().getTlname(), url, activity.api,
                        false, myBitmap);
                sharePopupWindow.dismiss();
                break;
            case R.id.share_cancel:
                sharePopupWindow.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * 获取图片的Bitmap
     */
    private void getBitmap(final String url) {
        Runnable imgRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // get() blocks until the load finishes, which is why this runs on its own
                    // thread. Failures are only logged and leave myBitmap as it was.
                    myBitmap = Glide.with(getActivity()).load(url).asBitmap().centerCrop().into(50, 50).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(imgRunnable).start();
    }

    /**
     * 分享PopuWindow
     */
    private void showPopuwindow() {
        // Share sheet opened from the detail popup; its cancel and two share buttons are handled
        // in onClick.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.popuwindow_share_polite, null);

        ImageView shareCancel = (ImageView) view.findViewById(R.id.share_cancel);
        ImageView shareWeixin = (ImageView) view.findViewById(R.id.share_weixin);
        ImageView shareFriendsImage = (ImageView) view.findViewById(R.id.share_friends_image);

        shareCancel.setOnClickListener(this);
        shareWeixin.setOnClickListener(this);
        shareFriendsImage.setOnClickListener(this);

        sharePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        sharePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        sharePopupWindow.showAtLocation(shareCancel, Gravity.FILL, 0, 0);
    }
}
