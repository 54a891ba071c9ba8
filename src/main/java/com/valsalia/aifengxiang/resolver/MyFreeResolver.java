/*
 * Turns the JSON reply of /afx/app_todayFreeRecord.do into a MyFreeData for HttpClient.send.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.MyFreeData;
import com.google.gson.Gson;

import org.json.JSONException;

public class MyFreeResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        MyFreeData myFreeData = gson.fromJson(json, MyFreeData.class);
        return myFreeData;
    }

    @Override
    public String getRequestURL() {
        // Must keep its leading slash, since HttpClient joins it to BASE_URL by plain
        // concatenation.
        return "/afx/app_todayFreeRecord.do";
    }
}
