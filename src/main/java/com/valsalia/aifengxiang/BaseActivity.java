/*
 * Base for the app's pages: onCreate sets up mApp, mPrefHelper and a WeChat API handle registered
 * under APP_ID, then registers a receiver that finishes the activity on an "exit_app" broadcast,
 * so one broadcast closes every open page built on this class. Subclasses must call super.onCreate
 * before using these fields, and onDestroy unregisters the receiver.
 */
package com.valsalia.aifengxiang;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valsalia.aifengxiang.util.PrefHelper;

/**
 * 所有页面的基类：偏好存储、微信接口，收到 "exit_app" 广播时关闭
 */
public class BaseActivity extends Activity {

    /**
     * 微信 AppID，与 wxapi 中的值一致
     */
    public static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * 1 表示当前微信支付为开通会员
     */
    public static int wxPaytype;

    public IWXAPI api;
    protected PrefHelper mPrefHelper;
    protected AfxApp mApp;

    private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException unless the running Application is an AfxApp.
        mApp = (AfxApp) getApplication();
        mPrefHelper = new PrefHelper(this);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.registerApp(APP_ID);

        IntentFilter filter = new IntentFilter("exit_app");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mExitReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mExitReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate; unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        unregisterReceiver(mExitReceiver);
        super.onDestroy();
    }
}
