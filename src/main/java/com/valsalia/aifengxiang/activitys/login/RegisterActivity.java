/*
 * Registration screen: it validates the phone, SMS code, password, confirmation and agreement
 * checkbox, then posts them as request id 4. A separate flow asks for an SMS code as request id 1.
 * Both replies arrive in handleMsg; on registration code 0 it opens LoginActivity and finishes,
 * and any other code toasts the server message. Asking for a code starts a 90-second
 * MyCountDownTimer that relabels getCodeText every second, and the static TIMER_FLAG blocks new
 * code requests until the timer's onFinish clears it.
 */
package com.valsalia.aifengxiang.activitys.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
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
import com.tencent.mm.opensdk.modelmsg.SendAuth;

// 注册页
public class RegisterActivity extends BaseActivity implements View.OnClickListener, HttpListener {

    //手机号码
    private EditText phoneEdit;
    //验证码
    private EditText codeEdit;
    //密码
    private EditText pwdEdit;
    //确认密码
    private EditText confirmPwdEdit;
    //获取验证码
    private TextView getCodeText;
    //服务协议
    private TextView agreeText;
    //注册
    private TextView registerText;
    //登录
    private TextView loginText;
    //同意协议
    private CheckBox checkBox;

    //微信登录
    private TextView shareWeixinText;
    //qq登录
    private TextView shareQQText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        phoneEdit = findViewById(R.id.phone_register_edit);
        codeEdit = findViewById(R.id.code_register_edit);
        pwdEdit = findViewById(R.id.password_edit);
        confirmPwdEdit = findViewById(R.id.confirm_psw_edit);
        agreeText = findViewById(R.id.service_agreement);
        registerText = findViewById(R.id.register);
        loginText = findViewById(R.id.login_text);
        shareWeixinText = findViewById(R.id.share_weixin);
        shareQQText = findViewById(R.id.share_qq);

        getCodeText = findViewById(R.id.getcode_register_text);
        checkBox = findViewById(R.id.agree_check);

        // Six clickable views are wired here, while the edits and the checkbox are read directly
        // when register and getPhoneCode run.
        getCodeText.setOnClickListener(this);
        shareQQText.setOnClickListener(this);
        shareWeixinText.setOnClickListener(this);
        loginText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        agreeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.service_agreement:
                Intent intent = new Intent();
                intent.setClass(this, AgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.register:
                register();
                break;
            case R.id.login_text:
                // This finishes the screen instead of starting a login screen, so the previous
                // screen on the back stack shows again.
                finish();
                break;
            case R.id.getcode_register_text:
                getPhoneCode();
                break;

            case R.id.share_weixin:
                wxLogin();
                break;

            default:
                break;
        }
    }

    //微信登录
    private void wxLogin() {
        // When the WeChat client is missing, only a toast appears and no authorization request is
        // sent.
        if (!api.isWXAppInstalled()) {
            ToastUtil.makeText(this, "您还未安装微信客户端！", Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks WeChat for user-profile authorization. Under the WeChat
        // SDK auth flow, the state string travels with the request and is handed back in the
        // response.
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        api.sendReq(req);
    }

    //注册获取信息
    private void register() {
        // The checks stop at the first failure with a toast, and the agreement checkbox is tested
        // last, so an unticked box only shows up once every field is valid. Example: pwd "abc123"
        // with confirmation "abc124" passes the length check, then fails on equality with
        // 两次密码输入不一致.
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();
        String confirmPwd = confirmPwdEdit.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isMobile(phone)) {
            ToastUtil.makeText(this, "手机输入格式不对！", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(code)) {
            ToastUtil.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (phone.length() != 11) {
            ToastUtil.makeText(this, "手机输入格式不对！", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(pwd)) {
            ToastUtil.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(confirmPwd)) {
            ToastUtil.makeText(this, "再次输入密码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (pwd.length() < 6) {
            ToastUtil.makeText(this, "密码不能小于6位！", Toast.LENGTH_SHORT).show();
        } else if (!pwd.equals(confirmPwd)) {
            ToastUtil.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
        } else if (!checkBox.isChecked()) {
            ToastUtil.makeText(this, "请您阅读同意我们的协议", Toast.LENGTH_SHORT).show();
        } else {
            registerRequest();      //发送网络请求
        }
    }

    //注册网络请求
    private void registerRequest() {
        HttpParams params = new HttpParams();
        // type is sent as the integer 0, whereas the password login screen sends the string "pwd".
        params.add("type", 0);
        params.add("phone", phoneEdit.getText().toString());
        // The confirmation field is sent as the password; register has already required it to
        // equal pwdEdit, so both fields hold the same value.
        params.add("password", confirmPwdEdit.getText().toString());
        params.add("code", codeEdit.getText().toString());
        HttpClient.sendRequest(4, params, this);
    }

    //获取验证码
    private void getPhoneCode() {
        String phone = phoneEdit.getText().toString();
        // Only emptiness and isMobile are checked here, not the 11-character length that register
        // also enforces.
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isMobile(phone)) {
            ToastUtil.makeText(this, "手机输入格式不对！", Toast.LENGTH_SHORT).show();
        } else if (!TIMER_FLAG) {
            TIMER_FLAG = true;
            //发送网络请求
            getCodeRequest();
            getCode();
        }
    }

    //获取验证码网络请求
    private void getCodeRequest() {
        HttpParams params = new HttpParams();
        params.add("phone", phoneEdit.getText().toString());
        HttpClient.sendRequest(1, params, this);
    }

    /**
     * Because the flag is static it belongs to the class, not to one screen: a countdown started
     * in one RegisterActivity instance keeps code requests blocked in a later instance until
     * onFinish runs.
     */
    private static boolean TIMER_FLAG = false;
    private MyCountDownTimer mCountDownTimer;

    private void getCode() {
        // A total of 90 * 1000 ms with 1000 ms ticks gives about ninety one-second label updates
        // before onFinish.
        mCountDownTimer = new MyCountDownTimer(90 * 1000, 1000);
        mCountDownTimer.start();
    }

    @Override
    public void handleMsg(int requestId, BaseData mData) {

        // A null reply is dropped without a toast, for either request id.
        if (mData == null) {
            return;
        }
        if (requestId == 1) {
            //获取验证码
            UserCodeData codeData = (UserCodeData) mData;
            // For the code request, only code 0 shows the server message and other codes stay
            // silent; the countdown is already running whatever the reply says.
            if (codeData.code == 0) {
                ToastUtil.makeText(this, codeData.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (requestId == 4) {
            //注册
            UserData userData = (UserData) mData;
            // Here code 0 means success, whereas the password login screen treats code 1 as
            // success.
            if (userData.code == 0) {
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                ToastUtil.makeText(this, userData.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    public class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    总的时间
         * @param countDownInterval 时间间隔
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The label turns gray while counting down.
            getCodeText.setTextColor(getResources().getColor(R.color.text_color_gray));

            // Integer division drops the fraction, so 45600 ms remaining shows 剩余45s.
            getCodeText.setText("剩余" + (millisUntilFinished / 1000) + "s ");
        }

        @Override
        public void onFinish() {
            // This restores the red label and clears TIMER_FLAG, the only place in this class that
            // lets getPhoneCode send again.
            getCodeText.setTextColor(getResources().getColor(R.color.text_color_red));
            getCodeText.setText("获取验证码");
            TIMER_FLAG = false;
        }
    }
}
