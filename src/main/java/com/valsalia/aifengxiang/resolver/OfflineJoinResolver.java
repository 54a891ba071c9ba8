/*
 * Turns the JSON reply of /afx/app_offlineList_detail_join.do into a UserCodeData for
 * HttpClient.send.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserCodeData;
import com.google.gson.Gson;

import org.json.JSONException;

public class OfflineJoinResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        // Reads the reply with the UserCodeData class that ten resolvers here have in common.
        UserCodeData userCodeData = gson.fromJson(json, UserCodeData.class);
        return userCodeData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_offlineList_detail_join.do";
    }
}
