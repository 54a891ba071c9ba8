/*
 * Lets the user change their phone number using an SMS verification code. Tapping the code button
 * validates the number, sends request 1 and starts a 90-second countdown that blocks further code
 * requests until it ends. Tapping submit validates number and code, then sends request 31 with the
 * stored user id. Both taps are refused with a toast while mApp reports the network closed, and
 * handleMsg tells the two replies apart by request type.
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
import com.valsalia.aifengxiang.data.ModifyPhoneData;
import com.valsalia.aifengxiang.data.UserCodeData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.StringUtil;
import com.valsalia.aifengxiang.util.ToastUtil;

/**
 * 修改手机号
 */

public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener,HttpListener {
    private EditText phoneEdit,codeEdit;
    private TextView getCodeText,submitText;

    /**
     * Static, so one flag is shared by every instance of this activity; it is set when a code is
     * requested and cleared only by the timer's onFinish, and while it is true further taps on the
     * code button do nothing.
     */
    private static boolean TIMER_FLAG = false;
    private MyCountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        initView();
    }
    private void initView() {
        phoneEdit = (EditText) findViewById(R.id.modify_phone_edit);
        codeEdit = (EditText) findViewById(R.id.modify_code_edit);

        getCodeText = (TextView) findViewById(R.id.modify_getcode_text);
        submitText = (TextView) findViewById(R.id.modify_submit);
        submitText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The network check runs before either action, so no validation or request happens while
        // the network is off.
        if (!mApp.mNetOpened) {
            ToastUtil.makeText(mApp, "网络设备关闭，请打开网络设备", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.modify_submit:
                submit();
                break;
            case R.id.modify_getcode_text:
                getPhoneCode();
                break;
        }
    }

    /**
     * 提交修改
     */
    private void submit(){
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        // Checks run in order and only the first failure is shown: empty phone, format by
        // isMobile, empty code, then exact length 11; for example a valid 11-digit number with an
        // empty code only reports the missing code.
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
        } else if(!StringUtil.isMobile(phone)){
            ToastUtil.makeText(this, "手机输入格式不对！", Toast.LENGTH_SHORT).show();
        }else if(StringUtil.isEmpty(code)){
            ToastUtil.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
        }else if (phone.length()!=11){
            ToastUtil.makeText(this, "手机输入格式不对！", Toast.LENGTH_SHORT).show();
        }
        else {
            modifyRequest();
        }
    }

    /**
     * 请求修改手机号
     */
    private void modifyRequest(){
        HttpParams params = new HttpParams();
        params.add("uid",mPrefHelper.readInt("userId"));
        // The fields are read again here; submit checked them on the same tap, so the values
        // match.
        params.add("uphone",phoneEdit.getText().toString());
        params.add("code",codeEdit.getText().toString());
        HttpClient.sendRequest(31,params,this);
    }

    /**
     * 获取验证码的点击事件
     */
    private void getPhoneCode() {
        String phone = phoneEdit.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
        } else if(!StringUtil.isMobile(phone)){
            ToastUtil.makeText(this, "手机输入格式不对！", Toast.LENGTH_SHORT).show();
        }else if(!TIMER_FLAG){
            // The flag is set before the request, so a second tap during the countdown is ignored
            // whatever the request returns.
            TIMER_FLAG = true;
            getCodeRequest();
            getCode();
        }
    }

    /**
     * 请求验证码
     */
    private void getCodeRequest(){
        HttpParams params = new HttpParams();
        params.add("phone",phoneEdit.getText().toString());
        HttpClient.sendRequest(1,params,this);
    }
    private void getCode() {
        // 90000 ms counted down in 1000 ms steps gives a 90-second wait with the label updated
        // about once a second.
        mCountDownTimer = new MyCountDownTimer(90000, 1000);
        mCountDownTimer.start();
    }

    /**
     * 验证码计时器
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division drops the fraction, so 45300 ms left shows 剩余45s.
            getCodeText.setText("剩余" + millisUntilFinished / 1000 + "s ");
        }

        @Override
        public void onFinish() {

            getCodeText.setText("获取验证码");
            TIMER_FLAG = false;
        }
    }

    @Override
    public void handleMsg(int type, BaseData data) {
        if(data == null){
            return;
        }
        if(type == 1){
            UserCodeData codeData = (UserCodeData) data;
            // Only a failed code request (code 0) is reported, with the server's message; success
            // is silent.
            if(codeData.code == 0){
                ToastUtil.makeText(this, codeData.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }else if(type == 31){
            ModifyPhoneData modifyPhoneData = (ModifyPhoneData) data;
            // Code 1 confirms the change and closes the screen; any other code shows the server's
            // message and keeps the form open.
            if(modifyPhoneData.code == 1){
                ToastUtil.makeText(this, "修改手机号成功！", Toast.LENGTH_SHORT).show();
                finish();
            }else {
                ToastUtil.makeText(this, modifyPhoneData.message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
