/*
 * Turns the JSON reply of /afx/app_couponList_select.do into a CouponsData for HttpClient.send.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.CouponsData;
import com.google.gson.Gson;

import org.json.JSONException;

public class HomeSearchResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        // JSON keys with no matching field are ignored, and fields missing from the JSON keep
        // their Java defaults.
        CouponsData couponsData = gson.fromJson(json, CouponsData.class);
        return couponsData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_couponList_select.do";
    }
}
