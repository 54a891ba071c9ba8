/*
 * Turns the JSON reply of /afx/app_offlineList_byMenu.do into an OfflineData for HttpClient.send.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.OfflineData;
import com.google.gson.Gson;

import org.json.JSONException;

public class OfflineTypeListResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        OfflineData offlineData = gson.fromJson(json, OfflineData.class);
        return offlineData;
    }

    @Override
    public String getRequestURL() {
        // The leading slash is required because BASE_URL carries no trailing slash.
        return "/afx/app_offlineList_byMenu.do";
    }
}
