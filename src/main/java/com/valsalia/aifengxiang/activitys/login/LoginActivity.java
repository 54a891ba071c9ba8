/*
 * Runs the login screen, which switches between SMS-code login and password login. It also offers
 * WeChat sign-in and links to register, reset-password and password-login screens. Clicks go
 * through one onClick switch, and loginFlag sets which validation and request the login button
 * uses. Code login sends request 2 and password login sends request 3. Both replies arrive in
 * handleMsg, which on success returns the user as the activity result, stores it in the inherited
 * mPrefHelper and finishes. The SMS code request (1) uses the same static-flag and 90-second
 * countdown as the reset screen.
 */
package com.valsalia.aifengxiang.activitys.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.MainActivity;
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

public class LoginActivity extends BaseActivity implements View.OnClickListener, HttpListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView loginText;
    private TextView registerText;
    private TextView getCodeText;
    private TextView passWordText;
    private TextView shareWeixinText;
    private TextView shareQQText;
    private TextView backText;
    /**
     * Static and separate from the flag in FindPassWordActivity, so a countdown on one screen does
     * not block code requests on the other. It is cleared only in MyCountDownTimer.onFinish.
     */
    private static boolean TIMER_FLAG = false;
    private MyCountDownTimer mCountDownTimer;
    private TextView loginPwd;
    private TextView loginPhone;
    private LinearLayout pwdLayout;
    private LinearLayout phoneLayout;
    private EditText pwdPhoneEdit;
    private EditText passWordEdit;
    private TextView findPwdText;
    private ImageView visibleImage;
    /**
     * Starts false, so the first tap on the eye icon shows the password.
     */
    private boolean isVisible;
    private CheckBox passWordChekBox;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_login);
        // All three init calls look up views in the layout set just above, so they must come after
        // setContentView.
        initLoginView();
        initView();
        initPwdView();
    }

    private void initLoginView() {
        loginPwd = (TextView) findViewById(R.id.login_pwd);
        loginPhone = (TextView) findViewById(R.id.login_phone);
        pwdLayout = (LinearLayout) findViewById(R.id.layout_login_pwd);
        backText = (TextView) findViewById(R.id.login_back);
        phoneLayout = (LinearLayout) findViewById(R.id.layout_login_phone);
        loginPwd.setOnClickListener(this);
        loginPhone.setOnClickListener(this);
        backText.setOnClickListener(this);
    }

    private void initView() {
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        codeEdit = (EditText) findViewById(R.id.code_edit);
        loginText = (TextView) findViewById(R.id.login);
        registerText = (TextView) findViewById(R.id.register_text);
        getCodeText = (TextView) findViewById(R.id.getcode_text);
        passWordText = (TextView) findViewById(R.id.pwd_text);
        shareWeixinText = (TextView) findViewById(R.id.share_weixin);
        shareQQText = (TextView) findViewById(R.id.share_qq);
        shareQQText.setOnClickListener(this);
        shareWeixinText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        loginText.setOnClickListener(this);
        passWordText.setOnClickListener(this);
    }

    private void initPwdView() {
        pwdPhoneEdit = (EditText) findViewById(R.id.phone_pwd_edit);
        passWordEdit = (EditText) findViewById(R.id.pwd_edit);
        passWordChekBox = (CheckBox) findViewById(R.id.pwd_check);
        findPwdText = (TextView) findViewById(R.id.find_pwd_text);
        visibleImage = (ImageView) findViewById(R.id.pwd_visible_image);
        visibleImage.setOnClickListener(this);
        findPwdText.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back:
                loginBack();
                break;
            case R.id.find_pwd_text:
                findPwd();
                break;
            case R.id.login_pwd:
                // true selects password login. The login button reads this flag and calls
                // loginWithPwd instead of login.
                loginFlag = true;
                loginPwd.setTextColor(getResources().getColor(R.color.white));
                loginPhone.setTextColor(getResources().getColor(R.color.diving));
                loginPwd.setBackgroundResource(R.drawable.round_login_red_right);
                loginPhone.setBackgroundResource(R.drawable.round_login_wihte_left);
                pwdLayout.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.GONE);
                break;
            case R.id.login_phone:
                // false selects SMS-code login, which is also the default because loginFlag starts
                // false.
                loginFlag = false;
                loginPwd.setTextColor(getResources().getColor(R.color.diving));
                loginPhone.setTextColor(getResources().getColor(R.color.white));
                loginPwd.setBackgroundResource(R.drawable.round_login_wihte);
                loginPhone.setBackgroundResource(R.drawable.round_login_red);
                pwdLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.getcode_text:
                getPhoneCode();
                break;
            case R.id.login:
                // Dispatches by mode, so the same button sends request 2 or request 3.
                if (!loginFlag) {
                    login();
                } else {
                    loginWithPwd();
                }
                break;
            case R.id.share_weixin:
                wxLogin();
                break;
            case R.id.register_text:
                register();
                break;
            case R.id.pwd_text:
                loginPwd();
                break;
            case R.id.pwd_visible_image:
                setVisible();
                break;
            default:
                break;
        }
    }

    /**
     * A non-zero "type" extra (0 when absent) means MainActivity is started on its home tab before
     * this screen closes. With no extra the screen just closes.
     */
    private void loginBack() {
        if (getIntent().getIntExtra("type", 0) != 0) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("TabFlag", "homeFragmet");
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().getIntExtra("type", 0) != 0) {
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.putExtra("TabFlag", "homeFragmet");
                startActivity(intent);
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Declared here but read and written only in onClick. The default false means code-login mode.
     */
    private boolean loginFlag;

    /***
     * 微信登录
     */
    public void wxLogin() {
        // api is inherited, not declared in this class. Without the WeChat client, a toast is
        // shown and no auth request is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtil.makeText(this, "您还未安装微信客户端！", Toast.LENGTH_SHORT).show();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        // The scope asks WeChat for user-info authorization. The state string is sent with the
        // request unchanged.
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        api.sendReq(req);
    }

    /**
     * Checks run in order and only the first failure is shown. The phone number must pass isMobile
     * and be exactly 11 characters, and the password must be at least 6 characters.
     */
    private void loginWithPwd() {
        String phone = pwdPhoneEdit.getText().toString();
        String pwd = passWordEdit.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isMobile(phone)) {
            ToastUtil.makeText(this, "手机输入格式不对！", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(pwd)) {
            ToastUtil.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (phone.length() != 11) {
            ToastUtil.makeText(this, "手机输入格式不对！", Toast.LENGTH_SHORT).show();
        } else if (pwd.length() < 6) {
            ToastUtil.makeText(this, "密码输入错误！", Toast.LENGTH_SHORT).show();
        } else {
            loginPwdRequest();
        }
    }

    private void loginPwdRequest() {
        HttpParams params = new HttpParams();
        // The "pwd" type with request code 3 is what handleMsg matches for a password-login reply.
        params.add("type", "pwd");
        params.add("phone", pwdPhoneEdit.getText().toString());
        params.add("password", passWordEdit.getText().toString());
        HttpClient.sendRequest(3, params, this);
    }

    private void findPwd() {
        Intent intent = new Intent();
        intent.setClass(this, FindPassWordActivity.class);
        startActivity(intent);
    }

    /**
     * Toggles between a masked text field and visible-password input, and swaps the eye icon to
     * match. isVisible records which state is showing.
     */
    private void setVisible() {
        if (isVisible) {
            passWordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            visibleImage.setImageResource(R.mipmap.icon_toggle_off);
            isVisible = false;
        } else {
            passWordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            visibleImage.setImageResource(R.mipmap.icon_toggle);
            isVisible = true;
        }
    }

    /**
     * Same guard as the reset screen: bad input shows a toast, and while TIMER_FLAG is set,
     * further taps are ignored.
     */
    private void getPhoneCode() {
        String phone = phoneEdit.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isMobile(phone)) {
            ToastUtil.makeText(this, "手机输入格式不对！", Toast.LENGTH_SHORT).show();
        } else {
            if (!TIMER_FLAG) {
                TIMER_FLAG = true;
                getCodeRequest();
                getCode();
            }
        }
    }

    private void getCodeRequest() {
        HttpParams params = new HttpParams();
        params.add("phone", phoneEdit.getText().toString());
        // Request code 1 is handled in handleMsg as a UserCodeData reply.
        HttpClient.sendRequest(1, params, this);
    }

    /**
     * Validates the phone-login fields only. The password-mode fields are not read here.
     */
    private void login() {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isMobile(phone)) {
            ToastUtil.makeText(this, "手机输入格式不对！", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(code)) {
            ToastUtil.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (phone.length() != 11) {
            ToastUtil.makeText(this, "手机输入格式不对！", Toast.LENGTH_SHORT).show();
        } else {
            loginRequest();
        }
    }

    private void loginRequest() {
        HttpParams params = new HttpParams();
        // The "code" type with request code 2 is what handleMsg matches for an SMS-code login
        // reply.
        params.add("type", "code");
        params.add("phone", phoneEdit.getText().toString());
        params.add("code", codeEdit.getText().toString());
        HttpClient.sendRequest(2, params, this);
    }

    private void loginPwd() {
        Intent intent = new Intent();
        intent.setClass(this, LoginPwdActivity.class);
        startActivity(intent);
    }

    private void register() {
        Intent intent = new Intent();
        intent.setClass(this, RegisterActivity.class);
        startActivity(intent);
    }

    private void getCode() {
        // 90000 ms in 1000 ms steps, so the label counts down from about 89 to 0 before onFinish
        // restores it.
        mCountDownTimer = new MyCountDownTimer(90000, 1000);
        mCountDownTimer.start();
    }

    @Override
    public void handleMsg(int reqCode, BaseData baseData) {
        // A null reply is dropped with no message, and the screen stays open.
        if (baseData == null) {
            return;
        }
        if (reqCode == 1) {
            UserCodeData userCodeData = (UserCodeData) baseData;
            // For the SMS request, only code 0 shows the server message.
            if (userCodeData.code == 0) {
                ToastUtil.makeText(this, userCodeData.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (reqCode == 2) {
            UserData userData = (UserData) baseData;
            // Code 1 means login succeeded. The caller gets the user in the result intent under
            // "userData" with RESULT_OK. The avatar URL, user id and whole object are saved before
            // the screen closes.
            if (userData.code == 1) {
                Intent intent = new Intent();
                intent.putExtra("userData", userData);
                setResult(RESULT_OK, intent);
                // getData() is called without a null check, so a success reply must carry data, or
                // this line throws.
                mPrefHelper.save("imageUrl", userData.getData().getUheadimg());
                mPrefHelper.save("userId", userData.getData().getUid());
                mPrefHelper.setObjectToShare(userData, "userData");
                finish();
            } else {
                ToastUtil.makeText(this, userData.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (reqCode == 3) {
            UserData userData = (UserData) baseData;
            // Same success handling as request 2, so both login modes leave identical saved state
            // and the same result.
            if (userData.code == 1) {
                Intent intent = new Intent();
                intent.putExtra("userData", userData);
                setResult(RESULT_OK, intent);
                mPrefHelper.save("imageUrl", userData.getData().getUheadimg());
                mPrefHelper.save("userId", userData.getData().getUid());
                mPrefHelper.setObjectToShare(userData, "userData");
                finish();
            } else {
                ToastUtil.makeText(this, userData.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Inner class that drives the getCodeText label. It shares the outer class's static
     * TIMER_FLAG.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeText.setTextColor(getResources().getColor(R.color.text_color_gray));
            // Uses integer division, so 45900 ms left shows "剩余45s ".
            getCodeText.setText("剩余" + millisUntilFinished / 1000 + "s ");
        }

        @Override
        public void onFinish() {
            getCodeText.setTextColor(getResources().getColor(R.color.text_color_red));
            getCodeText.setText("获取验证码");
            // Clearing the flag re-enables getPhoneCode for this screen's code label.
            TIMER_FLAG = false;
        }
    }
}
