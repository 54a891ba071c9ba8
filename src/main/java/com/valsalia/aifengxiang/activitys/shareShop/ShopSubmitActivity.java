/*
 * Drives checkout for a list of cart items. The screen reads the items, a postage flag and a type
 * from the launching Intent, totals the count and price, and lists the items through an adapter.
 * At creation it sends two HttpClient requests, one for the user's default address and one for
 * usable coupons, and handleMsg fills in the address block or the coupon row when the replies
 * arrive. Choosing an address or a coupon happens in screens started for result, and
 * onActivityResult applies what they return. Confirming posts the order as JSON on a worker thread
 * and, on success, opens the payment screen with the new order id.
 */
package com.valsalia.aifengxiang.activitys.shareShop;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.my.CouponsActivity;
import com.valsalia.aifengxiang.activitys.my.GoodsAddressActivity;
import com.valsalia.aifengxiang.activitys.my.PaymentActivity;
import com.valsalia.aifengxiang.activitys.shareShop.adapter.ShopSubmitAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.GoodsAddressData;
import com.valsalia.aifengxiang.data.ShopAddressData;
import com.valsalia.aifengxiang.data.ShopConfirmBean;
import com.valsalia.aifengxiang.data.ShopConfirmData;
import com.valsalia.aifengxiang.data.ShopOrderData;
import com.valsalia.aifengxiang.data.ShopSubmitData;
import com.valsalia.aifengxiang.data.UserCoupnsData;
import com.valsalia.aifengxiang.data.UserReceiveData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.ToastUtil;
import com.valsalia.aifengxiang.view.MyListView;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品提交订单页面
 */
public class ShopSubmitActivity extends BaseActivity implements View.OnClickListener, HttpListener {
    private TextView nameText;
    private TextView addressText;
    private TextView phoneText;
    private RelativeLayout userLayout;
    private MyListView listView;
    private EditText messageEdit;
    private TextView numberText;
    private TextView priceText;
    private TextView totalText;
    private RelativeLayout addLayout;
    private TextView confirmText;
    private int count;
    /**
     * Grand total on screen. initViewData rebuilds it, a picked coupon lowers it, and submit puts
     * it into every order item and passes it to the payment screen.
     */
    private double totalPrice;
    private ShopSubmitAdapter adapter;
    /**
     * Read from the launching Intent; the coupon row is shown only when this is 1.
     */
    private int type;
    private ShopSubmitData shopSubmitData;
    private ShopConfirmData listData;
    /**
     * Address sent with the order, set either from the server's default address or from the
     * address picker.
     */
    private int addressId;
    /**
     * Comma-joined item ids built by submit for the payment screen.
     */
    private String goodId = "";
    private String gscid = "";
    private double price;
    private TextView couponText;
    /**
     * Last coupon reply, handed to the coupon screen; it stays null until request 86 answers with
     * a non-null result.
     */
    private UserCoupnsData coupnsData;
    private RelativeLayout couponsLayout;
    /**
     * When this is 0, orders under 29 get 6 added in initViewData.
     */
    private int postage;

    /**
     * 页面初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        postage = getIntent().getIntExtra("postage", 0);
        // The item list in this object drives the totals, the adapter and the order body.
        shopSubmitData = (ShopSubmitData) getIntent().getSerializableExtra("shopSubmitData");
        setContentView(R.layout.activity_shop_submit);
        initView();
        // initViewData must run before getAvailCoupons, because the coupon request sends the
        // computed totalPrice as its price.
        initViewData();
        initGoodsData();
        getAddress();
        getAvailCoupons();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        nameText = (TextView) findViewById(R.id.submit_name);
        addressText = (TextView) findViewById(R.id.submit_address);
        phoneText = (TextView) findViewById(R.id.submit_phone);
        userLayout = (RelativeLayout) findViewById(R.id.submit_info_lyaout);
        listView = (MyListView) findViewById(R.id.submit_listview);
        messageEdit = (EditText) findViewById(R.id.message_edit);
        numberText = (TextView) findViewById(R.id.submit_num);
        priceText = (TextView) findViewById(R.id.submit_price);
        totalText = (TextView) findViewById(R.id.submit_totoal_price);
        addLayout = (RelativeLayout) findViewById(R.id.submit_add_layout);
        confirmText = (TextView) findViewById(R.id.confirm_text);
        couponsLayout = (RelativeLayout) findViewById(R.id.coupons_layout);
        couponText = (TextView) findViewById(R.id.coupon_price);
        // All four clickable views route to onClick, which picks the action by view id.
        couponsLayout.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    /**
     * 初始化商品列表
     */
    private void initGoodsData() {
        adapter = new ShopSubmitAdapter(shopSubmitData.getData(),this);
        listView.setAdapter(adapter);
    }

