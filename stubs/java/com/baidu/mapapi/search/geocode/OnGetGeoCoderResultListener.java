package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu map search SDK: receives geocoding results.
 */
public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
