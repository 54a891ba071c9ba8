/*
 * Shows one category of the user's tickets as a paged pull-to-refresh list, and opens a detail
 * popup for a tapped ticket from which it can be used or shared. Every request goes through
 * HttpClient.sendRequest with this fragment as listener, and handleMsg sorts replies by request
 * code: 10 appends a page to ticketsList, 17 opens the detail popup, and 18 marks the ticket used
 * and reloads. Paging state lives in MSG_MORE and isMore. The first load, pull-down and a
 * successful use reset that state, and pull-up advances it. The first load runs in onResume only
 * when the position given to setTabPos matches the curTab argument, and initView must already have
 * run so that ticketsList exists.
 */
package com.valsalia.aifengxiang.activitys.coupons;

import android.annotation.SuppressLint;
import android.app.Fragment;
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
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.coupons.adapter.CouponTicketsAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.TicketsData;
import com.valsalia.aifengxiang.data.TicketsDetailData;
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

public class TicketsFragment extends Fragment implements HttpListener, View.OnClickListener {

    private static final String EXTRA_CONTENT = "content";
    /**
     * Category sent as the type parameter of every list request; it is read from the content
     * argument on each onResume.
     */
    private String state;
    private PullToRefreshListView pullToRefreshListView;
    private ListView lv;
    private TicketsData ticketsData;
    private TicketsDetailData ticketsDetailData;
    private CouponTicketsAdapter adapter;
    private LinearLayout emptyLayout;
    private Handler handler = new Handler();
    private List<TicketsData.TicketsBean> ticketsList;
    /**
     * The page counter. A pull-down, a tab load or a used ticket sets it back to 1.
     */
    public int MSG_MORE = 1;
    /**
     * Cleared when a list reply's code is not 1 and set back to true on each reload from page 1;
     * it only picks which label set pull-up shows.
     */
    private boolean isMore = true;
    private PopupWindow popupWindow;
    private PopupWindow sharePopupWindow;
    /**
     * 50x50 thumbnail filled by getBitmap's worker thread and sent by both share actions; it keeps
     * its previous value, or null, until that load finishes.
     */
    private Bitmap myBitmap;
    private String url;
    private RelativeLayout usedLayout;
    /**
     * State of the last tapped ticket, which showDetailPopuwindow compares with "used" and
     * "overdue"; the item tap sets it before the detail request is sent.
     */
    private String status;
    private boolean IS_LOADED = false;
    private int ticketId;
    /**
     * Static, so every instance shares it, and it holds the curTab argument of whichever fragment
     * resumed last.
     */
    private static int mSerial;
    /**
     * Defaults to 0, so unless setTabPos is called only a fragment whose curTab is 0 loads on its
     * first resume.
     */
    private int mTabPos = 0;
    /**
     * Limits the onResume load to at most once per instance.
     */
    private boolean isFirst = true;

