/*
 * Shows one goods item fetched from the server and lets the user buy it, add it to the cart, mark
 * it as a favorite or share it. onCreate binds the views and requests the goods named by the "id"
 * intent extra. handleMsg receives every response, keyed by the request number given to
 * HttpClient.sendRequest; the goods response fills the banner, the text fields and the detail
 * images, then chains a request for assessments. Buy and cart both open the same spec popup, and
 * submitFlag, set by whichever button opened it, decides whether its submit button calls shopCar
 * or submitOrder. The spec choice and quantity live in shared fields (pos, gsid, gprice, gsname,
 * count), which the popup writes and the order paths read.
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

/**
 * The activity is its own HttpListener and click listener, so every request and every button on
 * the page and in both popups routes back to handleMsg and onClick.
 */
public class ShopDetailActivity extends BaseActivity implements HttpListener, View.OnClickListener, ShopDetailSpecAdapter.ModifyViewInterface {
    private ConvenientBanner goodImage;
    private TextView name;
    private TextView cash;
    private TextView price;
    private TextView preprice;
    private TextView smname;
    private TextView sale;
    private TextView stock;
    private LinearLayout shareLayout;
    private LinearLayout buyLayout;
    private LinearLayout shopCarLayout;
    /**
     * Null until the goods response arrives; onClick guards the share, buy and cart buttons on it
     * because the request is asynchronous.
     */
    private ShopGoodsData goodsData;
    private PopupWindow popupWindow;
    private GridView shopgridView;
    /**
     * Rebound to a fresh view each time showDetailPopuwindow inflates a popup, so these always
     * point into the most recently opened spec popup.
     */
    private TextView shopNum;
    private TextView priceTetx;
    /**
     * Holds the unrounded spec price times count from the last calculateTotal call.
     */
    private double mtotalPrice;
    private double gprice;
    private PopupWindow sharePopupWindow;
    private MyListView listView;
    private MyListView infoList;
    private TextView assessText;
    private TextView infoText;
    private TextView detailText;
    private LinearLayout infoLayout;
    private TextView backText;
    private ShopDetailSpecAdapter specAdapter;
    private TextView collectText;
    /**
     * True when the spec popup was opened from the buy button, false when it was opened from the
     * cart button.
     */
    private boolean submitFlag;
    /**
     * The selected spec's id, price and name, together with count and pos; they are reset by
     * initDetailData and updated by the grid listener.
     */
    private int gsid;
    private int count=1;
    /**
     * The share link built in handleMsg from the stored user id and goods id; it stays null until
     * the goods data arrives.
     */
    private String url;
    private int pos;
    private String gsname;
    private TextView shopCarText;
    /**
     * Written by the background thread in getBitmap and passed as the thumbnail when sharing.
     */
    private Bitmap myBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        initView();
        // The request result comes back later through handleMsg, so the views stay unfilled until
        // then.
        getInfoData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner advances every 4000 ms while the page is visible; onPause stops it again.
        goodImage.startTurning(4000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls in getInfoData, shopCar, collect and setOrderData
        // read the new extras, so the reload shows the newly requested goods.
        setIntent(intent);
        int gid = this.getIntent().getIntExtra("id", 0);
        getInfoData();
    }

