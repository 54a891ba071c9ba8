/*
 * Turns the JSON reply of /afx/app_offlineList_detail_ticket.do into a TicketPriceData for
 * HttpClient.send.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.TicketPriceData;
import com.google.gson.Gson;

import org.json.JSONException;

public class OfflineTicketPriceResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        // Fields with no matching JSON key stay at their Java defaults instead of causing an
        // error.
        TicketPriceData ticketPriceData = gson.fromJson(json, TicketPriceData.class);
        return ticketPriceData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_offlineList_detail_ticket.do";
    }
}
