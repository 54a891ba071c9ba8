/*
 * Supplies /afx/app_couponRecord.do and turns its reply into TicketsData. The detail and use
 * resolvers add _detail and _use to this path and parse into other types.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.TicketsData;
import com.google.gson.Gson;

import org.json.JSONException;

public class TicketsResolver implements BaseResolver{
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        TicketsData ticketsData= gson.fromJson(json, TicketsData.class);
        return ticketsData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_couponRecord.do";
    }
}
