/*
 * Sells a membership plan and pays for it by Alipay or WeChat. Tapping a plan sets the amount and
 * type code. Tapping the pay row asks the server for order data for that type: request 88 for
 * Alipay or 89 for WeChat, chosen by the radio group. PayTask runs the Alipay order string on a
 * worker thread and its result returns to mHandler; a success status sends request 90, whose
 * code-1 reply marks the cached user as a member and finishes with RESULT_OK. The WeChat branch
 * builds a PayReq from reply 89 and passes it to api.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.AlipayData;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserData;
import com.valsalia.aifengxiang.data.UserMemberData;
import com.valsalia.aifengxiang.data.WxPayData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.PayResult;
import com.valsalia.aifengxiang.util.ToastUtil;
import com.valsalia.aifengxiang.view.CircleCrop;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

/**
 * 成为会员支付界面
 */
public class MemberPaymentActivity extends BaseActivity implements View.OnClickListener, HttpListener {
    private LinearLayout monthLayout, yearLayout, quarterLayout;
    private LinearLayout payLayout;
    private TextView monthText, quarterText, yearText;
    private TextView nameText, payMoenyText;
    private ImageView imageView;
    private RadioGroup radioGroup;
    /**
     * The starting values match the quarter plan (18, type "2"), so paying without tapping a plan
     * buys a quarter. money only feeds the displayed text; the server gets just type.
     */
    private int money = 18;
    /**
     * Plan code sent as "type" with requests 88 and 89: "1" month, "2" quarter, "3" year, set in
     * onClick.
     */
    private String type = "2";
    private String orderInfo;
    private WxPayData wxPayData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_payment);
        initView();
        initListener();
        initViewData();
    }

    private void initView() {
        monthLayout = (LinearLayout) findViewById(R.id.month_layout);
        yearLayout = (LinearLayout) findViewById(R.id.year_layout);
        quarterLayout = (LinearLayout) findViewById(R.id.quarter_layout);
        payMoenyText = (TextView) findViewById(R.id.pay_moeny_text);
        payLayout = (LinearLayout) findViewById(R.id.pay_layout);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        monthText = (TextView) findViewById(R.id.month_price);
        quarterText = (TextView) findViewById(R.id.quarter_price);
        yearText = (TextView) findViewById(R.id.year_price);
        imageView = (ImageView) findViewById(R.id.user_head_image);
        nameText = (TextView) findViewById(R.id.user_name);
        // Draws the three reference prices struck through.
        monthText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        quarterText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        yearText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void initListener() {
        monthLayout.setOnClickListener(this);
        yearLayout.setOnClickListener(this);
        quarterLayout.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(mOnCheckdeListener);
    }

    private void initViewData() {
        // Needs a UserData cached under "userData". Its head image URL and name fill the header,
        // and Glide crops the image to a circle, falling back to head_image if loading fails.
        UserData userData = (UserData) mPrefHelper.getObjectFromShare("userData");
        String head = userData.getData().getUheadimg();
        String name = userData.getData().getUname();
        nameText.setText(name);
        Glide.with(this).load(head).error(R.mipmap.head_image).transform(new CircleCrop(this)).into(imageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.month_layout:
                monthLayout.setBackgroundResource(R.drawable.round_member_selected);
                quarterLayout.setBackgroundResource(R.drawable.round_gray_line_shape);
                yearLayout.setBackgroundResource(R.drawable.round_gray_line_shape);
                money = 8;
                type = "1";
                break;
            case R.id.quarter_layout:
                monthLayout.setBackgroundResource(R.drawable.round_gray_line_shape);
                quarterLayout.setBackgroundResource(R.drawable.round_member_selected);
                yearLayout.setBackgroundResource(R.drawable.round_gray_line_shape);
                money = 18;
                type = "2";
                break;
            case R.id.year_layout:
                monthLayout.setBackgroundResource(R.drawable.round_gray_line_shape);
                quarterLayout.setBackgroundResource(R.drawable.round_gray_line_shape);
                yearLayout.setBackgroundResource(R.drawable.round_member_selected);
                money = 60;
                type = "3";
                break;
            case R.id.pay_layout:
                // PAY_FLAG stays 0 until the user picks WeChat in the radio group, so Alipay is
                // the default method.
                if (PAY_FLAG == 0) {//支付宝支付
                    aliPayInfo();
                } else if (PAY_FLAG == 1) {//微信支付
                    weixinPayInfo();
                }
                break;
        }
        // Runs after every click, including the pay click, so the label always shows the current
        // plan; e.g. the year plan gives "需支付： 60元".
        payMoenyText.setText("需支付： " + money + "元");
    }

    private void aliPayInfo() {
        int uid = mPrefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        params.add("uid", uid);
        params.add("type", type);
        HttpClient.sendRequest(88, null, params, this);
    }

    private void weixinPayInfo() {
        int uid = mPrefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        params.add("uid", uid);
        params.add("type", type);
        HttpClient.sendRequest(89, null, params, this);
    }

    /**
     * 支付成功,更新会员状态
     */
    private void memberInfo() {
        int uid = mPrefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        params.add("uid", uid);
        HttpClient.sendRequest(90, params, this);
    }

    /**
     * 0 means Alipay and 1 means WeChat; only mOnCheckdeListener changes it.
     */
    private int PAY_FLAG = 0;
    private RadioGroup.OnCheckedChangeListener mOnCheckdeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the group's checked id rather than the checkedId argument; any id other than
            // the two buttons leaves PAY_FLAG unchanged.
            int id = group.getCheckedRadioButtonId();
            switch (id) {
                case R.id.pay_alipay://支付宝选择
                    PAY_FLAG = 0;
                    break;
                case R.id.pay_weixin://微信选择
                    PAY_FLAG = 1;
                    break;
            }
        }
    };

    @Override
    public void handleMsg(int what, BaseData data) {
        if (data == null) {
            return;
        }
        switch (what) {
            case 88:
                AlipayData alipayData = (AlipayData) data;
                // Only code 1 starts payment; any other reply is dropped without a message.
                if (alipayData.code == 1) {
                    orderInfo = alipayData.getData().getAlipay();
                    alipay();
                }
                break;
            case 89:
                wxPayData = (WxPayData) data;
                // The WeChat reply is tested the other way round: code 0 shows the server message,
                // and any other code goes on to payment.
                if (wxPayData.code == 0) {
                    ToastUtil.makeText(this, wxPayData.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    wxPaytype = 1;
                    wxPay();
                }
                break;

            case 90:
                UserMemberData userMemberData = (UserMemberData) data;
                // Sets uflash to 1 on the cached UserData and writes it back, so code reading
                // "userData" later sees the member state; RESULT_OK then tells the caller that
                // payment went through.
                if (userMemberData.code == 1) {
                    UserData userData = (UserData) mPrefHelper.getObjectFromShare("userData");
                    userData.getData().setUflash(1);
                    mPrefHelper.setObjectToShare(userData, "userData");
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
                break;
        }

    }

    /**
     * 微信支付
     */
    private void wxPay() {
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = "YOUR_WECHAT_PARTNER_ID";
        // prepayid, noncestr, timestamp and sign are copied unchanged from reply 89, while
        // packageValue is the fixed "Sign=WXPay" string.
        request.prepayId = wxPayData.getData().getWxpay().getPrepayid();
        request.nonceStr = wxPayData.getData().getWxpay().getNoncestr();
        request.timeStamp = wxPayData.getData().getWxpay().getTimestamp();
        request.packageValue = "Sign=WXPay";
        request.sign = wxPayData.getData().getWxpay().getSign();
        request.extData = "app data";
        ToastUtil.makeText(this, "正常调起支付", Toast.LENGTH_SHORT).show();
        api.sendReq(request);
    }


    /**
     * The only message code mHandler receives; handleMessage does not check what.
     */
    private int SDK_PAY_FLAG = 0;


    /**
     * 支付宝接入
     */
    private void alipay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MemberPaymentActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs on a worker
                // thread; the result map goes to mHandler so the UI work happens on the main
                // thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    // 支付宝返回结果mHandler
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // mHandler is built with the no-argument constructor while the activity is created, so it
        // binds to the main thread's looper and this method runs on the UI thread.
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultInfo, "9000")) {
                ToastUtil.makeText(MemberPaymentActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                // Only a success status reaches request 90; any other status just shows the
                // failure toast and leaves the screen open for another try.
                memberInfo();
            } else {
                ToastUtil.makeText(MemberPaymentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
