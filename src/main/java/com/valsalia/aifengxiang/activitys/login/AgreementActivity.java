/*
 * Shows the service agreement: onCreate wires the back button and sends request 48 with no
 * parameters, and handleMsg puts the text from the returned AgreementData into agreementText.
 */
package com.valsalia.aifengxiang.activitys.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.AgreementData;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;

/**
 * 服务协议：协议正文由请求 48 取得。
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener, HttpListener {

    private TextView agreementText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        agreementText = (TextView) findViewById(R.id.agreement_text);
        findViewById(R.id.agreement_back).setOnClickListener(this);
        HttpClient.sendRequest(48, new HttpParams(), this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so any click here closes the page.
        finish();
    }

    @Override
    public void handleMsg(int type, BaseData data) {
        if (data == null) {
            return;
        }
        // Type 48 is the code sent in onCreate; other codes are ignored.
        if (type == 48) {
            agreementText.setText(((AgreementData) data).getData());
        }
    }
}
