/*
 * Serves as a menu of account security options, where each of three rows in the
 * activity_account_safe layout opens another screen. onCreate sets the layout before calling
 * initView, which binds the rows and registers this activity as their shared click listener.
 * onClick then picks the target screen by the clicked view's id.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;

/**
 * 账户安全
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout modifyLayout;
    private RelativeLayout setPwdLayout;
    private RelativeLayout boundAlipayLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);

        initView();
    }

    private void initView() {
        modifyLayout = (RelativeLayout) findViewById(R.id.modif_phone);

        setPwdLayout = (RelativeLayout) findViewById(R.id.set_pwd_layout);

        boundAlipayLayout=(RelativeLayout)findViewById(R.id.bound_alipay);

        modifyLayout.setOnClickListener(this);
        setPwdLayout.setOnClickListener(this);
        boundAlipayLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // The row id decides which screen the intent targets; the intent is created empty first
        // and started after the switch, so each case only has to set its class.
        switch (view.getId()) {
            case R.id.modif_phone:
                intent.setClass(AccountSafeActivity.this, ModifyPhoneActivity.class);
                break;
            case R.id.set_pwd_layout:
                intent.setClass(AccountSafeActivity.this, SetPwdActivity.class);
                break;
            case R.id.bound_alipay:
                intent.setClass(AccountSafeActivity.this, BoundAlipayActivity.class);
                break;
        }
        startActivity(intent);
    }
}