    @SuppressLint("HandlerLeak")
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e("tag", "IS_LOADED=" + IS_LOADED);
            if (!IS_LOADED) {
                // Clearing before the request makes the reply's page replace the list instead of
                // adding to it.
                ticketsList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                isMore = true;
                MSG_MORE = 1;
                getListData(1);
                Log.e("tag", "我是page" + (mTabPos + 1));
            }
        }
    };

    /**
     * onResume compares curTab with the position set through setTabPos to decide whether this
     * instance loads on its first resume.
     */
    public static TicketsFragment newInstance(String content, int curTab) {
        Bundle args = new Bundle();
        args.putString(EXTRA_CONTENT, content);
        args.putInt("curTab", curTab);
        TicketsFragment fragment = new TicketsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no curTab, getInt returns 0 in onResume, so this instance loads on first resume only
     * when its tab position is 0.
     */
    public static TicketsFragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString(EXTRA_CONTENT, content);
        TicketsFragment fragment = new TicketsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tickets, container, false);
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
        // The arguments are read on every resume, so state is set before any request is built here
        // or by the refresh listener.
        state = getArguments().getString(EXTRA_CONTENT);
        mSerial = getArguments().getInt("curTab");
        if (isFirst && mTabPos == mSerial) {
            isFirst = false;
            sendMessage();
        }
        // A new refresh listener is installed on each resume and replaces the previous one.
        initOnRefresh();
    }

    /**
     * Public, so outside code can also start a fresh page-1 load through loadHandler.
     */
    public void sendMessage() {
        loadHandler.obtainMessage().sendToTarget();
    }

    public void setTabPos(int tabPos) {
        this.mTabPos = tabPos;
    }

    private void initView() {
        lv = pullToRefreshListView.getRefreshableView();
        // BOTH mode turns on both the pull-down and the pull-up callbacks set in initOnRefresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView.setOnItemClickListener(mOnItemListener);

        ILoadingLayout startLabels = pullToRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("向下拖动完成刷新...");// 刚下来时，显示的提示
        startLabels.setRefreshingLabel("正在加载新数据...");// 刷新时
        startLabels.setReleaseLabel("释放完成刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("向上拽动完成刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在疯刷新数据...");// 刷新时
        endLabels.setReleaseLabel("松开完成刷新...");// 上拉达到一定距离时，显示的提示
        // The adapter later wraps this same list, so the rest of the class clears it and does not
        // replace it.
        ticketsList = new ArrayList<>();
    }

    private void getListData(int page) {
        // Casting to MainActivity to read userId means the host must be a MainActivity; the reply
        // reaches handleMsg with what 10.
        int userId = ((MainActivity) getActivity()).prefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        params.add("type", state);
        params.add("uid", userId);
        // index is the page number, starting at 1; callers pass 1 for a reload and MSG_MORE for
        // the next page.
        params.add("index", page);
        HttpClient.sendRequest(10, params, this);
    }

    private void getListData(int page, String content) {
        int userId = ((MainActivity) getActivity()).prefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        params.add("type", state);
        params.add("uid", userId);
        params.add("index", page);
        HttpClient.sendRequest(10, params, this);
    }

    /**
     * crid is the tapped ticket's id; the reply reaches handleMsg with what 17.
     */
    private void getListDetailData(int crid) {
        HttpParams params = new HttpParams();
        params.add("id", crid);
        HttpClient.sendRequest(17, params, this);
    }

    /**
     * Uses the ticketId saved by the last item tap; the reply reaches handleMsg with what 18.
     */
    private void useTickets() {
        int userId = ((MainActivity) getActivity()).prefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        params.add("id", ticketId);
        params.add("uid", userId);
        HttpClient.sendRequest(18, params, this);
    }

    private void initOnRefresh() {
        // 拉动上拉和下拉刷新
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The two-second sleep runs on a worker thread, and the real work is posted back
                // through handler, so views and ticketsList are only touched on the handler's
                // thread.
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
                                // The fragment may have been detached during the sleep, and
                                // getListData's cast of a null getActivity() would then fail.
                                if (getActivity() == null) return;
                                // 清空list内容
                                ticketsList.clear();
                                if (adapter != null) adapter.notifyDataSetChanged();
                                isMore = true;
                                MSG_MORE = 1;
                                getListData(1);

                                // The refresh spinner is closed as soon as the request is sent,
                                // not when the reply arrives.
                                pullToRefreshListView.onRefreshComplete();
                            }
                        });
                    }
                }).start();
            }

            // 上拉加载更多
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

                                // The counter moves on before the request. If that page comes back
                                // with a code other than 1, handleMsg steps it back so the next
                                // pull asks for the same page again. For example, on page 3 a pull
                                // makes it 4, and a failed reply returns it to 3.
                                MSG_MORE += 1;

                                // isMore reflects the previous reply, so the changed labels appear
                                // from the pull after the one that found no more data; the request
                                // below is sent either way.
                                if (isMore) {
                                    ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(
                                            false, true);
                                    endLabels.setPullLabel("向上拽动完成刷新...");// 刚上拉时，显示的提示
                                    endLabels.setRefreshingLabel("正在疯刷新数据...");// 刷新时
                                    endLabels.setReleaseLabel("松开完成刷新...");// 上拉达到一定距离时，显示的提示
                                } else {
                                    ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(
                                            false, true);
                                    endLabels.setPullLabel("没有更多了...");// 刚上拉时，显示的提示
                                    endLabels.setRefreshingLabel("没有更多了...");// 刷新时
                                    endLabels.setReleaseLabel("没有更多了...");// 上拉达到一定距离时，显示的提示
                                }

                                getListData(MSG_MORE);
                                pullToRefreshListView.onRefreshComplete();
                            }
                        });
                    }
                }).start();
            }
        });
        pullToRefreshListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {
                        // Shown each time the last row comes into view.
                        ToastUtil.makeText(getActivity(), "End of List!",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private AdapterView.OnItemClickListener mOnItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Click positions are one ahead of ticketsList indexes: position 1 maps to index 0.
            int crid = ticketsList.get(position - 1).getCrid();
            status = ticketsList.get(position - 1).getCrstate();
            ticketId = crid;
            // status and ticketId are kept for the detail popup and the use request, which follow
            // this tap.
            getListDetailData(crid);
        }
    };

    /**
     * Builds a full-screen, focusable popup from the detail reply and loads the image twice: Glide
     * puts it in the view, and getBitmap makes the share thumbnail. When status is "used" or
     * "overdue" the use area turns gray and gets no click listener. Otherwise it turns red and is
     * wired to onClick, which calls useTickets.
     */
    private void showDetailPopuwindow(TicketsDetailData detailData) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popuwindow_tickets, null);
        ImageView detailImageView = (ImageView) view.findViewById(R.id.tickets_detail_image);
        TextView detailName = (TextView) view.findViewById(R.id.tickets_detail_name);
        TextView detailPrice = (TextView) view.findViewById(R.id.tickets_detail_price);
        ImageView detailShare = (ImageView) view.findViewById(R.id.tickets_detail_share);
        ImageView detailClose = (ImageView) view.findViewById(R.id.tickets_detail_close);
        usedLayout = (RelativeLayout) view.findViewById(R.id.tickets_detail_use_layout);
        detailShare.setOnClickListener(this);
        detailClose.setOnClickListener(this);
        // Prefixing "" makes setText receive a String, whatever type the getter returns.
        detailPrice.setText("" + detailData.getData().getClnowprice());
        String url = detailData.getData().getClimg2();
        Glide.with(getActivity()).load(url).error(R.mipmap.tickets_banner).into(detailImageView);
        getBitmap(url);
        detailName.setText(detailData.getData().getClname());
        if (status.equals("used") || status.equals("overdue")) {
            usedLayout.setEnabled(true);
            usedLayout.setBackgroundResource(R.color.text_color_hgray);
        } else {
            usedLayout.setOnClickListener(this);
            usedLayout.setBackgroundResource(R.color.text_color_red);
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The transparent background drawable lets the focusable popup respond to back presses and
        // outside touches.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // With MATCH_PARENT sizes and Gravity.FILL the popup covers the window; detailName only
        // supplies the window token.
        popupWindow.showAtLocation(detailName, Gravity.FILL, 0, 0);
    }

    @Override
    public void handleMsg(int what, BaseData baseData) {
        // Null replies are dropped and leave the paging state as it was.
        if (baseData == null) {
            return;
        }
        if (what == 10) {
            ticketsData = (TicketsData) baseData;
            // Code 1 adds the page's items to the list. Any other code is treated as the end of
            // the data.
            if (ticketsData.code == 1) {
                pullToRefreshListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                ticketsList.addAll(ticketsData.getData());
            } else {
                isMore = false;
                if (MSG_MORE > 1) {
                    MSG_MORE -= 1;
                }
            }

            // The adapter is made over the list on the first reply and told of each later one, so
            // the list keeps its place. The empty view shows only when the list is still empty.
            if (ticketsList.size() != 0) {
                if (adapter == null) {
                    adapter = new CouponTicketsAdapter(ticketsList, getActivity());
                    pullToRefreshListView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
            }
        } else if (what == 17) {
            TicketsDetailData mData = (TicketsDetailData) baseData;
            if (mData.code == 1) {
                showDetailPopuwindow(mData);
                // The detail and share link are kept only on success, for the share buttons; after
                // a failed reply the previous ones stay.
                ticketsDetailData = mData;
                url = "http://shop.example/coupon/app_coupon.do?id=" + mData.getData().getClid();
            }
        } else if (what == 18) {
            UserCodeData mData = (UserCodeData) baseData;
            if (mData.code == 1) {
                // The use area of the open detail popup turns gray and is disabled.
                usedLayout.setEnabled(false);
                usedLayout.setBackgroundResource(R.color.text_color_hgray);
                // After a successful use, the list is reloaded from page 1 so the ticket's new
                // state shows, and paging starts over from it.
                ticketsList.clear();
                adapter.notifyDataSetChanged();
                isMore = true;
                MSG_MORE = 1;
                getListData(1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        AfxApp app = (AfxApp) getActivity().getApplication();
        MainActivity activity = (MainActivity) getActivity();
        // One listener serves both popups, and the view id picks the action.
        switch (v.getId()) {
            case R.id.tickets_detail_close:
                popupWindow.dismiss();
                break;
            case R.id.tickets_detail_share:
                showPopuwindow();
                break;
            case R.id.share_weixin:
                // Uses the name and link from the last detail reply and the thumbnail as loaded so
                // far. The two share buttons differ only in the boolean.
                WxEntryUtil.sendReqBitMap(getActivity(), ticketsDetailData.getData().getClname(), url, activity.api, true, myBitmap);
                sharePopupWindow.dismiss();
                break;
            case R.id.share_friends_image:
                WxEntryUtil.sendReqBitMap(getActivity(), ticketsDetailData.getData().getClname(), url, activity.api, false, myBitmap);
                sharePopupWindow.dismiss();
                break;
            case R.id.share_cancel:
                sharePopupWindow.dismiss();
                break;
            case R.id.tickets_detail_use_layout:
                useTickets();
                break;
        }
    }

    /**
     * Opens the share popup over the detail popup and routes its three buttons to onClick.
     */
    private void showPopuwindow() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popuwindow_share_polite, null);
        ImageView shareClose = (ImageView) view.findViewById(R.id.share_cancel);
        ImageView shareWX = (ImageView) view.findViewById(R.id.share_weixin);
        ImageView shareFriends = (ImageView) view.findViewById(R.id.share_friends_image);
        shareClose.setOnClickListener(this);
        shareWX.setOnClickListener(this);
        shareFriends.setOnClickListener(this);
        sharePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sharePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sharePopupWindow.showAtLocation(shareClose, Gravity.FILL, 0, 0);
    }

    /**
     * Glide's get() blocks, so the 50x50 center-cropped load runs on a new thread. A failure only
     * prints the stack trace and leaves myBitmap as it was.
     */
    private void getBitmap(final String url) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    myBitmap = Glide
                            .with(getActivity())
                            .load(url)
                            .asBitmap()
                            .centerCrop()
                            .into(50, 50)
                            .get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(runnable).start();
    }
}
