/*
 * Targets /afx/app_couponRecord_use.do and parses the reply into UserCodeData. That shared result
 * type is also returned for the SMS, version, and cart add and delete requests.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserCodeData;
import com.google.gson.Gson;

import org.json.JSONException;

public class TicketsUseResolver implements BaseResolver{
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        UserCodeData userCodeData= gson.fromJson(json, UserCodeData.class);
        return userCodeData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_couponRecord_use.do";
    }
}
