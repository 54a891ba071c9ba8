package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK: options of a LocationClient.
 */
public class LocationClientOption {

    boolean isNeedAddress;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
