/*
 * Resets a password through a phone verification code. getPhoneCode checks the number, sends
 * request 1 to have a code sent, and starts a 90-second countdown on the code button. submit
 * checks all four fields before sending request 5 with the phone, code and password. handleMsg
 * shows server messages and closes the screen once the reset returns code 1. The static TIMER_FLAG
 * locks further code requests until the countdown's onFinish clears it.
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
import com.valsalia.aifengxiang.data.UserCodeData;
import com.valsalia.aifengxiang.data.UserData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.StringUtil;
import com.valsalia.aifengxiang.util.ToastUtil;

public class SetPwdActivity extends BaseActivity implements View.OnClickListener,HttpListener {
    private EditText phoneEdit,codeEdit,pwdEdit,confirmPwdEdit;
    private TextView getCodeText,submitPwd;
    /**
     * Because this flag is static, a countdown started by one instance also blocks code requests
     * from a later instance until that timer's onFinish runs.
     */
    private static  boolean TIMER_FLAG = false;
    private MyCountDownTimer mCountDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        initView();
    }

    private void initView(){
        phoneEdit = (EditText) findViewById(R.id.setpwd_phone_edit);
        codeEdit = (EditText) findViewById(R.id.setpwd_code_edit);
        pwdEdit = (EditText) findViewById(R.id.setpwd_password_edit);
        confirmPwdEdit = (EditText) findViewById(R.id.setpwd_confirm_edit);
        getCodeText = (TextView) findViewById(R.id.setpwd_getcode_text);
        submitPwd = (TextView) findViewById(R.id.setpwd_submit);
        getCodeText.setOnClickListener(this);
        submitPwd.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setpwd_getcode_text:
                getPhoneCode();
                break;
            case R.id.setpwd_submit:
                submit();
                break;
        }
    }
    private void getPhoneCode(){
        final String phone  = phoneEdit.getText().toString();
        if(StringUtil.isEmpty(phone)){
            ToastUtil.makeText(this,"手机号码不能为空！",Toast.LENGTH_SHORT).show();
        }else if(!StringUtil.isMobile(phone)){
            ToastUtil.makeText(this,"手机输入格式不对！",Toast.LENGTH_SHORT).show();
        }else{
            // Taps during a running countdown are ignored silently, with no toast.
            if(!TIMER_FLAG){
                TIMER_FLAG = true;
                // The request is sent before the timer starts, and the timer runs whatever the
                // server answers, so even a failed send locks the button for 90 seconds.
                getCodeRequest();
                getCode();
            }
        }
    }
    private void getCodeRequest(){
        HttpParams params = new HttpParams();
        params.add("phone",phoneEdit.getText().toString());
        HttpClient.sendRequest(1,params,this);
    }
    private void submit(){
        final String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();
        String confirmPwd = confirmPwdEdit.getText().toString();
        if(StringUtil.isEmpty(phone)){
            ToastUtil.makeText(this,"手机号码不能为空！",Toast.LENGTH_SHORT).show();
        }else if(!StringUtil.isMobile(phone)){
            ToastUtil.makeText(this,"手机输入格式不对！",Toast.LENGTH_SHORT).show();
        }else if(StringUtil.isEmpty(code)){
            ToastUtil.makeText(this,"验证码不能为空！",Toast.LENGTH_SHORT).show();
        }else if(phone.length()!=11){
            ToastUtil.makeText(this,"手机输入格式不对！",Toast.LENGTH_SHORT).show();
        }else if(StringUtil.isEmpty(pwd)){
            ToastUtil.makeText(this,"密码不能为空！",Toast.LENGTH_SHORT).show();
        }else if(StringUtil.isEmpty(confirmPwd)){
            ToastUtil.makeText(this,"再次输入密码不能为空！",Toast.LENGTH_SHORT).show();
        }else if(pwd.length()<6){
            ToastUtil.makeText(this,"密码不能小于6位！",Toast.LENGTH_SHORT).show();
        }else if(!pwd.equals(confirmPwd)){
            ToastUtil.makeText(this,"两次密码输入不一致",Toast.LENGTH_SHORT).show();
        }else{
            submitRequest();
        }
    }
    private void submitRequest(){
        HttpParams params = new HttpParams();
        params.add("type",1);
        params.add("phone",phoneEdit.getText().toString());
        // Sends the confirmation field, which equals the password field once submit's checks have
        // passed.
        params.add("password",confirmPwdEdit.getText().toString());
        params.add("code",codeEdit.getText().toString());
        HttpClient.sendRequest(5,params,this);
    }
    private void getCode(){
        // Counts 90,000 ms in 1,000 ms ticks.
        mCountDownTimer = new MyCountDownTimer(90 * 1000, 1000);
        mCountDownTimer.start();
    }

    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 89,400 ms left shows as "剩余89s ".
            getCodeText.setText("剩余" + millisUntilFinished / 1000 + "s ");
        }

        @Override
        public void onFinish() {
            getCodeText.setText("获取验证码");
            // This is the only place the lock is released.
            TIMER_FLAG = false;
        }
    }

    @Override
    public void handleMsg(int requestCode, BaseData baseData) {
        if(baseData == null){
            return;
        }
        if(requestCode == 1){//发送验证码返回
            UserCodeData codeData = (UserCodeData) baseData;
            // Only a failure code shows a message; on success the running countdown is the user's
            // only feedback.
            if(codeData.code == 0){
                ToastUtil.makeText(this,codeData.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode==5){//忘记密码返回
             UserData data = (UserData) baseData;
             // Both branches show the server message, but only code 1 closes the screen.
             if(data.code == 1){
                 ToastUtil.makeText(this,data.getMessage(),Toast.LENGTH_SHORT).show();
                 finish();
             }else{//错误码
                 ToastUtil.makeText(this,data.getMessage(),Toast.LENGTH_SHORT).show();
             }
        }
    }
}