    private void initView() {
        goodImage = (ConvenientBanner) findViewById(R.id.vp_item_goods_img);
        name = (TextView) findViewById(R.id.goods_name);
        cash = (TextView) findViewById(R.id.goods_cash);
        price = (TextView) findViewById(R.id.goods_price);
        preprice = (TextView) findViewById(R.id.goods_pre_price);
        // Adds the strike-through paint flag so the previous price reads as crossed out.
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

    private void initData(ShopGoodsData data) {
        // The commission shown at first is the first spec's price times gcommission1. For example,
        // 20.0 × 0.15 gives 3.0, shown as "3.0". This needs at least one spec.
        double cost =data.getData().getSpec().get(0).getGsprice() * data.getData().getGcommission1();
        // BigDecimal rounds half-up to two places. Converting back to double drops trailing zeros
        // in the display, so 3.0 stays "3.0" rather than "3.00".
        double co = new BigDecimal(cost).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        name.setText(data.getData().getGname());
        cash.setText("返佣： "+ co);
        price.setText("¥" + data.getData().getGnowprice());
        preprice.setText("¥" + data.getData().getGpreprice());
        smname.setText("配送方式：" + data.getData().getSmname());
        sale.setText("月售" + data.getData().getGmonthsold());
        stock.setText("库存" + data.getData().getStock());
        // The thumbnail comes from the caller's "detailImage" extra, not from the server response.
        String goodsImg = this.getIntent().getStringExtra("detailImage");
        getBitmap(goodsImg);
        // collectFlag is set to the opposite of the current favorite state, so the next collect
        // call asks the server to toggle it.
        if(data.getData().getIscolt()==1){
            collectFlag = 0;
            collectText.setBackgroundResource(R.mipmap.shop_collect_red);
        }else{
            collectFlag = 1;
            collectText.setBackgroundResource(R.mipmap.shop_collect);
        }

    }

    private void getInfoData() {
        // A missing "id" extra falls back to 0, and that 0 is still sent as the goods id.
        int gid = this.getIntent().getIntExtra("id", 0);
        int userId = mPrefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        params.add("uid", userId);
        params.add("gid", gid);
        HttpClient.sendRequest(64, params, this);
    }

    public void comment(int index) {
        // Needs goodsData to be set; handleMsg calls this only after storing the goods response.
        int gid = goodsData.getData().getGid();
        HttpParams params = new HttpParams();
        params.add("gid", gid);
        params.add("index", index);
        HttpClient.sendRequest(66, params, this);
    }

    private void shopCar(){
        // The cart request takes the goods id from the intent extra, while the spec id and
        // quantity come from the popup state.
        int goodId = this.getIntent().getIntExtra("id", 0);
        int userId = mPrefHelper.readInt("userId");
        // A user id of 0 is treated as logged out and sends the user to LoginActivity instead of
        // making the request.
        if(userId != 0){
            if(goodsData.getData().getStock() > 0){
                HttpParams params = new HttpParams();
                params.add("uid", userId);
                params.add("gid", goodId);
                params.add("gsid", gsid);
                params.add("gscnum", count);
                HttpClient.sendRequest(67, params, this);
            }else{
                ToastUtil.makeText(this, "抱歉！该商品暂时缺货！", Toast.LENGTH_SHORT).show();
            }

        }else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }

    }


