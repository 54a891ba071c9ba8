/*
 * Wraps one Baidu LocationClient: the constructor applies a default option that asks for address
 * data, listeners are attached or detached through the register methods, and start and stop begin
 * and end location updates. setLocationOption replaces the option the client uses.
 */
package com.valsalia.aifengxiang.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务，包装百度 LocationClient，由 AfxApp 持有
 */
public class LocationService {

    private LocationClient client;
    private LocationClientOption defaultOption;

    /**
     * The default option is applied here, so a client started without setLocationOption still
     * requests address details.
     */
    public LocationService(Context context) {
        client = new LocationClient(context);
        client.setLocOption(getDefaultLocationClientOption());
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    /**
     * 默认参数：需要地址信息
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built lazily once; later calls return the same object, so edits a caller makes to it
        // show up in every later call.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setIsNeedAddress(true);
        }
        return defaultOption;
    }

    /**
     * Reads back what the client holds, which can differ from the default after setLocationOption.
     */
    public LocationClientOption getOption() {
        return client.getLocOption();
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
