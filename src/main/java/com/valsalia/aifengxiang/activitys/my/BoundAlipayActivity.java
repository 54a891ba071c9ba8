/*
 * Binds an Alipay account to the user by phone number and SMS code. Tapping the get-code text
 * validates the phone, sends request 1 and starts a 90-second countdown, and TIMER_FLAG blocks
 * repeat requests while it runs. Tapping submit validates the phone and code, then sends request
 * 32 with the phone number as the Alipay account. handleMsg reports both replies and, on a
 * successful bind, updates the cached user data and closes the screen.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.BoundAlipayData;
import com.valsalia.aifengxiang.data.UserCodeData;
import com.valsalia.aifengxiang.data.UserData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.StringUtil;
import com.valsalia.aifengxiang.util.ToastUtil;

/**
 * 绑定支付宝
 */
public class BoundAlipayActivity extends BaseActivity implements View.OnClickListener, HttpListener {
    private MyCountDownTimer mCountDownTimer;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeText;
    private TextView submitText;

    /**
     * Static, so its value outlives any single instance of this screen; getPhoneCode sets it when
     * a code is requested and only the timer's onFinish clears it.
     */
    private static boolean TIMER_FLAG = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_alipay);

        initView();
    }

    private void initView() {
        phoneEdit = (EditText) findViewById(R.id.alipay_phone_edit);
        codeEdit = (EditText) findViewById(R.id.alipay_code_edit);
        getCodeText = (TextView) findViewById(R.id.alipay_getcode_text);
        submitText=(TextView)findViewById(R.id.alipay_text);
        submitText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.alipay_text:
                submit();
                break;
            case R.id.alipay_getcode_text:
                getPhoneCode();
                break;
        }
    }

    /**
     * 安全验证
     */
    private void getPhoneCode() {
        String phone = phoneEdit.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (false == StringUtil.isMobile(phone)) {
            ToastUtil.makeText(this, "手机输入格式不对！", Toast.LENGTH_SHORT).show();
        } else if (!TIMER_FLAG) {
            TIMER_FLAG = true;
            // The request and the countdown start together before any reply, so the get-code text
            // stays locked even if the server rejects the number.
            getCodeRequest();
            getCode();
        }
    }

    /**
     * 获取验证码
     */
    private void getCodeRequest() {
        HttpParams params = new HttpParams();
        params.add("phone", phoneEdit.getText().toString());
        HttpClient.sendRequest(1, params, this);
    }
    /**
     * 绑定支付宝
     */
    private void boundAlipayRequest() {
        HttpParams params = new HttpParams();
        params.add("uid", mPrefHelper.readInt("userId"));
        // The phone number is sent as the Alipay account value together with the typed code.
        params.add("ualipay", phoneEdit.getText().toString());
        params.add("code", codeEdit.getText().toString());
        HttpClient.sendRequest(32, params, this);
    }

    /**
     * 提交
     */
    private void submit() {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (false == StringUtil.isMobile(phone)) {  //手机格式验证
            ToastUtil.makeText(this, "手机输入格式不对！", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(code)) {
            ToastUtil.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (phone.length() != 11) {
            ToastUtil.makeText(this, "手机输入格式不对！", Toast.LENGTH_SHORT).show();
        } else {
            boundAlipayRequest();
        }
    }

    /**
     * 验证码倒计时
     */
    private void getCode() {
        // 90000 ms counted in 1000 ms steps, so onTick fires about once a second for roughly 90
        // seconds.
        mCountDownTimer = new MyCountDownTimer(90000, 1000);
        mCountDownTimer.start();            //开始计时
    }

    @Override
    public void handleMsg(int reqId, BaseData data) {
        if (data == null) return;
        if (reqId == 1) {
            UserCodeData codeData = (UserCodeData) data;
            // Only a reply code of 0 is shown; any other code produces no message.
            if (codeData.code == 0) {
                ToastUtil.makeText(this, codeData.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if(reqId==32){
            BoundAlipayData boundAlipayData=(BoundAlipayData)data ;
            // On success the number is saved under account and written into the cached UserData's
            // ualipay, and the object is then stored back under userData before the screen closes.
            if(boundAlipayData.code==1){
                mPrefHelper.save("account",phoneEdit.getText().toString());
                UserData userData= (UserData) mPrefHelper.getObjectFromShare("userData");
                userData.getData().setUalipay(phoneEdit.getText().toString());  //本地存储中修改支付宝号
                mPrefHelper.setObjectToShare(userData,"userData");
                ToastUtil.makeText(this,"绑定支付宝成功！",Toast.LENGTH_SHORT).show();
                finish();
            }else{
                ToastUtil.makeText(this,boundAlipayData.message,Toast.LENGTH_SHORT).show();
            }
        }
    }


    /*
   * 计时器
   */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 89500 ms left shows 剩余89s.
            getCodeText.setText("剩余" + (millisUntilFinished / 1000) + "s ");
            getCodeText.setTextColor(getResources().getColor(R.color.text_color_gray));
        }

        @Override
        public void onFinish() {
            getCodeText.setText("获取验证码");
            // Clearing the flag here is what lets getPhoneCode send a new request.
            TIMER_FLAG = false;
        }
    }
}
