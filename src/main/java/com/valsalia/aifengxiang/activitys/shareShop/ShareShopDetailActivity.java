/*
 * Shows one shop item and handles buying it. onCreate sends request 64 with the "id" extra and the
 * stored userId. The response is kept in goodsData and fills the image banner, the price and stock
 * text and three fragment tabs. The buy and cart buttons open the same spec and quantity popup,
 * and they record in submitFlag which action the popup's submit will take. That action is either
 * request 67, which adds to the cart, or starting ShopSubmitActivity with the order details. The
 * collect button toggles the saved state through request 78, and the response decides the next
 * value sent.
 */
package com.valsalia.aifengxiang.activitys.shareShop;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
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
import com.valsalia.aifengxiang.activitys.coupons.adapter.CouponsViewpagerAdapter;
import com.valsalia.aifengxiang.activitys.home.adapter.NetworkImageHolderView;
import com.valsalia.aifengxiang.activitys.login.LoginActivity;
import com.valsalia.aifengxiang.activitys.my.ShopCarActivity;
import com.valsalia.aifengxiang.activitys.shareShop.adapter.ShopDetailSpecAdapter;
import com.valsalia.aifengxiang.activitys.shareShop.fragmet.ShopCommentFragment;
import com.valsalia.aifengxiang.activitys.shareShop.fragmet.ShopDetailFragment;
import com.valsalia.aifengxiang.activitys.shareShop.fragmet.ShopInfoFragment;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.ShopGoodsData;
import com.valsalia.aifengxiang.data.ShopOrderData;
import com.valsalia.aifengxiang.data.ShopSubmitData;
import com.valsalia.aifengxiang.data.ThumbData;
import com.valsalia.aifengxiang.data.UserCodeData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ShareShopDetailActivity extends BaseActivity implements HttpListener, View.OnClickListener, ShopDetailSpecAdapter.ModifyViewInterface {
    private ConvenientBanner goodImage;
    private TextView name;
    private TextView cash;
    private TextView price;
    private TextView preprice;
    private TextView smname;
    private TextView sale;
    private TextView stock;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CouponsViewpagerAdapter adapter;
    private List<Fragment> fragmentList;
    private String[] tabIndicators = {"详情", "购买须知", "商品评价"};
    private ShopInfoFragment shopInfoFragment;
    private ShopDetailFragment shopDetailFragment;
    private ShopCommentFragment shopAssessFragment;
    private LinearLayout shareLayout;
    private LinearLayout buyLayout;
    private LinearLayout shopCarLayout;
    private TextView backText;
    private TextView collectText;
    private TextView shopCarText;
    private PopupWindow popupWindow;
    private PopupWindow sharePopupWindow;
    private GridView shopgridView;
    private ShopDetailSpecAdapter specAdapter;
    /**
     * Sent as "iscolt". It starts at 1. It becomes 0 after the server reports the item collected
     * and 1 after it reports it uncollected, so each tap asks for the opposite of the last
     * confirmed state.
     */
    private int collectFlag = 1;
    /**
     * Purchase quantity. It starts at 1 and the reduce button never takes it below 1. Each popup
     * open sets it back to 1.
     */
    private int count = 1;
    private TextView shopNum;
    /**
     * True only while a grid spec is highlighted; submitOrder refuses to continue while it is
     * false.
     */
    private boolean specSelected;
    /**
     * gsname, gprice and gsid hold the last tapped spec. initDetailData sets gsid back to 0 on
     * each popup open, and shopCar treats 0 as no spec chosen.
     */
    private String gsname;
    private double gprice;
    private int gsid;
    /**
     * True when the popup was opened from the buy button and false when opened from the cart
     * button. The shop_submit_layout click reads it to pick between submitOrder and shopCar.
     */
    private boolean submitFlag;
    /**
     * Stays null until response 64 arrives; the buy and cart clicks return early until then,
     * because the popup reads from it.
     */
    private ShopGoodsData goodsData;
    private Bitmap myBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_shop_detail);
        initView();
        getInfoData();
    }

    private void initView() {
        goodImage = (ConvenientBanner) findViewById(R.id.vp_item_goods_img);
        name = (TextView) findViewById(R.id.goods_name);
        cash = (TextView) findViewById(R.id.goods_cash);
        price = (TextView) findViewById(R.id.goods_price);
        preprice = (TextView) findViewById(R.id.goods_pre_price);
        // Strikes through the previous price so it reads as the old price next to the current one.
        preprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        smname = (TextView) findViewById(R.id.goods_smname);
        sale = (TextView) findViewById(R.id.goods_month_sale);
        stock = (TextView) findViewById(R.id.goods_stock);
        tabLayout = (TabLayout) findViewById(R.id.goods_tablayout);
        viewPager = (ViewPager) findViewById(R.id.goods_viewpager);
        tabLayout.setupWithViewPager(viewPager);

        shareLayout = (LinearLayout) findViewById(R.id.shop_share);
        buyLayout = (LinearLayout) findViewById(R.id.shop_buy);
        shopCarLayout = (LinearLayout) findViewById(R.id.shop_car);
        backText = (TextView) findViewById(R.id.shop_detail_back);
        collectText = (TextView) findViewById(R.id.shop_collect);
        shopCarText = (TextView) findViewById(R.id.shop_detail_car);

        shareLayout.setOnClickListener(this);
        buyLayout.setOnClickListener(this);
        shopCarLayout.setOnClickListener(this);
        backText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        shopCarText.setOnClickListener(this);
    }

    /**
     * 设置tabLayout
     */
    private void initFragmentTab(ShopGoodsData data) {
        fragmentList = new ArrayList<>();
        // The adapter pairs fragments with tabIndicators by index. Information built from gdetail
        // goes under the first title, ShopDetailFragment under the second, and the comments for
        // this gid under the third.
        shopInfoFragment = ShopInfoFragment.newInstance(data.getData().getGdetail());
        shopDetailFragment = new ShopDetailFragment();
        shopAssessFragment = ShopCommentFragment.newInstance(data.getData().getGid());
        fragmentList.add(shopInfoFragment);
        fragmentList.add(shopDetailFragment);
        fragmentList.add(shopAssessFragment);

        // 创建ViewPager适配器
        adapter = new CouponsViewpagerAdapter(getFragmentManager(), fragmentList, tabIndicators);
        viewPager.setAdapter(adapter);
    }

    private void initData(ShopGoodsData data) {
        name.setText(data.getData().getGname());
        cash.setText("返佣： ¥" + data.getData().getGcommission1());
        price.setText("¥" + data.getData().getGnowprice());
        preprice.setText("¥" + data.getData().getGpreprice());
        smname.setText("配送方式：" + data.getData().getSmname());
        sale.setText("月售" + data.getData().getGmonthsold());
        stock.setText("库存" + data.getData().getStock());

        getBitmap(data.getData().getGimg2());
    }

    private void getInfoData() {
        // A missing "id" extra gives 0, and that value is still sent as gid.
        int id = getIntent().getIntExtra("id", 0);
        int uid = mPrefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        params.add("uid", uid);
        params.add("gid", id);
        HttpClient.sendRequest(64, params, this);
    }

    /**
     * 添加购物车
     */
    private void shopCar() {
        int id = getIntent().getIntExtra("id", 0);
        int uid = mPrefHelper.readInt("userId");
        // gsid is 0 until a spec is tapped in the current popup, so the cart request needs at
        // least one tap.
        if (gsid != 0) {
            HttpParams params = new HttpParams();
            params.add("uid", uid);
            params.add("gid", id);
            params.add("gsid", gsid);
            params.add("gscnum", count);
            HttpClient.sendRequest(67, params, this);
        } else {
            ToastUtil.makeText(this, "请选择商品规格！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 商品收藏
     */
    private void collect() {
        int uid = mPrefHelper.readInt("userId");
        // A userId of 0 is treated as not logged in and opens the login screen instead of sending
        // the request.
        if (uid != 0) {
            String id = "" + getIntent().getIntExtra("id", 0);
            HttpParams params = new HttpParams();
            params.add("iscolt", collectFlag);
            params.add("taskid", id);
            params.add("uid", uid);
            // taskid carries the item id as text, and type 3 is sent with it.
            params.add("type", 3);
            HttpClient.sendRequest(78, params, this);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    public void setLoopView(ShopGoodsData data) {
        List<String> networkImages = new ArrayList<>();
        // gimg2 is a comma-separated list of image URLs with one banner page per entry.
        // "a.jpg,b.jpg" gives two pages with swiping and looping on. A single URL gives one page
        // with both turned off.
        String[] strings = data.getData().getGimg2().split(",");
        for (int i = 0; i < strings.length; i++) {
            networkImages.add(strings[i]);
        }
        goodImage.setManualPageable(networkImages.size() == 1 ? false : true);
        goodImage.setCanLoop(networkImages.size() == 1 ? false : true);
        goodImage.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new NetworkImageHolderView();
            }
        }, networkImages);
    }

    @Override
    protected void onResume() {
        // The banner turns a page every 4000 ms while the screen is visible.
        super.onResume();
//开始滚动
        goodImage.startTurning(4000);
    }

    @Override
    protected void onPause() {
        // Stops automatic turning while the activity is paused.
        super.onPause();
//停止翻页
        goodImage.stopTurning();
    }

    @Override
    public void handleMsg(int which, BaseData data) {
        if (data == null) {
            return;
        }
        // Responses are told apart by request code: 64 is the item detail, 67 is add to cart and
        // 78 is collect.
        if(which==64){
            // goodsData is stored before the views are filled, because the popups and submitOrder
            // read it later.
            goodsData= (ShopGoodsData) data;
            setLoopView(goodsData);
            initData(goodsData);
            initFragmentTab(goodsData);
        }else if(which==67){
            UserCodeData codeData= (UserCodeData) data;
            if(codeData.code==1){
                ToastUtil.makeText(this, "添加购物车成功", Toast.LENGTH_SHORT).show();
                // Request 67 is sent only from inside the detail popup, so popupWindow has been
                // created by the time this runs.
                popupWindow.dismiss();
            }else{
                ToastUtil.makeText(this, codeData.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }else if(which==78){
            ThumbData thumbData= (ThumbData) data;
            if(thumbData.code==1){
                // The collected state reported by the server decides the next request. If it is
                // collected, the next tap sends 0 to uncollect.
                if(thumbData.getData().getIscolt()==1){
                    collectFlag=0;
                    ToastUtil.makeText(this, "收藏成功！", Toast.LENGTH_SHORT).show();
                }else{
                    collectFlag=1;
                    ToastUtil.makeText(this, "取消收藏！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shop_share:
                //分享
                showPopuwindow();
                break;
            case R.id.shop_buy:
                //立即购买
                if (goodsData == null) return;
                submitFlag = true;
                showDetailPopuwindow();
                break;
            case R.id.shop_car:
                //放入购物车
                if (goodsData == null) return;
                submitFlag = false;
                showDetailPopuwindow();
                break;
            case R.id.shop_detail_back:
                //返回
                finish();
                break;
            case R.id.shop_collect:
                //收藏
                collect();
                break;
            case R.id.shop_detail_car:
                toShopCar();
                break;
            case R.id.shop_submit_layout:
                // The same submit button adds to the cart or moves to order confirmation,
                // depending on which bottom button opened the popup.
                if (!submitFlag) {
                    //放入购物车
                    shopCar();
                } else {
                    //提交订单
                    submitOrder();
                }
                break;
            case R.id.reduce_shop_num:
                // The quantity never drops below 1. At 1 the tap does nothing, and at 3 it becomes
                // 2.
                if (count > 1) {
                    count -= 1;
                    shopNum.setText("" + count);
                }
                break;
            case R.id.increase_shop_Num:
                // There is no upper bound here; the count can go past the displayed stock.
                count += 1;
                shopNum.setText("" + count);
                break;
            case R.id.share_cancel:
                //取消
                sharePopupWindow.dismiss();
                break;
            case R.id.share_weixin:
                //微信分享
                sharePopupWindow.dismiss();
                break;
            case R.id.share_friends_image:
                //朋友圈分享
                sharePopupWindow.dismiss();
                break;
        }
    }

    /**
     * 去购物车
     */
    private void toShopCar() {
        Intent intent = new Intent();
        intent.setClass(this, ShopCarActivity.class);
        startActivity(intent);
    }

    /**
     * 订单提交
     */
    private void submitOrder() {
        // The order screen needs a logged-in user, and a userId of 0 goes to login instead.
        if (mPrefHelper.readInt("userId") != 0) {
            if (specSelected) {
                ShopSubmitData shopSubmitData = setOrderData();
                // The total is the unit price of the chosen spec times the quantity. For example,
                // 12.5 × 3 = 37.5.
                double goprice = gprice * count;
                Intent intent = new Intent();
                intent.putExtra("gid", goodsData.getData().getGid());
                intent.putExtra("gsid", gsid);
                intent.putExtra("gonum", count);
                intent.putExtra("goodsData", goodsData);
                intent.putExtra("goprice", goprice);
                intent.putExtra("shopSubmitData", shopSubmitData);
                intent.setClass(this, ShopSubmitActivity.class);
                startActivity(intent);
            } else {
                ToastUtil.makeText(this, "请选择商品规格！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Wraps the chosen spec, the quantity and the item fields into one ShopOrderData and appends
     * it to the list of a new ShopSubmitData. The order screen receives a one-item list.
     */
    private ShopSubmitData setOrderData() {
        ShopSubmitData data = new ShopSubmitData();
        ShopOrderData shopOrderData = new ShopOrderData();
        shopOrderData.setGid(goodsData.getData().getGid());
        shopOrderData.setGimg2(goodsData.getData().getGimg2());
        shopOrderData.setGmonthsold(goodsData.getData().getGmonthsold());
        shopOrderData.setGsid(gsid);
        shopOrderData.setGsname(gsname);
        shopOrderData.setGsprice(gprice);
        shopOrderData.setCount(count);
        shopOrderData.setGname(goodsData.getData().getGname());
        data.getData().add(shopOrderData);
        return data;
    }

    /**
     * 显示详情布局
     */
    private void showDetailPopuwindow() {
        // Every open inflates a fresh view and creates a new PopupWindow. shopNum and shopgridView
        // are rebound to the new views, and initDetailData starts them with no spec and count 1.
        View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_shop_detail, null);
        ImageView shopImage = (ImageView) view.findViewById(R.id.shop_detail_img);
        TextView shopName = (TextView) view.findViewById(R.id.shop_detail_name);
        TextView shopPrice = (TextView) view.findViewById(R.id.shop_detail_price);
        TextView shopStock = (TextView) view.findViewById(R.id.shop_detail_stock);
        shopgridView = (GridView) view.findViewById(R.id.shop_detail_grid);
        TextView reduceNum = (TextView) view.findViewById(R.id.reduce_shop_num);
        shopNum = (TextView) view.findViewById(R.id.shop_num);
        TextView increaseNum = (TextView) view.findViewById(R.id.increase_shop_Num);
        LinearLayout submitLayout = (LinearLayout) view.findViewById(R.id.shop_submit_layout);
        //页面初始化设置
        String img = goodsData.getData().getGimg2();
        Glide.with(this).load(img).into(shopImage);
        shopName.setText(goodsData.getData().getGname());
        shopPrice.setText("¥" + goodsData.getData().getGnowprice());
        shopStock.setText("库存" + goodsData.getData().getStock());
        reduceNum.setOnClickListener(this);
        increaseNum.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        shopgridView.setOnItemClickListener(mOnitemlistener);
        // The popup fills the screen. A background drawable together with setFocusable(true) lets
        // the back key and outside taps close it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(shopName, Gravity.FILL, 0, 0);

        //对规格表进行设置
        initDetailData();
    }

    /**
     * grid条目点击时记录所选规格
     */
    private AdapterView.OnItemClickListener mOnitemlistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            selected(position, view);
            gsid = goodsData.getData().getSpec().get(position).getGsid();
            gprice = goodsData.getData().getSpec().get(position).getGsprice();
            gsname = goodsData.getData().getSpec().get(position).getGsname();
        }
    };

    private void initDetailData() {
        // Grid taps go through selected(), which is where the chosen spec and specSelected are
        // updated. The new grid shows no spec chosen, as none is.
        specAdapter = new ShopDetailSpecAdapter(goodsData.getData().getSpec(), this);
        specAdapter.setModifyViewInterface(this);
        shopgridView.setAdapter(specAdapter);
        specAdapter.changeSelected(-1);
        count = 1;
        gsid = 0;
        specSelected = false;
    }

    /**
     * 回调处理
     */
    @Override
    public void selected(int position, View itemView) {
        // other is worked out before gsid is overwritten. With gsid 5 selected, a second tap on
        // gsid 5 gives other false and clears the choice. A tap on gsid 7 gives other true and
        // selects 7.
        ShopGoodsData.ShopGoodsBean.ShopSpecs item = (ShopGoodsData.ShopGoodsBean.ShopSpecs) specAdapter.getItem(position);
        // A tap on another spec chooses it; a second tap on the chosen spec clears the choice.
        boolean other = item.getGsid() != gsid;
        gsid = item.getGsid();
        gprice = item.getGsprice();
        gsname = item.getGsname();
        if (!specSelected || other) {
            specSelected = true;
            // The adapter is told the new position before the tapped view is styled, so the grid
            // marks only this spec as chosen.
            specAdapter.changeSelected(position);
            ((TextView) itemView).setBackgroundResource(R.drawable.round_red_shape);
            ((TextView) itemView).setTextColor(getResources().getColor(R.color.white));
        } else {
            specSelected = false;
            ((TextView) itemView).setBackgroundResource(R.drawable.round_shape_gary_corner);
            ((TextView) itemView).setTextColor(getResources().getColor(R.color.text_color_hgray));
        }
    }

    /**
     * 弹出分享页面
     */
    private void showPopuwindow() {
        // The share popup is built fresh on each open, with its three buttons sent to this
        // activity's onClick.
        View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_share_polite, null);
        ImageView shareCancel = (ImageView) view.findViewById(R.id.share_cancel);
        ImageView shareWeixin = (ImageView) view.findViewById(R.id.share_weixin);
        ImageView shareFriend = (ImageView) view.findViewById(R.id.share_friends_image);

        shareCancel.setOnClickListener(this);
        shareWeixin.setOnClickListener(this);
        shareFriend.setOnClickListener(this);

        sharePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sharePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sharePopupWindow.showAtLocation(shareCancel, Gravity.FILL, 0, 0);
    }

    /**
     * Glide's get() blocks until the image loads, so it runs on a new thread. The 50×50
     * center-cropped result goes into myBitmap. An InterruptedException or ExecutionException is
     * printed, and myBitmap is left as it was.
     */
    private void getBitmap(String url) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    myBitmap = Glide.with(ShareShopDetailActivity.this)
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
        new Thread(r).start();

    }

}
