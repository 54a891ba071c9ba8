/*
 * Runs the password-reset screen, where a phone number, an SMS code and a new password are entered
 * twice. Tapping the code label checks the phone number, sends request 1 and starts a 90-second
 * countdown on that label. A static flag blocks a second code request until the countdown ends.
 * Tapping submit runs validation and sends request 5. handleMsg receives both replies by request
 * code, and a successful reset closes the activity.
 */
package com.valsalia.aifengxiang.activitys.login;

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

/**
 * Registers itself as the click listener for both clickable labels and as the HTTP callback for
 * its own requests.
 */
public class FindPassWordActivity extends BaseActivity implements View.OnClickListener, HttpListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText pwdEdit;
    private EditText confirmPwdEdit;
    private TextView submitText;
    private TextView getCodeText;
    /**
     * Static, so every instance of this activity shares it, and it outlives a finished instance.
     * It is set in getPhoneCode and cleared only in the timer's onFinish.
     */
    private static boolean TIMER_FLAG = false;
    /**
     * Replaced with a new timer on each successful code request.
     */
    private MyCountDownTimer mCountDownTimer;
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_find_pwd);
        initView();
    }
    private void initView() {
        phoneEdit = (EditText) findViewById(R.id.phone_find_pwd);
        codeEdit = (EditText) findViewById(R.id.code_find_pwd);
        pwdEdit = (EditText)findViewById(R.id.find_pwd);
        confirmPwdEdit = (EditText)findViewById(R.id.confirm_find_pwd);
        getCodeText = (TextView)findViewById(R.id.getcode_findpwd_text);
        submitText=  (TextView) findViewById(R.id.next_text);
        submitText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.next_text:
                submit();
                break;
            case R.id.getcode_findpwd_text:
                getPhoneCode();
                break;
            default:
                break;
        }
    }
    /**
     * Checks run in order and only the first failure is shown. An empty or badly formed phone
     * number never touches the flag or the timer.
     */
    private void getPhoneCode() {
        String phone = phoneEdit.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isMobile(phone)) {
            ToastUtil.makeText(this, "手机输入格式不对！", Toast.LENGTH_SHORT).show();
        } else {
            // The flag is set before the request goes out, so a second tap during the countdown
            // does nothing, even if the request fails.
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
        // Request code 1 is the value handleMsg checks to treat the reply as a UserCodeData.
        HttpClient.sendRequest(1, params, this);
    }

    /**
     * Only the first failing check shows a toast. The length-11 check runs after isMobile and the
     * code check, so a phone number must pass both. The new password needs at least 6 characters
     * and must match the confirmation.
     */
    private void submit() {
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
        } else if (!pwd.equals(confirmPwd)){
            ToastUtil.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
        } else {
            submitRequest();
        }
    }
    private void submitRequest() {
        HttpParams params = new HttpParams();
        params.add("type", 1);
        params.add("phone", phoneEdit.getText().toString());
        // The confirmation field is sent as the password. It is equal to the first field, because
        // submit only gets here once both match.
        params.add("password", confirmPwdEdit.getText().toString());
        params.add("code", codeEdit.getText().toString());
        // Request code 5 is the value handleMsg checks to treat the reply as a UserData.
        HttpClient.sendRequest(5, params, this);
    }

    private void getCode() {
        // 90000 ms total with 1000 ms ticks gives about 90 label updates.
        mCountDownTimer = new MyCountDownTimer(90000, 1000);
        mCountDownTimer.start();
    }

    @Override
    public void handleMsg(int reqCode, BaseData baseData) {
        // A null reply is ignored. The countdown keeps running either way.
        if (baseData == null) {
            return;
        }
        if (reqCode == 1) {
            UserCodeData userCodeData = (UserCodeData) baseData;
            // Only code 0 shows the server message for the SMS request. Other codes are silent.
            if (userCodeData.code == 0) {
                ToastUtil.makeText(this, userCodeData.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (reqCode == 5) {
            UserData userData = (UserData) baseData;
            // Code 1 means success: the message is shown and the screen closes. Any other code
            // only shows the message.
            if (userData.code == 1) {
                ToastUtil.makeText(this, userData.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                ToastUtil.makeText(this, userData.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Inner (non-static) class, so it can change the outer getCodeText label. It disables nothing
     * itself; the static flag stops repeat requests.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeText.setTextColor(getColor(R.color.text_color_gray));
            // Integer division truncates. For example, 89500 ms left gives 89, so the label shows
            // "剩余89s ".
            getCodeText.setText("剩余" + millisUntilFinished / 1000 + "s ");
        }

        @Override
        public void onFinish() {
            getCodeText.setTextColor(getColor(R.color.text_color_red));
            getCodeText.setText("获取验证码");
            // Clearing the flag here lets the next tap on the label request a new code.
            TIMER_FLAG = false;
        }
    }
}
