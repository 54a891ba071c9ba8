/*
 * Turns the JSON reply of /afx/app_message.do into a MessageData for HttpClient.send.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.MessageData;
import com.google.gson.Gson;

import org.json.JSONException;

public class MessageResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        // An empty reply body yields null from Gson rather than an exception.
        MessageData messageData = gson.fromJson(json, MessageData.class);
        return messageData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_message.do";
    }
}
