/*
 * Contact-support screen with two entry points: the offline row opens OfflineCustomerActivity, and
 * the phone text hands the fixed hotline number to PhoneUtil.dial. Both views share this activity
 * as their click listener, and onClick routes by view id.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.util.PhoneUtil;

/**
 * 联系客服界面
 */
public class CustomerActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout offlineLayout;
    private TextView callText;
    /**
     * Passed unchanged to PhoneUtil.dial, so this string is the one place the dialled number is
     * set.
     */
    private String COUSTOMER_PHONE = "4000-000-000";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        initView();
    }

    private void initView() {
        offlineLayout = (RelativeLayout) findViewById(R.id.offline_layout);
        callText = (TextView) findViewById(R.id.phone_call);
        offlineLayout.setOnClickListener(this);
        callText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.offline_layout://离线客服
                Intent intent = new Intent();
                intent.setClass(this,OfflineCustomerActivity.class);
                startActivity(intent);
                break;
            case R.id.phone_call://电话客服
                PhoneUtil.dial(this,COUSTOMER_PHONE);
                break;
        }
    }
}
