/*
 * Turns the JSON reply of /afx/app_offlineRecord.do into a MyOfflineData for HttpClient.send.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.MyOfflineData;
import com.google.gson.Gson;

import org.json.JSONException;

public class MyOfflineResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        // Each parse builds its own Gson, so parallel requests on separate threads share nothing.
        Gson gson = new Gson();
        MyOfflineData myOfflineData = gson.fromJson(json, MyOfflineData.class);
        return myOfflineData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_offlineRecord.do";
    }
}
