/*
 * Turns the JSON reply of /afx/app_offlineList_menu.do into an OfflineTypeData for
 * HttpClient.send.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.OfflineTypeData;
import com.google.gson.Gson;

import org.json.JSONException;

public class OfflineTypeResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        // A new Gson for every call means no parsing state is shared between requests.
        Gson gson = new Gson();
        OfflineTypeData offlineTypeData = gson.fromJson(json, OfflineTypeData.class);
        return offlineTypeData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_offlineList_menu.do";
    }
}