    public void setLoopView(ShopGoodsData data) {
        List<String> netList = new ArrayList<>();
        // String.split drops trailing empty pieces. An empty or comma-free gimg2 yields one entry,
        // which turns off paging and looping below.
        String[] imgs = data.getData().getGimg2().split(",");
        for (int i = 0; i < imgs.length; i++) {
            netList.add(imgs[i]);
        }
        // With exactly one image, swiping and looping are both disabled; any other count enables
        // them.
        goodImage.setManualPageable(netList.size() != 1);
        goodImage.setCanLoop(netList.size() != 1);
        goodImage.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new NetworkImageHolderView();
            }
        }, netList);
    }

    @Override
    protected void onPause() {
        super.onPause();
        goodImage.stopTurning();
    }

    private void showDetailPopuwindow() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popuwindow_shop_detail, null);

        ImageView goodsImg = (ImageView) popupView.findViewById(R.id.shop_detail_img);
        TextView goodsName = (TextView) popupView.findViewById(R.id.shop_detail_name);
        // priceTetx and shopNum are stored in fields because calculateTotal and the count buttons
        // update them after the popup is shown.
        priceTetx = (TextView) popupView.findViewById(R.id.shop_detail_price);
        TextView goodsStock = (TextView) popupView.findViewById(R.id.shop_detail_stock);
        shopgridView = (GridView) popupView.findViewById(R.id.shop_detail_grid);
        TextView reduceShopNum = (TextView) popupView.findViewById(R.id.reduce_shop_num);
        shopNum = (TextView) popupView.findViewById(R.id.shop_num);
        TextView addShopNum = (TextView) popupView.findViewById(R.id.increase_shop_Num);
        LinearLayout submitLayout = (LinearLayout) popupView.findViewById(R.id.shop_submit_layout);
        LinearLayout outsidelayout = (LinearLayout) popupView.findViewById(R.id.outside_layout);

        // The popup image reuses the same "detailImage" extra that initData uses for the share
        // thumbnail.
        String goodsImgStr = this.getIntent().getStringExtra("detailImage");
        Glide.with(this).load(goodsImgStr).into(goodsImg);
        goodsName.setText(goodsData.getData().getGname());
        goodsStock.setText("库存" + goodsData.getData().getStock());

        reduceShopNum.setOnClickListener(this);
        addShopNum.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        outsidelayout.setOnClickListener(this);
        // mOnitemlistener is a field initializer, so it already exists when the first popup binds
        // it.
        shopgridView.setOnItemClickListener(mOnitemlistener);

        // MATCH_PARENT both ways and Gravity.FILL cover the whole screen. The transparent
        // background and focusable flag let back-press dismiss it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(goodsName, Gravity.FILL, 0, 0);
        // Runs after shopgridView and priceTetx are bound, because initDetailData writes to both.
        initDetailData();
    }

    /**
     * Records the tapped spec into the shared fields so that shopCar, submitOrder and setOrderData
     * pick it up, then recomputes the total for the current count.
     */
    private AdapterView.OnItemClickListener mOnitemlistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            specAdapter.changeSelected(position);
            pos = position;
            gsid = goodsData.getData().getSpec().get(position).getGsid();
            gprice = goodsData.getData().getSpec().get(position).getGsprice();
            gsname = goodsData.getData().getSpec().get(position).getGsname();
            calculateTotal(position);
        }
    };

    /**
     * The total is recomputed from scratch, as spec price times count, instead of being adjusted
     * in steps. For example, 12.5 × 3 gives 37.5, and with gcommission1 of 0.1 the commission is
     * 3.75.
     */
    private void calculateTotal(int position) {
        mtotalPrice = 0;
        mtotalPrice += goodsData.getData().getSpec().get(position).getGsprice() * count;
        // new BigDecimal(double) keeps the exact binary value before rounding, so 19.9 × 3, held
        // as 59.699999999999996, rounds half-up to 59.7.
        double pri = new BigDecimal(mtotalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        priceTetx.setText("￥" + pri);
        // The commission uses the unrounded total, and the result overwrites the page-level cash
        // text set by initData.
        double cst = mtotalPrice * goodsData.getData().getGcommission1();
        double cas = new BigDecimal(cst).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        cash.setText("返佣： "+ cas);
    }

    private void initDetailData() {
        // The adapter gets the goods' spec list directly, so grid positions match the indexes used
        // by mOnitemlistener and calculateTotal.
        specAdapter = new ShopDetailSpecAdapter(goodsData.getData().getSpec(), this);
        shopgridView.setSelector(R.drawable.round_shape_gary_corner);
        shopgridView.setAdapter(specAdapter);
        // The new popup starts on the first spec, count 1
        pos = 0;
        count = 1;
        gsid = goodsData.getData().getSpec().get(0).getGsid();
        gprice = goodsData.getData().getSpec().get(0).getGsprice();
        gsname = goodsData.getData().getSpec().get(0).getGsname();
        // Shows the raw first-spec price without the currency sign; calculateTotal adds the sign
        // once a spec or count changes.
        priceTetx.setText("" + gprice);
    }

    private void showPopuwindow() {
        // A new share popup is inflated on every open; its cancel and two share icons route to
        // onClick.
        View popupView = LayoutInflater.from(this).inflate(R.layout.popuwindow_share_polite, null);
        ImageView cancelImage = (ImageView) popupView.findViewById(R.id.share_cancel);
        ImageView weixinImage = (ImageView) popupView.findViewById(R.id.share_weixin);
        ImageView friendsImage = (ImageView) popupView.findViewById(R.id.share_friends_image);
        cancelImage.setOnClickListener(this);
        weixinImage.setOnClickListener(this);
        friendsImage.setOnClickListener(this);

        sharePopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sharePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sharePopupWindow.showAtLocation(cancelImage, Gravity.FILL, 0, 0);
    }

    @Override
    public void handleMsg(int what, BaseData data) {
        // A null response is ignored, which leaves the page unchanged.
        if(data ==null){
            return;
        }
        if (what == 64) {
            goodsData = (ShopGoodsData) data;
            // The order matters: goodsData is stored first, because comment(1), the share url and
            // later clicks all read it.
            setLoopView((ShopGoodsData) data);
            initData((ShopGoodsData) data);
            url = "http://shop.example/share/goods/gsshare.do?uid=" +  mPrefHelper.readInt("userId") + "&gid=" + goodsData.getData().getGid();
            String infos = goodsData.getData().getGdetail();
            infoList.setVisibility(View.VISIBLE);
            // gdetail is a comma-separated list of detail image addresses handed to
            // ShopInfoAdapter.
            String[] imgs = infos.split(",");
            ShopInfoAdapter infoAdapter = new ShopInfoAdapter(imgs, this);
            infoList.setAdapter(infoAdapter);
            infoAdapter.notifyDataSetChanged();
            // The assessment request is chained here, so it only goes out once the goods id is
            // known.
            comment(1);
        }else if(what==67){
            UserCodeData mData = (UserCodeData) data;
            if(mData.code==1){
                ToastUtil.makeText(this, "添加购物车成功", Toast.LENGTH_SHORT).show();
                // popupWindow is always set here, because a cart request can only be started from
                // the submit button inside the spec popup.
                popupWindow.dismiss();
            }else{
                ToastUtil.makeText(this, mData.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }else if(what==66){
           ShopAssessData assessData = (ShopAssessData) data;
            if(assessData.code==1) {
                ShopAssessAdapter adapter = new ShopAssessAdapter(assessData.getData(), this);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }else if(what==78){
            ThumbData thumbData = (ThumbData) data;
            if(thumbData.code == 1){
                // The server reports the new favorite state, and collectFlag is flipped so the
                // next tap requests the opposite change.
                if(thumbData.getData().getIscolt()==1){
                    collectFlag = 0;
                    collectText.setBackgroundResource(R.mipmap.shop_collect_red);
                    ToastUtil.makeText(this, "收藏成功！", Toast.LENGTH_SHORT).show();
                }else{
                    collectFlag = 1;
                    collectText.setBackgroundResource(R.mipmap.shop_collect);
                    ToastUtil.makeText(this, "取消收藏！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shop_share:
                // These three buttons are ignored until the goods response has arrived.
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
            case R.id.share_cancel:
                sharePopupWindow.dismiss();
                break;
            case R.id.share_weixin:
                // Both share targets send the goods name, the share url and myBitmap; they differ
                // only in the boolean passed to WxEntryUtil.sendReqBitMap.
                WxEntryUtil.sendReqBitMap(this, goodsData.getData().getGname(), url, api, true, myBitmap);
                sharePopupWindow.dismiss();
                break;
            case R.id.share_friends_image:
                WxEntryUtil.sendReqBitMap(this, goodsData.getData().getGname(), url, api, false, myBitmap);
                sharePopupWindow.dismiss();
                break;
            // The three tab labels each show one of the detail images list, the assessment list or
            // the info layout; the selected label turns red and the other two turn gray.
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
            case R.id.shop_detail_back:
                finish();
                break;
            case R.id.shop_submit_layout:
                // submitFlag, set when the popup was opened, decides between the cart request and
                // the order screen.
                if (!submitFlag){
                    shopCar();
                }else {
                    submitOrder();
                }
                break;
            case R.id.shop_collect:
                collect();
                break;
            case R.id.shop_detail_car:
                toShopCar();
                break;
            case R.id.reduce_shop_num:
                // The quantity never drops below 1; a tap at 1 does nothing.
                if(count > 1){
                    count--;
                    shopNum.setText(count+"");
                    calculateTotal(pos);
                }
                break;
            case  R.id.increase_shop_Num:
                count++;
                shopNum.setText(count+"");
                calculateTotal(pos);
                break;
            case R.id.outside_layout:
                popupWindow.dismiss();
                break;

        }
    }
    /**
     * Starts at 1 and is overwritten by initData and by each favorite response; its value is sent
     * as iscolt in the next request.
     */
    private int collectFlag = 1;
    private void collect() {
        int userId = mPrefHelper.readInt("userId");
        if (userId != 0) {
            // The goods id from the intent is sent as a string under "taskid", with a fixed type
            // of 3.
            String infoId = getIntent().getIntExtra("id", 0)+"";
            HttpParams params = new HttpParams();
            params.add("iscolt", collectFlag);
            params.add("taskid", infoId);
            params.add("uid", userId);
            params.add("type", 3);

            HttpClient.sendRequest(78, params, this);
        }else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    private void toShopCar() {
        Intent intent = new Intent();
        intent.setClass(this, ShopCarActivity.class);
        startActivity(intent);
    }

    private void submitOrder() {
        int userId = mPrefHelper.readInt("userId");

        if (userId != 0) {
            // The stock check uses the value from the last goods response, not a fresh query.
            if(goodsData.getData().getStock() > 0){
                ShopSubmitData submitData = setOrderData();
                // The line total is passed separately as "goprice", for example 25.0 × 2 gives
                // 50.0; it is not rounded here.
                double goodsPrice = gprice * count;
                Intent intent = new Intent();
                intent.putExtra("type", 1);
                intent.putExtra("gid", goodsData.getData().getGid());
                intent.putExtra("gsid", gsid);
                intent.putExtra("gonum", count);
                intent.putExtra("goodsData", goodsData);
                intent.putExtra("goprice", goodsPrice);
                intent.putExtra("shopSubmitData", submitData);
                intent.setClass(this, ShopSubmitActivity.class);
                startActivity(intent);
            }else {
                ToastUtil.makeText(this, "抱歉！该商品暂时缺货！", Toast.LENGTH_SHORT).show();
            }
        }else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Builds a one-line order from the current spec selection and count, so the submit screen
     * receives the same values that were shown in the popup.
     */
    private ShopSubmitData setOrderData() {
        ShopSubmitData mShopSubmitData = new ShopSubmitData();
        ShopOrderData  data = new ShopOrderData();
        String goodsImg = this.getIntent().getStringExtra("detailImage");
        data.setGid(goodsData.getData().getGid());
        data.setGimg2(goodsImg);
        data.setGmonthsold(goodsData.getData().getGmonthsold());
        data.setGsid(gsid);
        data.setGsname(gsname);
        data.setGsprice(gprice);
        data.setCount(count);
        data.setGname(goodsData.getData().getGname());
        data.setGcommission1(goodsData.getData().getGcommission1());

        // Adds the single order line to the list exposed by the new ShopSubmitData.
        mShopSubmitData.getData().add(data);

        return mShopSubmitData;
    }

    private void getBitmap(final String url) {

        Runnable networkTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // Glide's get() blocks until the 50×50 center-cropped bitmap is ready, which
                    // is why the load runs on its own thread. If the load fails, the stack trace
                    // is printed and myBitmap keeps its previous value.
                    myBitmap = Glide.with(ShopDetailActivity.this).load(url).asBitmap().centerCrop().into(50, 50).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

            }
        };
        new Thread(networkTask).start();
    }

    @Override
    public void selected(int position, View v) {

    }
}
