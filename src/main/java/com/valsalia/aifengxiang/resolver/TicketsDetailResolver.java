/*
 * Names /afx/app_couponRecord_detail.do, a sibling of the ticket list and use paths, as its path.
 * It decodes the reply into TicketsDetailData with a Gson instance created per call.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.TicketsDetailData;
import com.google.gson.Gson;

import org.json.JSONException;

public class TicketsDetailResolver implements BaseResolver{
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        TicketsDetailData ticketsDetailData= gson.fromJson(json, TicketsDetailData.class);
        return ticketsDetailData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_couponRecord_detail.do";
    }
}
