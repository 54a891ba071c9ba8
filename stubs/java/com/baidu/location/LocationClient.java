/*
 * Reads one position from a local file on start() and posts it once to the listeners on the main
 * looper, unlike the service-backed SDK.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the Baidu location SDK's LocationClient (a device service). start() reads the
 * position from stubs/location.properties (working directory) and delivers it once, on the main
 * thread, to the registered listeners. A missing file gives a location without address.
 */
public class LocationClient {

    private static final String SETTINGS = "stubs/location.properties";

    private List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        Properties props = new Properties();
        try {
            Reader reader = new InputStreamReader(new FileInputStream(SETTINGS), "UTF-8");
            props.load(reader);
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        final BDLocation location = new BDLocation(props, option.isNeedAddress);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A stop() before this runs drops the delivery.
                if (!started) {
                    return;
                }
                for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
