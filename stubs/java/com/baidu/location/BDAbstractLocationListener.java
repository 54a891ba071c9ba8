package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK: receives the position found by LocationClient.
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
