package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map search SDK: reverse geocoding result (never produced here).
 */
public class ReverseGeoCodeResult extends SearchResult {
}
