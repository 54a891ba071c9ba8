/*
 * Daily sign-in page: tapping sign_text sends request 16 with the user id read from preferences,
 * and the HttpClient callback handleMsg shows the message of the returned SignData in resultText.
 */
package com.valsalia.aifengxiang.activitys.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.SignData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;

/**
 * 签到有礼：每天签到一次，显示服务器的结果
 */
public class SignActivity extends BaseActivity implements View.OnClickListener, HttpListener {
    private TextView signText;
    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        signText = (TextView) findViewById(R.id.sign_text);
        resultText = (TextView) findViewById(R.id.sign_result_text);
        signText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_text://签到
                HttpParams params = new HttpParams();
                params.add("uid", mPrefHelper.readInt("userId"));
                HttpClient.sendRequest(16, params, this);
                break;
        }
    }

    @Override
    public void handleMsg(int what, BaseData data) {
        // A null result leaves the result text unchanged.
        if (data == null) {
            return;
        }
        // The what code matches the request code passed to sendRequest, so only the sign-in reply
        // is cast to SignData.
        if (what == 16) {
            SignData signData = (SignData) data;
            resultText.setText(signData.getMessage());
        }
    }
}