    /**
     * 初始化页面数据
     */
    private void initViewData() {
        totalPrice = 0;
        count = 0;
        // Sums quantity and quantity times unit price per item, e.g. items 2×10.5 and 1×5 give
        // count 3 and total 26.0.
        for (int i = 0; i < shopSubmitData.getData().size(); i++) {
            ShopOrderData data = shopSubmitData.getData().get(i);
            count = count + data.getCount();
            totalPrice = totalPrice + data.getCount() * data.getGsprice();
        }
        // Continuing the example with postage 0: 26.0 is under 29, so the user is told and the
        // total becomes 32.0.
        if (postage == 0 && totalPrice<29){
            ToastUtil.makeText(this, "抱歉！未满29元，邮费加6元！", Toast.LENGTH_SHORT).show();
            totalPrice = totalPrice+6;
        }
        // Rounds to two decimals, half up, e.g. 31.456 becomes 31.46.
        totalPrice = new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        numberText.setText("共" + count + "件商品");
        priceText.setText("小计：  ¥" + totalPrice);
        totalText.setText("¥" + totalPrice);
    }

    /**
     * 商品优惠卷
     */
    private void getAvailCoupons() {
        int uid = mPrefHelper.readInt("userId");
        int gid = getIntent().getIntExtra("gid", 0);
        HttpParams params = new HttpParams();
        params.add("uid", uid);
        params.add("gid", gid);
        // The price sent is the postage-adjusted, rounded total from initViewData.
        params.add("price", totalPrice + "");
        HttpClient.sendRequest(86, params, this);
    }

    /**
     * 从服务器获取默认的地址
     */
    private void getAddress() {
        HttpParams params = new HttpParams();
        int id = mPrefHelper.readInt("userId");
        params.add("uid", id);
        // The reply comes back to handleMsg with what == 69.
        HttpClient.sendRequest(69, params, this);
    }

    /**
     * 根据地址数据显示
     */
    private void initViewData(ShopAddressData data) {
        // Fills the address block from the server's default-address reply; initData does the same
        // for an address chosen in the picker.
        addressId = data.getData().getUaid();
        nameText.setText("收货人：" + data.getData().getUaname());
        String address = data.getData().getUaprovince() + data.getData().getUacity() + data.getData().getUadetail();
        phoneText.setText(data.getData().getUaphone());
        addressText.setText("收货地址：" + address);
    }

    /**
     * 显示地址信息
     */
    private void initData(GoodsAddressData.GoodsAddressBean bean) {
        addressId = bean.getUaid();
        nameText.setText("收货人：" + bean.getUaname());
        String address = bean.getUaprovince() + bean.getUacity() + bean.getUadetail();
        phoneText.setText(bean.getUaphone());
        addressText.setText("收货地址：" + address);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The add-address layout and the existing address block both open the picker, so a shown
        // address can also be replaced.
        switch (v.getId()) {
            case R.id.confirm_text://确认
                submitInfo();
                break;
            case R.id.submit_add_layout://添加地址布局
            case R.id.submit_info_lyaout:
                addAddress();
                break;
            case R.id.coupons_layout://优惠卷
                toCoupons();
                break;
        }
    }

    /**
     * 提交订单信息
     */
    private void submitInfo() {
        // The add-address layout is visible only while no address has been shown, so it serves as
        // the missing-address check before an order is sent.
        if (addLayout.getVisibility() == View.VISIBLE) {
            ToastUtil.makeText(this,"请添加地址！",Toast.LENGTH_SHORT).show();
        } else {
            submit();
        }
    }

    /**
     * 跳转到收货地址页面
     */
    private void addAddress() {
        Intent intent = new Intent();
        intent.setClass(this, GoodsAddressActivity.class);
        // Request code 110 is matched in onActivityResult to read the chosen address.
        startActivityForResult(intent, 110);
    }

    /**
     * 跳转到优惠卷页面
     */
    private void toCoupons() {
        Intent intent = new Intent();
        intent.setClass(this, CouponsActivity.class);
        intent.putExtra("coupnsData", coupnsData);
        // The coupon screen gets the last coupon reply and type 1; its result returns under
        // request code 111.
        intent.putExtra("type", 1);
        startActivityForResult(intent, 111);
    }

