/*
 * Turns the JSON reply of /afx/app_offlineList_detail.do into an OfflineDetailData for
 * HttpClient.send.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.OfflineDetailData;
import com.google.gson.Gson;

import org.json.JSONException;

public class OfflineDetailResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        // Invalid JSON fails with Gson's unchecked exception, which HttpClient.send turns into a
        // null result.
        OfflineDetailData offlineDetailData = gson.fromJson(json, OfflineDetailData.class);
        return offlineDetailData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_offlineList_detail.do";
    }
}
