package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * Stand-in for the Baidu map search SDK's GeoCoder (a map server). It knows the cities listed in
 * stubs/geocoder.properties (city=latitude,longitude) and answers, on the main thread, with that
 * city's point; an unknown city or an empty address is RESULT_NOT_FOUND.
 */
public class GeoCoder {

    private static final String TABLE = "stubs/geocoder.properties";

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike Baidu's GeoCoder, which sends the address to Baidu's service, this only checks that
     * the address is not blank and then answers with the city's point, so every address in one
     * city gets the same location.
     */
    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        String point = null;
        if (option.city != null && option.address != null && option.address.trim().length() > 0) {
            point = lookup(option.city);
        }
        if (point == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            String[] latLng = point.split(",");
            result.location = new LatLng(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    /**
     * 城市名可带或不带“市”
     */
    private static String lookup(String city) {
        Properties table = new Properties();
        try {
            Reader reader = new InputStreamReader(new FileInputStream(TABLE), "UTF-8");
            table.load(reader);
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String name = city.trim();
        String point = table.getProperty(name);
        if (point == null) {
            point = table.getProperty(name.endsWith("市") ? name.substring(0, name.length() - 1) : name + "市");
        }
        return point;
    }
}
