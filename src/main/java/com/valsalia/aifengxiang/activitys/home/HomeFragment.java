/*
 * Home tab screen that locates the user through the application's shared LocationService and uses
 * the resulting province, city and district to load two lists: a paged mixed list (request 7) and
 * a horizontal strip of offline items (request 20). It also loads a banner, two scrolling text
 * tickers and a version check. Requests go out through HttpClient.sendRequest under a number, and
 * handleMsg routes each response by that same number. province, city and district are shared
 * state: the location callback sets them, and the city picker can override city, which sets
 * CITY_FLAG to 1. The required order is onCreateView, then onActivityCreated (which builds views,
 * wires listeners and starts location), then the location callback, which triggers the first list
 * loads.
 */
package com.valsalia.aifengxiang.activitys.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.valsalia.aifengxiang.AfxApp;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.coupons.CouponsDetailActivity;
import com.valsalia.aifengxiang.activitys.coupons.UserCouponsActivity;
import com.valsalia.aifengxiang.activitys.fastedShop.FastedActivity;
import com.valsalia.aifengxiang.activitys.home.adapter.HomeAdapter;
import com.valsalia.aifengxiang.activitys.home.adapter.HomeOfflineAdapter;
import com.valsalia.aifengxiang.activitys.home.adapter.NetworkImageHolderView;
import com.valsalia.aifengxiang.activitys.login.LoginActivity;
import com.valsalia.aifengxiang.activitys.offline.OfflineActivity;
import com.valsalia.aifengxiang.activitys.offline.OfflineDetailActivity;
import com.valsalia.aifengxiang.activitys.shareGetMoeny.ShareToMoenyActivity;
import com.valsalia.aifengxiang.activitys.shareGetMoeny.TaskHallDetailActivity;
import com.valsalia.aifengxiang.activitys.shareShop.ShareShopActivity;
import com.valsalia.aifengxiang.activitys.shareShop.ShopDetailActivity;
import com.valsalia.aifengxiang.data.AdvertData;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.HomeData;
import com.valsalia.aifengxiang.data.NoticeData;
import com.valsalia.aifengxiang.data.OfflineData;
import com.valsalia.aifengxiang.data.UserCodeData;
import com.valsalia.aifengxiang.service.LocationService;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.StringUtil;
import com.valsalia.aifengxiang.util.ToastUtil;
import com.valsalia.aifengxiang.view.AxfCommonDialog;
import com.valsalia.aifengxiang.view.HorizontalListView;
import com.valsalia.aifengxiang.view.VerticalTextview;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own header views and popup, and as the HttpListener that
 * receives every response this fragment requests.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, HttpListener {

    private View hall_layout, share_layout, coupons_layout, offine_layout, location_layout, search_layout, free_layout;
    private View sign_layout, tea_layout, sale_layout, super_layout;
    private HorizontalListView horizontalListView;
    private TextView LocationResult;
    /**
     * Filled by the location callback. city is also replaced by the city picker result. These
     * values are sent as filters with list requests and passed as extras to several screens.
     */
    private String province, city, district;
    private LocationService locationService;
    private int userId;
    private ConvenientBanner advBanner;
    private PopupWindow registerPopupWindow;
    /**
     * Kept from the latest responses so that banner and strip clicks can look up the tapped item
     * by the same position the adapters were built from.
     */
    private AdvertData advertData;
    private OfflineData offlineData;
    private VerticalTextview upDownTextView, newsText;
    public LocationClient mLocationClient = null;
    /**
     * Ticker texts are appended here and never cleared in this class, so a second notice or news
     * response adds to the earlier entries.
     */
    private ArrayList<String> titleList = new ArrayList<String>();
    private ArrayList<String> newsList = new ArrayList<String>();
    private int NOTICE_FLAG;
    private HomeData homeData;
    private List<HomeData.HomeBean> homeList;
    /**
     * Page counters for the location-based list and the chosen-city list. Both start at 1, both
     * move together on every pull, and handleMsg steps both back when a page comes back empty.
     */
    public int MSG_MORE = 1;
    public int MSG_CITY_MORE = 1;
    private PullToRefreshListView pullToRefreshListView;
    private HomeAdapter adapter;
    /**
     * Refresh callbacks sleep on worker threads and then post back through this handler, so that
     * list and view changes run on the handler's thread and not on the worker.
     */
    private Handler handler = new Handler();
    /**
     * Cleared by handleMsg when a list page returns a code other than 1. Pull-up then shows the
     * "no more" labels.
     */
    private boolean isMore = true;
    private ListView lv;
    /**
     * 0 means the list follows the detected location. 1 means a city was picked, and paging then
     * uses chooseCity while location updates no longer change the label.
     */
    private int CITY_FLAG;


    /**
     * Opens the detail screen for a tapped row of the mixed list. Row types other than 1, 4 and 5
     * do nothing.
     */
    private AdapterView.OnItemClickListener mOnItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions include the rows that sit above the data, among them the header added
            // in initView, so 2 is subtracted to reach the homeList index. For example, position 2
            // maps to homeList.get(0).
            int type = homeList.get(position - 2).getType();

            switch (type) {
                case 1:
                    int aid = homeList.get(position - 2).getAid();
                    toTaskDetai(aid);
                    break;
                case 4:
                    int clid = homeList.get(position - 2).getClid();
                    toCouponsDetai(clid);
                    break;
                case 5:
                    int olid = homeList.get(position - 2).getOlid();
                    toOfflineDetai(olid);
                    break;
            }
        }
    };

    /**
     * On message what 0, checks for a stored login and shows the register popup if there is none.
     * Other message codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler showPopWindowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                initRegisterView();
            }
        }
    };

    /**
     * On message what 0, re-runs initListener. This needs initView to have run first, because the
     * listened views are assigned there.
     */
    @SuppressLint("HandlerLeak")
    private Handler toActivityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                initListener();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, as Fragment.onCreateView requires. Only the
        // pull-to-refresh list is captured here, and initView, called later from
        // onActivityCreated, depends on it being set.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A LocationClient bound to the activity is created with the same listener as the shared
        // LocationService. Updates from either source therefore go through onReceiveLocation.
        mLocationClient = new LocationClient(getActivity());
        //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        //注册监听函数
    }

    @Override
    public void onStop() {
        // Pairs with the register and start calls in onActivityCreated. After this, the shared
        // service stops feeding location into this fragment.
        locationService.unregisterListener(myListener); //注销掉监听
        locationService.stop(); //停止定位服务
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Builds the list header and wires the pull-to-refresh list. location_layout, location_text
     * and search_layout are looked up in the host activity rather than in the header, so the
     * activity layout must contain them.
     */
    private void initView() {
        // Inflated with no parent because it is added as a list header below, and the ListView
        // then takes ownership of it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_header, null);
        hall_layout = view.findViewById(R.id.hall_layout);
        share_layout = view.findViewById(R.id.share_shop_layout);
        coupons_layout = view.findViewById(R.id.coupons_home_layout);
        offine_layout = view.findViewById(R.id.offline_layout);
        location_layout = getActivity().findViewById(R.id.location_layout);
        LocationResult = (TextView) getActivity().findViewById(R.id.location_text);
        LocationResult.setMovementMethod(ScrollingMovementMethod.getInstance());
        search_layout = getActivity().findViewById(R.id.search_layout);
        sign_layout = view.findViewById(R.id.sign_layout);
        free_layout = view.findViewById(R.id.free_layout);
        advBanner = (ConvenientBanner) view.findViewById(R.id.vp_item_adv_img);
        horizontalListView = (HorizontalListView) view.findViewById(R.id.home_horizontal);
        tea_layout = view.findViewById(R.id.tea_layout);
        sale_layout = view.findViewById(R.id.sale_layout);
        super_layout = view.findViewById(R.id.super_store);

        // Header views and item clicks go on the inner ListView, so the header scrolls with the
        // rows.
        lv = pullToRefreshListView.getRefreshableView();

        lv.addHeaderView(view);

        // BOTH enables pull-down (reload from page 1) and pull-up (next page). Both are handled in
        // initOnRefresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView.setOnItemClickListener(mOnItemListener);

        // The (true, false) proxy labels the top loading layout used for pull-down. The (false,
        // true) proxy below labels the bottom one used for pull-up.
        ILoadingLayout startLabels = pullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("向下拖动完成刷新...");
        startLabels.setRefreshingLabel("正在加载新数据...");
        startLabels.setReleaseLabel("释放完成刷新...");
        ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("向上拽动完成刷新...");
        endLabels.setRefreshingLabel("正在疯刷新数据...");
        endLabels.setReleaseLabel("松开完成刷新...");

        // Created here, before any list request is sent, because handleMsg appends to it and the
        // row click listener indexes into it.
        homeList = new ArrayList<>();


        upDownTextView = (VerticalTextview) view.findViewById(R.id.notice_text);
        newsText = (VerticalTextview) view.findViewById(R.id.news_text);


        advBanner.setPageIndicator(new int[]{R.drawable.shape_item_index_white, R.drawable.shape_item_index_red});
        advBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    /**
     * Must run after initView, since every view wired here is assigned there. All plain clicks
     * route to onClick, which dispatches by view id.
     */
    private void initListener() {
        sign_layout.setOnClickListener(this);
        free_layout.setOnClickListener(this);
        search_layout.setOnClickListener(this);
        hall_layout.setOnClickListener(this);
        tea_layout.setOnClickListener(this);
        sale_layout.setOnClickListener(this);
        super_layout.setOnClickListener(this);
        horizontalListView.setOnItemClickListener(mOnHoriListener);
        advBanner.setOnItemClickListener(mOnAdvItemListener);

        share_layout.setOnClickListener(this);
        coupons_layout.setOnClickListener(this);
        offine_layout.setOnClickListener(this);
        location_layout.setOnClickListener(this);
    }

    /**
     * Requests page index of the horizontal offline strip for the current location. province must
     * already be set, which holds when this is called from logMsg after a location fix.
     */
    private void getOfflineTypeListData(int index) {
        // 去掉省份名末尾的“省”，直辖市等没有“省”字时保留原名
        int provinceEnd = province.indexOf("省");
        String provinceName = provinceEnd >= 0 ? province.substring(0, provinceEnd) : province;
        HttpParams params = new HttpParams();
        params.add("province", provinceName);
        params.add("city", city);
        params.add("area", district);
        params.add("omid", 7);
        params.add("index", index);

        // The response arrives in handleMsg under flag 20, which fills or hides the horizontal
        // list.
        HttpClient.sendRequest(20, params, this);
    }

    /**
     * Requests one page of the mixed list by location. Example: province "广东省" is sent as "广东",
     * while a name without "省" is sent unchanged. With no province yet, only city 0 and the page
     * index are sent.
     */
    private void getTypeListData(int index) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (!StringUtil.isEmpty(province)) {
            int provinceEnd = province.indexOf("省");
            String provinceName = provinceEnd >= 0 ? province.substring(0, provinceEnd) : province;
            HttpParams params = new HttpParams();
            params.add("province", provinceName);
            params.add("city", city);
            params.add("area", district);
            params.add("index", index);

            HttpClient.sendRequest(7, params, this);
        } else {
            HttpParams params = new HttpParams();
            params.add("city", 0);
            params.add("index", index);

            HttpClient.sendRequest(7, params, this);
        }
    }

    /**
     * Same request number as getTypeListData, but it filters only by the picked city and page, so
     * its rows also land in handleMsg flag 7 and are appended to homeList.
     */
    private void chooseCity(int index) {
        HttpParams params = new HttpParams();
        params.add("city", city);
        params.add("index", index);

        HttpClient.sendRequest(7, params, this);
    }

    /**
     * Banner request with no parameters. handleMsg flag 27 builds the carousel from the response.
     */
    private void getBannerData() {
        HttpParams params = new HttpParams();

        HttpClient.sendRequest(27, params, this);
    }

    /**
     * Notice ticker request with type "1". handleMsg flag 39 fills the top ticker.
     */
    private void getNotice() {
        HttpParams params = new HttpParams();
        params.add("type", "1");

        HttpClient.sendRequest(39, params, this);
    }

    /**
     * News ticker request with type "2". handleMsg flag 56 fills the news ticker.
     */
    private void getNews() {
        HttpParams params = new HttpParams();
        params.add("type", "2");

        HttpClient.sendRequest(56, params, this);
    }

    /**
     * Sends this build's version number. handleMsg flag 87 shows an upgrade prompt when the
     * response code is not 1.
     */
    private void upGrade() {
        HttpParams params = new HttpParams();
        params.add("version", 2);

        HttpClient.sendRequest(87, params, this);
    }

    /**
     * Wires pull-down to reload page 1 and pull-up to load the next page. Each one waits 2 seconds
     * on a worker thread before doing its work.
     */
    private void initOnRefresh() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The sleep runs off the UI thread, so the refresh animation keeps playing during
                // the 2-second delay.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        // Clearing the list, resetting both counters and sending the request all
                        // happen through handler, not on the sleeping worker thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Page 1 is requested into an emptied list because handleMsg
                                // always appends, and paging starts over from it.
                                homeList.clear();
                                if (adapter != null) adapter.notifyDataSetChanged();
                                MSG_MORE = 1;
                                MSG_CITY_MORE = 1;
                                if (CITY_FLAG == 1) {
                                    chooseCity(1);
                                } else {
                                    getTypeListData(1);
                                }
                                // The refresh indicator closes as soon as the request is sent. The
                                // new rows arrive later, through handleMsg.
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
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // isMore reflects the previous page's result, so the labels set
                                // here apply to the next pull-up gesture.
                                if (isMore) {
                                    ILoadingLayout label = pullToRefreshListView.getLoadingLayoutProxy(false, true);
                                    label.setPullLabel("向上拽动完成刷新...");
                                    label.setRefreshingLabel("正在疯刷新数据...");
                                    label.setReleaseLabel("松开完成刷新...");
                                } else {
                                    ILoadingLayout label = pullToRefreshListView.getLoadingLayoutProxy(false, true);
                                    label.setPullLabel("没有更多了...");
                                    label.setRefreshingLabel("没有更多了...");
                                    label.setReleaseLabel("没有更多了...");
                                }
                                // Both counters advance even though only one is used. Example:
                                // after pages 1 and 2 in city mode, MSG_CITY_MORE becomes 3 and
                                // chooseCity(3) is sent. If that page comes back with a code other
                                // than 1, handleMsg restores it to 2.
                                MSG_MORE++;
                                MSG_CITY_MORE++;
                                if (CITY_FLAG == 1) {
                                    chooseCity(MSG_CITY_MORE);
                                } else {
                                    getTypeListData(MSG_MORE);
                                }
                                pullToRefreshListView.onRefreshComplete();
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Caches userId from preferences. A stored value of 0 is treated as not logged in and triggers
     * the register popup.
     */
    private void initRegisterView() {
        MainActivity mainActivity = (MainActivity) getActivity();
        userId = mainActivity.prefHelper.readInt("userId");
        if (mainActivity.prefHelper.readInt("userId") == 0) {
            showRegisterPopuwindow();
        }
    }

    /**
     * The close image and register image both route through onClick: close dismisses the popup and
     * register opens the login screen.
     */
    private void showRegisterPopuwindow() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_register_dialog, null);
        ImageView closeImage = (ImageView) view.findViewById(R.id.register_close_image);
        ImageView registerImage = (ImageView) view.findViewById(R.id.register_image);
        closeImage.setOnClickListener(this);
        registerImage.setOnClickListener(this);

        // Full-screen popup with a transparent background. Being focusable lets it take input and
        // back presses. onResume dismisses it again, for example when returning from the login
        // screen.
        registerPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        registerPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        registerPopupWindow.setFocusable(true);
        registerPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        registerPopupWindow.showAtLocation(closeImage, Gravity.FILL, 0, 0);
    }

    // 加载列表数据并显示定位结果
    public void logMsg(final String str) {
        // Runs only once the location label exists, meaning after initView. The worker thread only
        // forwards the work to LocationResult.post, so requesting page 1 of both lists and setting
        // the label text happen on the UI thread.
        try {
            if (LocationResult != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LocationResult.post(new Runnable() {
                            @Override
                            public void run() {
                                getTypeListData(1);
                                getOfflineTypeListData(1);
                                LocationResult.setText(str);
                            }
                        });
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定位SDK监听函数
     */
    private BDAbstractLocationListener myListener = new BDAbstractLocationListener() {

        // Handles each location fix. An empty address is treated as no usable fix, so the stored
        // fields stay unchanged and a GPS hint is shown instead.
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (!StringUtil.isEmpty(location.getAddrStr())) {
                location.getCountry();
                province = location.getProvince();
                city = location.getCity();
                district = location.getDistrict();
                location.getStreet();

                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                float radius = location.getRadius();

                MainActivity mainActivity = (MainActivity) getActivity();
                // Coordinates are saved as strings in the activity's preferences, so other screens
                // can read the last fix.
                mainActivity.prefHelper.save("latitude", latitude + "");
                mainActivity.prefHelper.save("longitude", longitude + "");

                // Only while no city has been picked. After a city pick, location updates still
                // refresh the fields but no longer reload the lists or change the label.
                if (CITY_FLAG == 0) {
                    logMsg(district);
                }

            } else {
                ToastUtil.makeText(getActivity(), "请您打开GPS，方便我们为您服务！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Routes a banner tap by ad type. Example: adtype "3" opens ShopDetailActivity with adid, and
     * "7" opens adhref in a viewer. Types "1" and "2" both open the task detail, and "6" or
     * unknown types do nothing.
     */
    private OnItemClickListener mOnAdvItemListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            String adtype = advertData.getData().get(position).getAdtype();
            int adid = advertData.getData().get(position).getAdid();
            String adhref = advertData.getData().get(position).getAdhref();

            // A switch on a String calls equals on adtype, so an ad with no type would throw here.
            switch (adtype) {
                case "1":
                    toTaskDetai(adid);
                    break;
                case "2":
                    toTaskDetai(adid);
                    break;
                case "3":
                    toShopDetai(adid);
                    break;
                case "4":
                    toCouponsDetai(adid);
                    break;
                case "5":
                    toOfflineDetai(adid);
                    break;
                case "6":
                    break;
                case "7":
                    toUrl(adhref);
                    break;
            }
        }
    };

    /**
     * Opens the offline detail for a strip item. The position indexes offlineData, which is the
     * same list HomeOfflineAdapter was built from in handleMsg.
     */
    private AdapterView.OnItemClickListener mOnHoriListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int olid = offlineData.getData().get(position).getOlid();
            // The remaining-count value is passed as "ticketNum", alongside "id", to
            // OfflineDetailActivity.
            int ticketNum = offlineData.getData().get(position).getOlshengyu();
            Intent intent = new Intent();
            intent.setClass(getActivity(), OfflineDetailActivity.class);
            intent.putExtra("id", olid);
            intent.putExtra("ticketNum", ticketNum);
            startActivity(intent);
        }
    };

    /**
     * The banner rotates every 3000 ms while the fragment is resumed. onPause stops it, so the two
     * calls always come in pairs.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.v("tester == onresume", 2 + "");
        advBanner.startTurning(3000);
        // Closes a register popup left open, for example after returning from LoginActivity, which
        // this fragment opened for result 101.
        if (registerPopupWindow != null) {
            registerPopupWindow.dismiss();
        }
        // Restores the detected district as the label when no city has been picked. In city mode
        // the picked city text stays.
        if (CITY_FLAG == 0 && !StringUtil.isEmpty(district)) {
            LocationResult.setText(district);
        }

    }

    /**
     * Stops the banner started in onResume, so it does not keep turning while the fragment is not
     * visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        advBanner.stopTurning();
    }

    /**
     * Starts location before building the views. The first fix can only update the label and load
     * lists once initView has set LocationResult, which logMsg checks for.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The LocationService instance is owned by the application and shared, so onStop
        // unregisters this fragment's listener rather than discarding the service.
        locationService = ((AfxApp) getActivity().getApplication()).locationService;
        //获取locationservice实例
        locationService.registerListener(myListener);
        //注册监听
        int type = getActivity().getIntent().getIntExtra("from", 0);
        // The host intent's "from" extra picks the location option: 0 (the default when absent)
        // uses the default client option, and 1 uses getOption. Any other value leaves the
        // service's current option in place.
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();
        // initView must precede initListener and initOnRefresh, because both use views assigned in
        // initView.
        initView();
        initListener();
        initOnRefresh();

        // These four requests do not depend on location and are sent right away. Their responses
        // can arrive in any order, since handleMsg treats each flag on its own.
        upGrade();
        getBannerData();
        getNotice();
        getNews();
    }

    /**
     * Dispatches clicks from the header, the host activity's search and location bars, and the
     * register popup by view id. Unknown ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.free_layout:
                toFree();
                break;
            case R.id.sign_layout:
                toSign();
                break;
            case R.id.search_layout:
                toSearch();
                break;
            case R.id.hall_layout:
                toTaskHall();
                break;
            case R.id.share_shop_layout:
                toShareShop();
                break;
            case R.id.coupons_home_layout:
                toCoupons();
                break;
            case R.id.offline_layout:
                toOffline();
                break;
            case R.id.location_layout:
                toLocation();
                break;
            // This id exists only in the popup layout, so registerPopupWindow has been assigned by
            // the time this click can happen.
            case R.id.register_close_image:
                registerPopupWindow.dismiss();
                break;
            case R.id.register_image:
                toLogin();
                break;
            case R.id.sale_layout:
                toShareShopSale();
                break;
            case R.id.tea_layout:
                toTea();
                break;
            case R.id.super_store:
                toSuperStore();
                break;
        }
    }

    /**
     * Login gate: a stored userId of 0 sends the user to login first. Otherwise, this opens the
     * offline detail for a fixed id.
     */
    private void toTea() {
        MainActivity mainActivity = (MainActivity) getActivity();
        int userId = mainActivity.prefHelper.readInt("userId");
        if (userId != 0) {
            toOfflineDetai(10);
        } else {
            toLogin();
        }
    }

    /**
     * Shows a cancelable notice dialog, which can also be dismissed by touching outside it.
     */
    private void toAdv() {
        AxfCommonDialog axfCommonDialog = new AxfCommonDialog(getActivity());
        axfCommonDialog.setTitle("提示");
        axfCommonDialog.setCancelable(true);
        axfCommonDialog.setCanceledOnTouchOutside(true);
        axfCommonDialog.setMessage("程序员正在玩命加班中，敬请期待！");
        axfCommonDialog.show();
    }

    /**
     * Hands the current location filters to the task hall screen under the keys "province", "city"
     * and "area". The values may still be null if no fix has arrived yet.
     */
    private void toTaskHall() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ShareToMoenyActivity.class);
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("area", district);
        startActivity(intent);
    }

    /**
     * Opens the same screen as toShareShop, but with an "id" extra of 7.
     */
    private void toShareShopSale() {
        Intent intent = new Intent();
        intent.putExtra("id", 7);
        intent.setClass(getActivity(), ShareShopActivity.class);
        startActivity(intent);
    }

    private void toShareShop() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ShareShopActivity.class);
        startActivity(intent);
    }

    private void toSuperStore() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), FastedActivity.class);
        startActivity(intent);
    }

    private void toCoupons() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), UserCouponsActivity.class);
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("area", district);
        startActivity(intent);
    }

    private void toOffline() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), OfflineActivity.class);
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("area", district);
        startActivity(intent);
    }

    /**
     * The picked city returns through onActivityResult under request 102, with "getCityName" as
     * the result extra.
     */
    private void toLocation() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CityActivity.class);
        intent.putExtra("cityName", city);
        startActivityForResult(intent, 102);
    }

    private void toSearch() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    /**
     * Same login gate as toTea: a stored userId of 0 opens login instead of the sign screen.
     */
    private void toSign() {
        MainActivity mainActivity = (MainActivity) getActivity();
        int userId = mainActivity.prefHelper.readInt("userId");
        if (userId != 0) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SignActivity.class);
            startActivity(intent);
        } else {
            toLogin();
        }
    }

    private void toFree() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), FreeActivity.class);
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("area", district);
        startActivity(intent);
    }

    /**
     * Started for result 101. onActivityResult has no case for 101, so the login result itself is
     * not read here, and onResume only closes the popup.
     */
    private void toLogin() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        startActivityForResult(intent, 101);
    }

    /**
     * Rebuilds the banner pages from the image URLs of the advert list, in order, so a tapped
     * position matches advertData.getData().
     */
    public void setLoopView(List<AdvertData.BannerData> advList) {
        List<String> networkImages = new ArrayList<>();
        for (int i = 0; i < advList.size(); i++) {
            networkImages.add(advList.get(i).getAdimg());
        }

        // Swiping and looping are turned off only when there is exactly one image. Example: 3
        // images allow looping, while 1 image stays still.
        advBanner.setManualPageable(networkImages.size() != 1);
        advBanner.setCanLoop(networkImages.size() != 1);
        advBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new NetworkImageHolderView();
            }
        }, networkImages);

    }

    /**
     * Fills the news ticker from a NoticeData response and sets it scrolling with 3000 ms on each
     * line and a 300 ms transition.
     */
    private void initNewsData(final NoticeData noticeData) {

        for (int i = 0; i < noticeData.getData().size(); i++) {
            newsList.add(noticeData.getData().get(i).getAmcontent());
        }
        newsText.setTextList(newsList);

        newsText.setTextStillTime(3000);

        newsText.setAnimTime(300);

        newsText.startAutoScroll();
        // Tap routing matches the banner: "1" and "2" open the task detail, "3" the shop, "4" the
        // coupon, "5" the offline detail, and "7" opens amhref. Position indexes the captured
        // noticeData, which matches newsList only while the list holds this response's entries
        // alone.
        newsText.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String amtype = noticeData.getData().get(position).getAmtype();
                int amid = noticeData.getData().get(position).getAmid();
                String amhref = noticeData.getData().get(position).getAmhref();

                switch (amtype) {
                    case "1":
                        toTaskDetai(amid);
                        break;
                    case "2":
                        toTaskDetai(amid);
                        break;
                    case "3":
                        toShopDetai(amid);
                        break;
                    case "4":
                        toCouponsDetai(amid);
                        break;
                    case "5":
                        toOfflineDetai(amid);
                        break;
                    case "6":
                        break;
                    case "7":
                        toUrl(amhref);
                        break;
                }

            }
        });
    }

    /**
     * Same as initNewsData, but for the top notice ticker, using titleList and the response to the
     * type "1" request.
     */
    private void initNoticeData(final NoticeData noticeData) {

        for (int i = 0; i < noticeData.getData().size(); i++) {
            titleList.add(noticeData.getData().get(i).getAmcontent());
        }
        upDownTextView.setTextList(titleList);

        upDownTextView.setTextStillTime(3000);

        upDownTextView.setAnimTime(300);

        upDownTextView.startAutoScroll();
        upDownTextView.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String amtype = noticeData.getData().get(position).getAmtype();
                int amid = noticeData.getData().get(position).getAmid();
                String amhref = noticeData.getData().get(position).getAmhref();

                switch (amtype) {
                    case "1":
                        toTaskDetai(amid);
                        break;
                    case "2":
                        toTaskDetai(amid);
                        break;
                    case "3":
                        toShopDetai(amid);
                        break;
                    case "4":
                        toCouponsDetai(amid);
                        break;
                    case "5":
                        toOfflineDetai(amid);
                        break;
                    case "6":
                        break;
                    case "7":
                        toUrl(amhref);
                        break;
                }

            }
        });
    }

    /**
     * Each of these helpers starts its detail screen with the item's id under the "id" extra. No
     * result is expected from any of them.
     */
    private void toTaskDetai(int id) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), TaskHallDetailActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);

    }

    private void toShopDetai(int id) {

        Intent intent = new Intent();
        intent.setClass(getActivity(), ShopDetailActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);

    }

    private void toCouponsDetai(int id) {

        Intent intent = new Intent();
        intent.setClass(getActivity(), CouponsDetailActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);

    }

    private void toOfflineDetai(int id) {

        Intent intent = new Intent();
        intent.setClass(getActivity(), OfflineDetailActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);

    }

    /**
     * The href is handed to the system as an ACTION_VIEW intent. If no installed app handles the
     * URI, startActivity throws ActivityNotFoundException.
     */
    private void toUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    /**
     * Only successful results are handled, and only from the city picker. The login result (101)
     * falls through.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 102:
                    city = data.getStringExtra("getCityName");
                    // Switching to city mode makes pulls use chooseCity with MSG_CITY_MORE, and
                    // stops location fixes from reloading the list.
                    CITY_FLAG = 1;
                    MSG_CITY_MORE = 1;
                    LocationResult.setText(city);
                    // A fresh list makes sure page 1 of the picked city is not appended after the
                    // location-based rows. handleMsg then fills this new list.
                    homeList = new ArrayList<>();
                    chooseCity(1);
                    break;
            }
        }
    }

    /**
     * Routes each response by the number its request was sent under. A null response is dropped
     * without any change to state.
     */
    @Override
    public void handleMsg(int flag, BaseData baseData) {
        if (baseData == null) {
            return;
        }
        // A code of 1 appends the page. Any other code marks the end of paging and steps both
        // counters back, so the next pull-up asks for the same page again.
        if (flag == 7) {
            homeData = (HomeData) baseData;
            if (homeData.code == 1) {
                homeList.addAll(homeData.getData());
            } else {
                isMore = false;
                MSG_MORE--;
                MSG_CITY_MORE--;
            }

            if (homeList.size() != 0) {
                // Above 10 rows, the existing adapter is kept and refreshed, or created if there
                // is none. At 10 or fewer rows, a new adapter is set. Example: a first page of 8
                // rows gets a new adapter, and once a second page brings the list to 18 rows, that
                // adapter is only notified.
                if (homeList.size() > 10) {
                    if (adapter == null) {
                        adapter = new HomeAdapter(homeList, getActivity());
                        pullToRefreshListView.setAdapter(adapter);

                    } else {
                        adapter.notifyDataSetChanged();

                    }
                } else {
                    adapter = new HomeAdapter(homeList, getActivity());
                    pullToRefreshListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }
            } else {
                // An empty list still gets an adapter, so a reload that returns nothing clears the
                // rows shown before.
                adapter = new HomeAdapter(homeList, getActivity());
                pullToRefreshListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }


        } else if (flag == 27) {
            // Kept in the field because the banner click listener reads tapped items from it by
            // position.
            advertData = (AdvertData) baseData;
            if (advertData.code == 1) {
                setLoopView(advertData.getData());
            }
        } else if (flag == 39) {
            // Both ticker responses are NoticeData. Only a code of 1 fills a ticker, and otherwise
            // the ticker is left as it was.
            NoticeData noticeData = (NoticeData) baseData;
            if (noticeData.code == 1) {
                initNoticeData(noticeData);
            }
        } else if (flag == 56) {
            NoticeData noticeData = (NoticeData) baseData;
            if (noticeData.code == 1) {
                initNewsData(noticeData);
            }
        } else if (flag == 20) {
            // Kept in the field for mOnHoriListener. A code other than 1 hides the strip entirely
            // rather than showing it empty.
            offlineData = (OfflineData) baseData;
            if (offlineData.code == 1) {
                horizontalListView.setVisibility(View.VISIBLE);
                HomeOfflineAdapter offlineAdapter = new HomeOfflineAdapter(offlineData.getData(), getActivity());
                horizontalListView.setAdapter(offlineAdapter);
            } else {
                horizontalListView.setVisibility(View.GONE);
            }
        } else if (flag == 87) {
            // A code other than 1 for the version check shows a cancelable dialog telling the user
            // to upgrade from the app market. It does not block further use of the screen.
            UserCodeData codeData = (UserCodeData) baseData;
            if (codeData.code != 1) {
                AxfCommonDialog axfCommonDialog = new AxfCommonDialog(getActivity());
                axfCommonDialog.setTitle("提示");
                axfCommonDialog.setCancelable(true);
                axfCommonDialog.setCanceledOnTouchOutside(true);
                axfCommonDialog.setMessage("请到应用市场升级您的版本！");
                axfCommonDialog.show();
            }
        }
    }
}
