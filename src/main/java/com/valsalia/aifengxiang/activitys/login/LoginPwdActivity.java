/*
 * Password login screen: it checks a phone number and password locally, then posts them as request
 * id 3 through HttpClient with this activity as the listener. The reply comes back in handleMsg,
 * which matches on the same id. Every tap goes through one onClick switch, and that switch first
 * refuses everything while mApp.mNetOpened is false. Masking of the password field is toggled by
 * setVisible, which tracks the current state in isVisible.
 */
package com.valsalia.aifengxiang.activitys.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.StringUtil;
import com.valsalia.aifengxiang.util.ToastUtil;

//密码登录页
public class LoginPwdActivity extends BaseActivity implements View.OnClickListener, HttpListener {

    //手机号码
    private EditText phoneEdit;
    //密码
    private EditText passWordEdit;
    //记住密码
    private CheckBox passWordChekBox;
    //忘记密码
    private TextView findPwdText;
    //登录
    private TextView loginPwdText;
    //注册
    private TextView registerText;
    //微信登录
    private TextView shareWeixinText;
    //qq登录
    private TextView shareQQText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pwd);
        // initView has to run after setContentView, because findViewById only finds these ids once
        // activity_login_pwd is inflated.
        initView();
    }

    private void initView() {
        phoneEdit = findViewById(R.id.phone_pwd_edit);
        passWordEdit = findViewById(R.id.pwd_edit);
        passWordChekBox = findViewById(R.id.pwd_check);
        findPwdText = findViewById(R.id.find_pwd_text);
        loginPwdText = findViewById(R.id.login_pwd);
        shareWeixinText = findViewById(R.id.share_weixin);
        shareQQText = findViewById(R.id.share_qq);
        visibleImage = findViewById(R.id.pwd_visible_image);
        registerText = findViewById(R.id.register_text);
        // Six views get this activity as their click listener, while the two edits and the
        // checkbox are only read when login runs.
        visibleImage.setOnClickListener(this);
        shareQQText.setOnClickListener(this);
        shareWeixinText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        loginPwdText.setOnClickListener(this);
        findPwdText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The network check comes before the switch, so while mApp.mNetOpened is false even the
        // local visibility toggle and the forgot-password and register links only show the toast.
        if (!mApp.mNetOpened) {
            ToastUtil.makeText(mApp, "网络设备关闭，请打开网络设备", Toast.LENGTH_SHORT).show();
            return;
        }

        switch (view.getId()) {
            case R.id.pwd_visible_image:
                setVisible();
                break;
            case R.id.login_pwd:
                login();
                break;
            case R.id.find_pwd_text:
                findPwd();
                break;
            case R.id.register_text:
                register();
                break;
            default:
                break;
        }
    }

    //密码可见
    private ImageView visibleImage;
    /**
     * Starts false, so the first tap takes the else branch and reveals the password.
     */
    private boolean isVisible;

    private void setVisible() {
        // Masking needs TYPE_CLASS_TEXT combined with the password variation, and the icon follows
        // the state: icon_toggle means visible, icon_toggle_off means masked.
        if (isVisible) {
            passWordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            visibleImage.setImageResource(R.mipmap.icon_toggle_off);
            isVisible = false;
        } else {
            passWordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            visibleImage.setImageResource(R.mipmap.icon_toggle);
            isVisible = true;
        }
    }

    //忘记密码
    private void findPwd() {
        Intent intent = new Intent();
        intent.setClass(this, FindPassWordActivity.class);
        startActivity(intent);
    }

    //登录
    private void login() {
        // The checks run in order and stop at the first failure, each with its own toast, and only
        // when all pass is the request sent. For example, an 11-digit phone that passes isMobile
        // with the password "12345" fails the under-6 check, so 密码输入错误！ shows and no network call
        // is made.
        String phone = phoneEdit.getText().toString();
        String passWord = passWordEdit.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isMobile(phone)) {
            ToastUtil.makeText(this, "手机输入格式不对！", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(passWord)) {
            ToastUtil.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (phone.length() != 11) {
            ToastUtil.makeText(this, "手机输入格式不对！", Toast.LENGTH_SHORT).show();
        } else if (passWord.length() < 6) {
            ToastUtil.makeText(this, "密码输入错误！", Toast.LENGTH_SHORT).show();
        } else {
            loginPwdRequest();      //发送网络请求
        }
    }

    //登录网络请求
    private void loginPwdRequest() {
        // The edits are read again here instead of being passed in from login, so the request
        // carries whatever the fields hold at send time.
        HttpParams params = new HttpParams();
        params.add("type", "pwd");
        params.add("phone", phoneEdit.getText().toString());
        params.add("password", passWordEdit.getText().toString());
        // The id 3 given here is the same requestId that handleMsg matches to cast the reply to
        // UserData.
        HttpClient.sendRequest(3, params, this);
    }

    private void register() {
        Intent intent = new Intent();
        intent.setClass(this, RegisterActivity.class);
        startActivity(intent);
    }

    @Override
    public void handleMsg(int requestId, BaseData mData) {
        // A null reply is dropped silently, with no toast.
        if (mData == null) {
            return;
        }
        // Id 3 delivers a UserData, as in LoginActivity. Code 1 records the login, opens
        // MainActivity and finishes this screen; any other code shows the server's message.
        if (requestId == 3) {
            UserData userPwdData = (UserData) mData;
            if (userPwdData.code == 1) {
                // The avatar URL and the user id are saved as separate keys, next to the whole
                // UserData object stored under userData.
                mPrefHelper.save("imageUrl", userPwdData.getData().getUheadimg());
                mPrefHelper.save("userId", userPwdData.getData().getUid());
                mPrefHelper.setObjectToShare(userPwdData, "userData");
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                ToastUtil.makeText(this, userPwdData.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