    @Override
    public void handleMsg(int what, BaseData baseData) {
        // A null reply is dropped, so the layouts keep their current visibility.
        if (baseData == null) return;
        if (what == 69) {//获取用户地址
            ShopAddressData data = (ShopAddressData) baseData;
            // Code 1 shows the returned address; any other code hides the address block and shows
            // the add-address prompt.
            if (data.code == 1) {
                userLayout.setVisibility(View.VISIBLE);
                addLayout.setVisibility(View.GONE);
                initViewData(data);
            } else {
                userLayout.setVisibility(View.GONE);
                addLayout.setVisibility(View.VISIBLE);
            }
        } else if (what == 86) {//获取商品可用优惠卷
            coupnsData = (UserCoupnsData) baseData;
            // The row shows the number of usable coupons only for code 1 and type 1; otherwise its
            // visibility is left unchanged.
            if (coupnsData.code == 1 && type==1) {
                couponText.setText(coupnsData.getData().size() + "个可用");
                couponsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * State from the last coupon pick. couponsId stays 0 until a coupon is returned, and submit
     * uses 0 to build items without a coupon.
     */
    private boolean couponFlag;
    private int couponsId;
    private double couponPrice;

    /**
     * 从收货地址或优惠卷页面返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, so the current address and total stay.
        if (resultCode == RESULT_OK) {
            if (requestCode == 110) {
                GoodsAddressData.GoodsAddressBean addressBean = (GoodsAddressData.GoodsAddressBean) data.getSerializableExtra("addressData");
                userLayout.setVisibility(View.VISIBLE);
                addLayout.setVisibility(View.GONE);
                initData(addressBean);
            } else if (requestCode == 111) {
                // Rebuilds the undiscounted total first, so picking another coupon replaces the
                // previous discount instead of adding to it.
                initViewData();
                couponsId = data.getIntExtra("id", 0);
                couponPrice = data.getDoubleExtra("price", 0);
                // If the extra is missing, the flag defaults to true.
                couponFlag = data.getBooleanExtra("couponFlag", true);
                if (couponFlag) {
                    couponPrice = couponPrice + 50;
                }
                //计算优惠后的价格
                totalPrice = totalPrice - couponPrice;
                couponText.setText("-" + couponPrice);
                priceText.setText("小计：  ¥" + totalPrice);
                totalText.setText("¥" + totalPrice);
            }
        }
    }

    /**
     * 提交订单信息到后台接口
     */
    private void submit() {
        // Cleared so that each confirm tap rebuilds the id strings instead of appending to the
        // previous ones.
        goodId = "";
        gscid = "";
        List<ShopConfirmBean> list = new ArrayList<>();
        for (int i = 0; i < shopSubmitData.getData().size(); i++) {
            price = (shopSubmitData.getData().get(i)).getCount() * (shopSubmitData.getData().get(i)).getGsprice();
            goodId = goodId + shopSubmitData.getData().get(i).getGid() + ",";
            gscid = gscid + shopSubmitData.getData().get(i).getGscid() + ",";
            ShopConfirmBean bean;
            // A coupon id goes into each item only after a coupon has been picked; the amount in
            // each bean is the whole order's totalPrice.
            if (couponsId != 0) {
                bean = new ShopConfirmBean(shopSubmitData.getData().get(i).getGid(), shopSubmitData.getData().get(i).getGsid(), shopSubmitData.getData().get(i).getCount(), totalPrice,couponsId);
            } else {
                bean = new ShopConfirmBean(shopSubmitData.getData().get(i).getGid(), shopSubmitData.getData().get(i).getGsid(), shopSubmitData.getData().get(i).getCount(), totalPrice);
            }
            list.add(bean);
        }
        // The stored user id is sent in the request body's footer field.
        int gafooter = mPrefHelper.readInt("userId");
        String gaorder = messageEdit.getText().toString();
        // Drops the trailing comma, e.g. "12,15," becomes "12,15"; goodId keeps its trailing
        // comma.
        int index = gscid.lastIndexOf(",");
        gscid = gscid.substring(0,index);
        listData = new ShopConfirmData(addressId, gafooter, gaorder, list);
        // The HTTP call runs on a separate thread, since Android does not allow network access on
        // the main thread.
        Runnable submitData = new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("https://shop.example/app_goods_pay.do");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");//POST提交方法字符串大写
                    //发送POST请求必须设置允许输出
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    //不使用缓存
                    conn.setUseCaches(false);
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    conn.setRequestProperty("accept", "application/json");
//                    数据头
                    Gson gson = new Gson();
                    // The length header and the body both come from serializing the same listData,
                    // so the declared length matches the bytes written.
                    conn.setRequestProperty("Content-Length", String.valueOf(gson.toJson(listData).getBytes().length));
//                    输出流
                    OutputStream out = conn.getOutputStream();
                    out.write(gson.toJson(listData).getBytes());
                    out.flush();
                    out.close();
                    Log.d("hlhupload", "doJsonPost: conn" + conn.getResponseCode());
//                 从服务器获得回答的内容
                    if (conn.getResponseCode() == 200) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        String readLine = null;
                        UserReceiveData responds = null;
                        StringBuffer response = new StringBuffer("");
                        // Each line is URL-decoded and parsed, so responds holds the parse of the
                        // last line, while response collects the full text for printing.
                        while ((readLine = reader.readLine()) != null) {
                            readLine = URLDecoder.decode(readLine, "utf-8");
                            responds = gson.fromJson(readLine, UserReceiveData.class);
                            response.append(readLine);
                        }
                        System.out.println(response);
                        if (responds.code==1){
                            Intent intent = new Intent();
                            intent.putExtra("id",goodId);
                            intent.putExtra("type",3);
                            intent.putExtra("gscid",gscid);
                            // The payment screen receives the total after any coupon, the ids
                            // joined above, and the order id from the reply.
                            intent.putExtra("price",totalPrice);
                            intent.putExtra("order",responds.getData().getGoid());
                            intent.setClass(ShopSubmitActivity.this, PaymentActivity.class);
                            startActivity(intent);
                        }else {
                            ToastUtil.makeText(ShopSubmitActivity.this, responds.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        // Each confirm tap starts a new thread with its own request.
        new Thread(submitData).start();
    }
}
