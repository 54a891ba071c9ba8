/*
 * Application object for the process: onCreate builds the shared LocationService, records whether
 * a network is connected, and registers a ServiceStateReceiver for connectivity and GPS-switch
 * broadcasts that calls back into this object. The network callbacks keep mNetOpened current for
 * any component that reads it through the application, and the GPS callbacks do nothing.
 */
package com.valsalia.aifengxiang;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.valsalia.aifengxiang.receiver.ServiceStateListener;
import com.valsalia.aifengxiang.receiver.ServiceStateReceiver;
import com.valsalia.aifengxiang.service.LocationService;

/**
 * 应用对象：定位服务、网络状态、支付类型
 */
public class AfxApp extends Application implements ServiceStateListener {

    /**
     * 支付类型：3 商城订单，4 拼金币，5 线下活动，6 快购
     */
    public int type;
    public LocationService locationService;
    public boolean mNetOpened;

    @Override
    public void onCreate() {
        super.onCreate();
        locationService = new LocationService(getApplicationContext());

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False when there is no active network (null info), and also when one exists but is not
        // yet connected.
        mNetOpened = info != null && info.isConnected();

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.location.GPS_ENABLED_CHANGE");
        ServiceStateReceiver receiver = new ServiceStateReceiver(this);
        // The overload that takes an export flag exists from API 33; earlier releases only have
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onNetworkOpen() {
        mNetOpened = true;
    }

    @Override
    public void onNetworkClose() {
        mNetOpened = false;
    }

    @Override
    public void onGPSOpen() {
    }

    @Override
    public void onGPSClose() {
    }
}
