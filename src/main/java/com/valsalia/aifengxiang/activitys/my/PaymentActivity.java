/*
 * Shows the price and order number passed in the launching Intent and lets the user pick Alipay,
 * WeChat Pay or commission, then asks the server for payment data. Each method posts the same uid,
 * id, type and order parameters under its own request code: 45, 49 or 50. handleMsg routes each
 * reply by that code. For 45 it stores the server's order string and runs the Alipay PayTask on a
 * worker thread, which posts its result map back to mHandler. For 49 it builds a WeChat PayReq,
 * and for 50 the server settles the payment itself. After a confirmed success, toActivitys picks
 * the next screen from the launching type.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.valsalia.aifengxiang.AfxApp;
import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.AlipayData;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserCodeData;
import com.valsalia.aifengxiang.data.WxPayData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.PayResult;
import com.valsalia.aifengxiang.util.StringUtil;
import com.valsalia.aifengxiang.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

public class PaymentActivity extends BaseActivity implements View.OnClickListener,HttpListener{
    private TextView payText,priceText,orderText;
    private RadioGroup radioGroup;
    /**
     * Payment category from the Intent, defaulting to 0. It is sent inside strType, blocks
     * commission payment when it is 6, and chooses the destination screen in toActivitys.
     */
    private int type;
    private int userId;
    /**
     * Stays null when the "id" extra is missing or empty.
     */
    private String id;
    private double price;
    private  String order;
    private WxPayData wxPayData;
    private String gscid;
    /**
     * The "type" value sent with every payment request. It is the type alone, or "type,0" when
     * gscid is exactly "0". For example, type 3 with gscid "0" gives "3,0", while type 3 with
     * gscid "7" or no gscid gives "3".
     */
    private String strType;
    /**
     * Tag for Alipay result messages; mHandler never reads msg.what, so it treats every message it
     * gets as an Alipay result.
     */
    private int SDK_PAY_FLAG = 0;
    /**
     * Starts at 0, so Alipay is used if the user never touches the radio group.
     */
    private int PAY_FLAG = 0;//0支付宝1微信 2.佣金
    /**
     * This initial value is never sent: alipay() is only reached from handleMsg, right after this
     * field is overwritten with the server's order string.
     */
    private String orderInfo = "alipay_sdk=alipay-sdk-java-dynamicVersionNo&app_id=YOUR_ALIPAY_APP_ID&biz_content=%7B%22body%22%3A%22%E6%88%91%E6%98%AF%E6%B5%8B%E8%AF%95%E6%95%B0%E6%8D%AE%22%2C%22out_trade_no%22%3A%22111%22%2C%22product_code%22%3A%22QUICK_MSECURITY_PAY%22%2C%22subject%22%3A%22App%E6%94%AF%E4%BB%98%E6%B5%8B%E8%AF%95Java%22%2C%22timeout_express%22%3A%2230m%22%2C%22total_amount%22%3A%220.01%22%7D&charset=utf-8&format=json&method=alipay.trade.app.pay&notify_url=http%3A%2F%2Fshop.example%2Fapi%2Falipay_notify.do&sign=YOUR_SIGNATURE&sign_type=RSA2&timestamp=2018-02-27+10%3A49%3A42&version=1.0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // initData must run before initView, because initView formats price and order into the
        // text views.
        initData();
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    private void initView(){
        payText = (TextView) findViewById(R.id.pay_submit);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        priceText = (TextView) findViewById(R.id.total_price);
        orderText = (TextView) findViewById(R.id.order_number);
        // price defaults to 0 when the extra is missing and is shown through double-to-string
        // concatenation, so 12.5 appears as "¥12.5" and a missing price as "¥0.0".
        priceText.setText("¥"+price);
        payText.setText("确认支付：  ¥"+price);
        orderText.setText("订单号    "+order);
        radioGroup.setOnCheckedChangeListener(mOnCheckdeListener);
        payText.setOnClickListener(this);
    }
    private void initData(){
        if(!StringUtil.isEmpty(getIntent().getStringExtra("id"))){
            id = getIntent().getStringExtra("id");
        }
        type = getIntent().getIntExtra("type",0);
        userId = mPrefHelper.readInt("userId");
        price = getIntent().getDoubleExtra("price",0);
        order = getIntent().getStringExtra("order");
        if(!StringUtil.isEmpty(getIntent().getStringExtra("gscid"))){
            gscid = getIntent().getStringExtra("gscid");
            // Safe to dereference because the empty check above already ran; only the exact string
            // "0" adds gscid to strType.
            if(gscid.equals("0")){
                strType = type+","+gscid;
            }else{
                strType = type+"";
            }
        }else{
            strType = type+"";
        }
    }
    private void aliPayInfo(){
        HttpParams params = new HttpParams();
        params.add("uid",userId);
        // Re-reads the Intent extra with the same test initData used, so id is non-null whenever
        // it is added here.
        if(!StringUtil.isEmpty(getIntent().getStringExtra("id"))){
            params.add("id",id);
        }
        params.add("type",strType);
        params.add("order",order);
        // The reply comes back through handleMsg with request code 45.
        HttpClient.sendRequest(45,null,params,this);
    }
    private void  weixinPayInfo(){
        HttpParams params = new HttpParams();
        params.add("uid",userId);
        if(!StringUtil.isEmpty(getIntent().getStringExtra("id"))){
            params.add("id",id);
        }
        params.add("type",strType);
        params.add("order",order);
        HttpClient.sendRequest(49,null,params,this);
    }
    private void commissionInfo(){
        // Type 6 is refused locally and no request is sent.
        if(type==6){
            ToastUtil.makeText(this,"您好！您的商品不可以选择佣金支付！",Toast.LENGTH_SHORT).show();
        }else{
            HttpParams params = new HttpParams();
            params.add("uid",userId);
            params.add("id",id);
            params.add("type",strType);
            params.add("order",order);
            HttpClient.sendRequest(50,null,params,this);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pay_submit:
                // Any PAY_FLAG other than 0 or 1 falls through to commission payment.
                if(PAY_FLAG==0){
                    aliPayInfo();
                }else if(PAY_FLAG==1){
                    weixinPayInfo();
                }else{
                    commissionInfo();
                }
                break;
        }
    }
    private void wxPay(){
        ((AfxApp)getApplication()).type = type;
        wxPaytype = 0;
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = "YOUR_WECHAT_PARTNER_ID";
        // The prepay id, nonce, timestamp and sign come from the reply to request 49, so wxPayData
        // must already be set; handleMsg guarantees this by calling wxPay only after assigning it.
        request.prepayId= wxPayData.getData().getWxpay().getPrepayid();
        request.nonceStr= wxPayData.getData().getWxpay().getNoncestr();
        request.timeStamp= wxPayData.getData().getWxpay().getTimestamp();
        request.packageValue = "Sign=WXPay";
        request.sign= wxPayData.getData().getWxpay().getSign();
        request.extData			= "app data"; // optional
        ToastUtil.makeText(this, "正常调起支付", Toast.LENGTH_SHORT).show();
        api.sendReq(request);
    }
    private void alipay(){
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PaymentActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // The result map travels in msg.obj, because the toast and navigation must happen
                // on the main thread, not on this worker thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);

            String resultInfo = payResult.getResultStatus();
            // Only resultStatus "9000" counts as success and leads to toActivitys; any other
            // status shows the failure toast and the user stays on this screen.
            if (TextUtils.equals(resultInfo, "9000")) {
                ToastUtil.makeText(PaymentActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                toActivitys();
            } else {
                ToastUtil.makeText(PaymentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        };
    };

    private RadioGroup.OnCheckedChangeListener mOnCheckdeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the group's current checked id rather than the checkedId argument; ids outside
            // the three cases leave PAY_FLAG unchanged.
            switch (group.getCheckedRadioButtonId()){
                case R.id.pay_alipay:
                    PAY_FLAG = 0;
                    break;
                case R.id.pay_weixin:
                    PAY_FLAG = 1;
                    break;
                case R.id.pay_commission_checkbox:
                        PAY_FLAG =2;
                    break;
            }
        }
    };
    @Override
    public void handleMsg(int requestCode, BaseData baseData) {
        // A null reply is dropped with no message to the user.
        if(baseData == null){
            return;
        }
        if(requestCode == 45){//获取支付宝支付信息
            AlipayData alipayData = (AlipayData) baseData;
            // Only code 1 starts the Alipay flow; any other code does nothing visible.
            if(alipayData.code == 1){
                orderInfo = alipayData.getData().getAlipay();
                alipay();
            }
        }else if(requestCode == 49){//微信支付信息
            wxPayData = (WxPayData) baseData;
            // Here only code 0 is treated as an error; every other code launches WeChat Pay.
            if(wxPayData.code == 0){//错误码
                ToastUtil.makeText(this,wxPayData.getMessage(),Toast.LENGTH_SHORT).show();
            }else{
                wxPay();
            }
        }else if(requestCode==50){//佣金支付
            UserCodeData codeData = (UserCodeData) baseData;
            // The server's message is shown whatever the outcome, and navigation happens only on
            // code 1.
            ToastUtil.makeText(this,codeData.getMessage(),Toast.LENGTH_SHORT).show();
            if(codeData.code==1){
                toActivitys();
            }
        }
    }
    private void toActivitys(){
        // Types other than 3 to 6, including the default 0, leave the user on this screen after a
        // successful payment.
        switch (type){
            case 3:
                toShop();
                break;
            case 4:
                toCounpns();
                break;
            case 5:
                toOffline();
                break;
            case 6:
                toFast();
                break;
        }
    }

    /**
     * 跳转到优惠券
     */
    private  void toCounpns(){
        Intent intent = new Intent();
        intent.setClass(this,MainActivity.class);
        // MainActivity gets the tab to open through the "TabFlag" extra.
        intent.putExtra("TabFlag","couponFragmet");
        startActivity(intent);
        // Each destination finishes this activity, so pressing back does not return to a paid
        // order's payment screen.
        finish();

    }

    /**
     * 跳转到线下活动
     */
    private void toOffline(){
        Intent intent = new Intent();
        intent.setClass(this,MyActionsActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转到全部订单
     */
    private void toShop(){
        Intent intent = new Intent();
        intent.setClass(this,OrdersActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转到极速订单
     */
    private void toFast(){
        Intent intent = new Intent();
        intent.setClass(this,MyFastedOrderActivity.class);
        startActivity(intent);
        finish();
    }
}
