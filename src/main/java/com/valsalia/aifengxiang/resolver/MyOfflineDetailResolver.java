/*
 * Turns the JSON reply of /afx/app_offlineRecord_detail.do into a MyOfflineDetailData for
 * HttpClient.send.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.MyOfflineDetailData;
import com.google.gson.Gson;

import org.json.JSONException;

public class MyOfflineDetailResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        // Keys absent from the reply leave the matching MyOfflineDetailData fields at their
        // defaults, such as null or zero.
        MyOfflineDetailData myOfflineDetailData = gson.fromJson(json, MyOfflineDetailData.class);
        return myOfflineDetailData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_offlineRecord_detail.do";
    }
}
