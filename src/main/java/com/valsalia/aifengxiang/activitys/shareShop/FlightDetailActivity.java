/*
 * Shows one goods item chosen by the "id" intent extra. Request type 64 loads it, and its response
 * fills the banner, text fields, web view and detail image list, then fetches the first page of
 * comments. handleMsg is the one callback for every request sent with this activity as listener,
 * and it branches on the type given to HttpClient.sendRequest. The buy and cart buttons open the
 * same spec-and-quantity popup, and submitFlag decides whether its submit adds to the cart or
 * opens ShopSubmitActivity. Spec selection and quantity are shared fields that the popup resets
 * and the grid and plus/minus clicks update.
 */
package com.valsalia.aifengxiang.activitys.shareShop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.home.adapter.NetworkImageHolderView;
import com.valsalia.aifengxiang.activitys.login.LoginActivity;
import com.valsalia.aifengxiang.activitys.my.ShopCarActivity;
import com.valsalia.aifengxiang.activitys.shareShop.adapter.ShopAssessAdapter;
import com.valsalia.aifengxiang.activitys.shareShop.adapter.ShopDetailSpecAdapter;
import com.valsalia.aifengxiang.activitys.shareShop.adapter.ShopInfoAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.ShopAssessData;
import com.valsalia.aifengxiang.data.ShopGoodsData;
import com.valsalia.aifengxiang.data.ShopOrderData;
import com.valsalia.aifengxiang.data.ShopSubmitData;
import com.valsalia.aifengxiang.data.ThumbData;
import com.valsalia.aifengxiang.data.UserCodeData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.ToastUtil;
import com.valsalia.aifengxiang.util.WxEntryUtil;
import com.valsalia.aifengxiang.view.MyListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class FlightDetailActivity extends BaseActivity implements HttpListener,View.OnClickListener {

    /**
     * Image carousel built from the comma-separated gimg2 list; it turns automatically between
     * onResume and onPause.
     */
    private ConvenientBanner goodImage;
    private TextView name, cash, price, preprice, stock, sale, smname, priceTetx, backText, collectText,
            shopCarText;
    private LinearLayout shareLayout, buyLayout, shopCarLayout, infoLayout;
    private ShopGoodsData goodsData;
    private MyListView listView, infoList;
    private TextView assessText, infoText, detailText;
    private PopupWindow popupWindow;
    private PopupWindow sharePopupWindow;
    private TextView shopNum;
    private GridView shopgridView;
    private ShopDetailSpecAdapter specAdapter;
    /**
     * Quantity chosen in the popup; the minus button never takes it below 1, and each popup open
     * resets it to 1.
     */
    private int count = 1;
    /**
     * Last computed line total of spec price times count, kept before rounding.
     */
    private double mtotalPrice;
    /**
     * Index of the selected spec in getSpec(); gsid, gprice and gsname below always copy the
     * fields of that same entry.
     */
    private int pos;
    private double gprice;
    private String gsname;
    private WebView webView;
    /**
     * Share link built once the goods response arrives; the share button is ignored until
     * goodsData is set, so it is filled by then.
     */
    private String url;
    /**
     * 50x50 center-cropped thumbnail written by getBitmap's background thread and passed to both
     * share buttons.
     */
    private Bitmap myBitmap;
    private int gsid;
    /**
     * True when the popup was opened from the buy button and false when it came from the cart
     * button; read when the popup's submit is tapped.
     */
    private boolean submitFlag;

    /**
     * Spec grid taps highlight the cell, copy that spec's id, price and name into the shared
     * fields, and reprice the current count with that spec.
     */
    private AdapterView.OnItemClickListener mOnitemlistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            specAdapter.changeSelected(i);
            pos = i;
            gsid = goodsData.getData().getSpec().get(i).getGsid();
            gprice = goodsData.getData().getSpec().get(i).getGsprice();
            gsname = goodsData.getData().getSpec().get(i).getGsname();
            calculateTotal(i);
        }
    };
    /**
     * Holds the iscolt value the next collect() call sends, which is the opposite of the current
     * state: 0 while the item is favourited, 1 while it is not. A server iscolt of 1 sets it to 0,
     * so the next tap asks to remove the favourite.
     */
    private int collectFlag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_detail);
        // Views must be bound before setWebView touches webView and before any response writes to
        // them, so the goods request is sent last.
        initView();
        setWebView();
        getInfoData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turns pages every 4000 ms; stopTurning in onPause stops it while the screen is hidden.
        goodImage.startTurning(4000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent reads in getInfoData, shopCar, collect
        // and setOrderData use the new id and detailImage.
        setIntent(intent);
        getIntent().getIntExtra("id", 0);
        getInfoData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CookieSyncManager.getInstance throws unless createInstance has run, so the instance is
        // created here before the sync below.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Detaches the web view's clients, turns off JavaScript and clears its cache, with true
        // also deleting cached files on disk.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
    }

    private void initView() {
        goodImage = (ConvenientBanner) findViewById(R.id.vp_item_goods_img);
        name = (TextView) findViewById(R.id.goods_name);
        cash = (TextView) findViewById(R.id.goods_cash);
        price = (TextView) findViewById(R.id.goods_price);
        preprice = (TextView) findViewById(R.id.goods_pre_price);
        // The strike-through flag marks the old price as crossed out.
        preprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        smname = (TextView) findViewById(R.id.goods_smname);
        sale = (TextView) findViewById(R.id.goods_month_sale);
        stock = (TextView) findViewById(R.id.goods_stock);
        shareLayout = (LinearLayout) findViewById(R.id.shop_share);
        buyLayout = (LinearLayout) findViewById(R.id.shop_buy);
        shopCarLayout = (LinearLayout) findViewById(R.id.shop_car);
        listView = (MyListView) findViewById(R.id.shop_assess_listview);
        infoList = (MyListView) findViewById(R.id.shop_info_listview);
        assessText = (TextView) findViewById(R.id.shop_assess_text);
        infoText = (TextView) findViewById(R.id.shop_info_text);
        detailText = (TextView) findViewById(R.id.shop_detail_text);
        infoLayout = (LinearLayout) findViewById(R.id.shop_info_layout);
        backText = (TextView) findViewById(R.id.shop_detail_back);
        collectText = (TextView) findViewById(R.id.shop_collect);
        shopCarText = (TextView) findViewById(R.id.shop_detail_car);
        webView = (WebView) findViewById(R.id.flight_webview);
        // Every listener set here goes to the single onClick switch, which branches on the view
        // id.
        shareLayout.setOnClickListener(this);
        buyLayout.setOnClickListener(this);
        shopCarLayout.setOnClickListener(this);
        assessText.setOnClickListener(this);
        infoText.setOnClickListener(this);
        detailText.setOnClickListener(this);
        backText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        shopCarText.setOnClickListener(this);
    }

    private void setWebView() {
        WebSettings webSettings = webView.getSettings();
        // Settings for the web view that shows the goods' fightGroupsImg page loaded in initData.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//自适应

        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setDisplayZoomControls(false);
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy even if it has expired, and goes to the
        // network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webSettings.setAllowFileAccess(true); //设置可以访问文件
      webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
      webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
      webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
    }


    private void initData(ShopGoodsData goodsData) {
        // The commission shown before any spec is picked uses the first spec's price, so the spec
        // list must not be empty. For example, price 4.5 times gcommission1 0.25 gives 1.125,
        // which HALF_UP at two places shows as 1.13.
        double commec = goodsData.getData().getSpec().get(0).getGsprice() * goodsData.getData().getGcommission1();
        double exactCommec = new BigDecimal(commec).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        name.setText(goodsData.getData().getGname());
        cash.setText("返佣： " + exactCommec);
        price.setText("¥" + goodsData.getData().getGnowprice());
        preprice.setText("¥" + goodsData.getData().getGpreprice());
        smname.setText("配送方式：" + goodsData.getData().getSmname());
        sale.setText("月售" + goodsData.getData().getGmonthsold());
        stock.setText("库存" + goodsData.getData().getStock());
        // Loads the page at the goods' fightGroupsImg URL into the web view.
        webView.loadUrl(goodsData.getData().getFightGroupsImg());
        // The image passed by the caller, not one from the response, becomes the share thumbnail,
        // the popup image and the order image.
        String loadImage = getIntent().getStringExtra("detailImage");
        getBitmap(loadImage);
        // An iscolt of 1 shows the red icon and sets collectFlag to 0, so the icon and the next
        // request stay in step with the server.
        if (goodsData.getData().getIscolt() == 1) {
            collectFlag = 0;
            collectText.setBackgroundResource(R.mipmap.shop_collect_red);
        } else {
            collectFlag = 1;
            collectText.setBackgroundResource(R.mipmap.shop_collect);
        }
    }


    private void getInfoData() {
        // The goods id comes from the intent and defaults to 0. A stored userId of 0 is what the
        // other methods treat as logged out, and it is still sent here.
        int gid = getIntent().getIntExtra("id", 0);
        int uid = mPrefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        params.add("uid", uid);
        params.add("gid", gid);
        // The reply arrives in handleMsg as type 64 and drives the rest of the page.
        HttpClient.sendRequest(64, params, this);
    }


    public void comment(int page) {
        // Reads gid from goodsData, so it works only after the type 64 response has been stored.
        // The type 66 reply swaps in a new list adapter and does not append to the old one.
        int gid = goodsData.getData().getGid();
        HttpParams params = new HttpParams();
        params.add("gid", gid);
        params.add("index", page);
        HttpClient.sendRequest(66, params, this);
    }

    private void shopCar() {
        int goodsid = getIntent().getIntExtra("id", 0);
        int uid = mPrefHelper.readInt("userId");
        // A userId of 0 opens the login screen and sends nothing.
        if (uid == 0) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        } else {
            // Only the total stock is checked to be above zero; the chosen count and spec come
            // from the popup's shared fields. The type 67 reply closes the popup on success.
            if (goodsData.getData().getStock() > 0) {
                HttpParams params = new HttpParams();
                params.add("uid", uid);
                // The goods id is read from the intent extra, not from goodsData.
                params.add("gid", goodsid);
                params.add("gsid", gsid);
                params.add("gscnum", count);
                HttpClient.sendRequest(67, params, this);
            } else {
                ToastUtil.makeText(this, "抱歉！该商品暂时缺货！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setLoopView(final ShopGoodsData goodsData) {
        List<String> mDatas = new ArrayList<>();
        // Each comma-separated entry becomes one page; "x,y,z" gives three pages.
        String[] bodyArray = goodsData.getData().getGimg2().split(",");
        for (int i = 0; i < bodyArray.length; i++) {
            mDatas.add(bodyArray[i]);
        }
        // With exactly one image, swiping and looping are turned off; with two or more, both are
        // on.
        goodImage.setManualPageable(mDatas.size() != 1);
        goodImage.setCanLoop(mDatas.size() != 1);
        goodImage.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, mDatas);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the automatic turning started in onResume.
        goodImage.stopTurning();
    }

    private void showDetailPopuwindow() {
        // A new popup view is inflated on every open, and priceTetx, shopgridView and shopNum are
        // reassigned to point at the newest one.
        View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_shop_detail, null);
        ImageView shopImg = (ImageView) view.findViewById(R.id.shop_detail_img);
        TextView shopName = (TextView) view.findViewById(R.id.shop_detail_name);
        priceTetx = (TextView) view.findViewById(R.id.shop_detail_price);
        TextView stockText = (TextView) view.findViewById(R.id.shop_detail_stock);
        shopgridView = (GridView) view.findViewById(R.id.shop_detail_grid);
        TextView reduceNum = (TextView) view.findViewById(R.id.reduce_shop_num);
        shopNum = (TextView) view.findViewById(R.id.shop_num);
        TextView increaseNum = (TextView) view.findViewById(R.id.increase_shop_Num);
        LinearLayout submitText = (LinearLayout) view.findViewById(R.id.shop_submit_layout);
        // The full-screen backdrop layout is routed to onClick, where a tap on it closes the
        // popup.
        LinearLayout outsideLayout = (LinearLayout) view.findViewById(R.id.outside_layout);
        String loadImage = getIntent().getStringExtra("detailImage");
        Glide.with(this).load(loadImage).into(shopImg);
        shopName.setText(goodsData.getData().getGname());
        stockText.setText("库存" + goodsData.getData().getStock());
        reduceNum.setOnClickListener(this);
        increaseNum.setOnClickListener(this);
        submitText.setOnClickListener(this);
        outsideLayout.setOnClickListener(this);
        shopgridView.setOnItemClickListener(mOnitemlistener);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable together with focusable lets the popup take key events, so back
        // closes it; transparent lets the layout draw its own backdrop.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Gravity.FILL with MATCH_PARENT size covers the whole window.
        popupWindow.showAtLocation(shopName, Gravity.FILL, 0, 0);
        // Must run after inflation, since it writes to the grid and price view just found.
        initDetailData();
    }


    private void calculateTotal(int position) {
        mtotalPrice = 0;
        // The total is the selected spec price times count. For example, 4.5 times 2 gives 9.0,
        // shown as "￥9.0".
        mtotalPrice += goodsData.getData().getSpec().get(position).getGsprice() * count;
        double exactPrice = new BigDecimal(mtotalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        priceTetx.setText("￥" + exactPrice);
        // Commission is taken from the unrounded total and written to the main page's cash view,
        // so the page shows the commission for the popup's selection. For example, 9.0 times 0.25
        // shows 2.25.
        double commec = mtotalPrice * goodsData.getData().getGcommission1();
        double exactCommec = new BigDecimal(commec).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        cash.setText("返佣： " + exactCommec);
    }

    private void initDetailData() {
        // Each open starts again from the first spec with quantity 1, so the spec list must not be
        // empty.
        specAdapter = new ShopDetailSpecAdapter(goodsData.getData().getSpec(), this);
        // Drawable drawn behind the pressed or selected grid cell.
        shopgridView.setSelector(R.drawable.round_shape_gary_corner);
        shopgridView.setAdapter(specAdapter);
        pos = 0;
        count = 1;
        gsid = goodsData.getData().getSpec().get(0).getGsid();
        gprice = goodsData.getData().getSpec().get(0).getGsprice();
        gsname = goodsData.getData().getSpec().get(0).getGsname();
        // This shows the bare unit price with no currency sign until calculateTotal runs on a
        // count or spec change.
        priceTetx.setText("" + gprice);
    }


    private void showPopuwindow() {
        // Share popup: cancel only closes it, and each share button sends the goods name, the
        // share url and myBitmap before closing.
        View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_share_polite, null);
        ImageView cancelImage = (ImageView) view.findViewById(R.id.share_cancel);
        ImageView weixinImage = (ImageView) view.findViewById(R.id.share_weixin);
        ImageView friendsImage = (ImageView) view.findViewById(R.id.share_friends_image);
        cancelImage.setOnClickListener(this);
        weixinImage.setOnClickListener(this);
        friendsImage.setOnClickListener(this);
        sharePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sharePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sharePopupWindow.showAtLocation(cancelImage, Gravity.FILL, 0, 0);
    }

    @Override
    public void handleMsg(int type, BaseData base) {
        // A null result is dropped silently for every request type.
        if (base == null) {
            return;
        }
        if (type == 64) {
            // Order matters: goodsData must be stored before comment(1), which reads its gid, and
            // before any click handler stops returning early.
            goodsData = (ShopGoodsData) base;
            setLoopView(goodsData);
            initData(goodsData);
            int uid = mPrefHelper.readInt("userId");
            // url keeps the share link, and details holds the comma-separated list of detail
            // images.
            url = "http://iaifengxiang.com/afxae/goods/gsshare.do?uid=" + uid + "&gid=" + goodsData.getData().getGid();
            String details = goodsData.getData().getGdetail();
            infoList.setVisibility(View.VISIBLE);
            // Each comma-separated entry of gdetail becomes one row of the detail list, which is
            // made visible here.
            String[] imgs = details.split(",");
            ShopInfoAdapter adapter = new ShopInfoAdapter(imgs, this);
            infoList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            comment(1);
        } else if (type == 67) {
            UserCodeData data = (UserCodeData) base;
            // A code of 1 confirms the add and closes the popup; any other code shows the server
            // message and leaves the popup open.
            if (data.code == 1) {
                ToastUtil.makeText(this, "添加购物车成功", Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            } else {
                ToastUtil.makeText(this, data.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (type == 66) {
            ShopAssessData data = (ShopAssessData) base;
            // On any code other than 1, the previous comment list stays as it was.
            if (data.code == 1) {
                ShopAssessAdapter adapter = new ShopAssessAdapter(data.getData(), this);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } else if (type == 78) {
            ThumbData data = (ThumbData) base;
            if (data.code == 1) {
                // The icon and collectFlag follow the iscolt the server returns rather than the
                // value that was sent.
                if (data.getData().getIscolt() == 1) {
                    collectFlag = 0;
                    collectText.setBackgroundResource(R.mipmap.shop_collect_red);
                    ToastUtil.makeText(this, "收藏成功！", Toast.LENGTH_SHORT).show();
                } else {
                    collectFlag = 1;
                    collectText.setBackgroundResource(R.mipmap.shop_collect);
                    ToastUtil.makeText(this, "取消收藏！", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        // One switch handles views on the main page and in both popups; popup ids only reach it
        // while that popup's views exist.
        switch (view.getId()) {
            case R.id.shop_share:
                // Share, buy and cart do nothing until the goods response has arrived.
                if (goodsData == null) return;
                showPopuwindow();
                break;
            case R.id.shop_buy:
                if (goodsData == null) return;
                submitFlag = true;
                showDetailPopuwindow();
                break;
            case R.id.shop_car:
                if (goodsData == null) return;
                submitFlag = false;
                showDetailPopuwindow();
                break;
            case R.id.shop_assess_text:
                detailText.setTextColor(getResources().getColor(R.color.text_color_hgray));
                assessText.setTextColor(getResources().getColor(R.color.text_color_red));
                infoText.setTextColor(getResources().getColor(R.color.text_color_hgray));
                infoList.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                break;
            case R.id.shop_info_text:
                detailText.setTextColor(getResources().getColor(R.color.text_color_hgray));
                assessText.setTextColor(getResources().getColor(R.color.text_color_hgray));
                infoText.setTextColor(getResources().getColor(R.color.text_color_red));
                infoList.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.shop_detail_text:
                infoList.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                infoLayout.setVisibility(View.GONE);
                detailText.setTextColor(getResources().getColor(R.color.text_color_red));
                assessText.setTextColor(getResources().getColor(R.color.text_color_hgray));
                infoText.setTextColor(getResources().getColor(R.color.text_color_hgray));
                break;
            case R.id.reduce_shop_num:
                // Minus does nothing at 1. Both buttons update the shown number and reprice with
                // the selected spec index pos.
                if (count > 1) {
                    count -= 1;
                    shopNum.setText(count + "");
                    calculateTotal(pos);
                }
                break;
            case R.id.increase_shop_Num:
                count += 1;
                shopNum.setText(count + "");
                calculateTotal(pos);
                break;
            case R.id.shop_submit_layout:
                // submitFlag, set by whichever button opened the popup, chooses between the cart
                // request and the order screen.
                if (!submitFlag) {
                    shopCar();
                } else {
                    submitOrder();
                }
                break;
            case R.id.outside_layout:
                popupWindow.dismiss();
                break;
            case R.id.shop_detail_back:
                finish();
                break;
            case R.id.shop_collect:
                collect();
                break;
            case R.id.shop_detail_car:
                toShopCar();
                break;
            case R.id.share_cancel:
                sharePopupWindow.dismiss();
                break;
            case R.id.share_weixin:
                // The boolean argument is the only difference between the two share buttons; both
                // then close the popup.
                WxEntryUtil.sendReqBitMap(FlightDetailActivity.this, goodsData.getData().getGname(), url, api, true, myBitmap);
                sharePopupWindow.dismiss();
                break;
            case R.id.share_friends_image:
                WxEntryUtil.sendReqBitMap(FlightDetailActivity.this, goodsData.getData().getGname(), url, api, false, myBitmap);
                sharePopupWindow.dismiss();
                break;

        }
    }

    private void collect() {
        // A logged-out user (userId 0) is sent to login. Otherwise the goods id goes as a string
        // taskid with type 3, and the type 78 reply updates the icon.
        int userId = mPrefHelper.readInt("userId");
        if (userId == 0) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        } else {
            String taskId = getIntent().getIntExtra("id", 0) + "";
            HttpParams params = new HttpParams();
            params.add("iscolt", collectFlag);
            params.add("taskid", taskId);
            params.add("uid", userId);
            params.add("type", 3);
            HttpClient.sendRequest(78, params, this);
        }
    }

    private void toShopCar() {
        // Opens the cart screen with no extras.
        Intent intent = new Intent();
        intent.setClass(this, ShopCarActivity.class);
        startActivity(intent);
    }

    //提交订单
    private void submitOrder() {
        int uid = mPrefHelper.readInt("userId");
        // Same login and stock checks as shopCar, but this builds an order and opens
        // ShopSubmitActivity instead of calling the server.
        if (uid == 0) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        } else {
            if (goodsData.getData().getStock() > 0) {
                ShopSubmitData shopSubmitData = setOrderData();
                // The line total is left unrounded here, unlike the displayed total in
                // calculateTotal.
                double goodsPrice = gprice * count;
                Intent intent = new Intent();
                // The constant type and postage extras and the current spec, count and goods are
                // handed to ShopSubmitActivity together with the one-item order list.
                intent.putExtra("type", 1);
                intent.putExtra("postage", 1);
                intent.putExtra("gid", goodsData.getData().getGid());
                intent.putExtra("gsid", gsid);
                intent.putExtra("gonum", count);
                intent.putExtra("goodsData", goodsData);
                intent.putExtra("goprice", goodsPrice);
                intent.putExtra("shopSubmitData", shopSubmitData);
                intent.setClass(this, ShopSubmitActivity.class);
                startActivity(intent);
            } else {
                ToastUtil.makeText(this, "抱歉！该商品暂时缺货！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private ShopSubmitData setOrderData() {
        // Builds a one-item order from the current popup selection: gsid, gsname, gprice and
        // count, plus goods fields and commission.
        ShopSubmitData shopSubmitData = new ShopSubmitData();
        ShopOrderData shopOrderData = new ShopOrderData();
        String loadImage = getIntent().getStringExtra("detailImage");
        shopOrderData.setGid(goodsData.getData().getGid());
        // The image stored in gimg2 is the intent's detailImage, not the goods' gimg2 list.
        shopOrderData.setGimg2(loadImage);
        shopOrderData.setGmonthsold(goodsData.getData().getGmonthsold());
        shopOrderData.setGsid(gsid);
        shopOrderData.setGsname(gsname);
        shopOrderData.setGsprice(gprice);
        shopOrderData.setCount(count);
        shopOrderData.setGname(goodsData.getData().getGname());
        shopOrderData.setGcommission1(goodsData.getData().getGcommission1());
        shopSubmitData.getData().add(shopOrderData);
        return shopSubmitData;
    }

    private void getBitmap(final String url) {
        // Glide's get() blocks until the image is ready and cannot run on the main thread, so the
        // load happens on a new thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits for a 50x50 center-cropped bitmap; if loading fails or is interrupted,
                    // the stack trace is printed and myBitmap keeps its previous value.
                    myBitmap = Glide.with(FlightDetailActivity.this)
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
