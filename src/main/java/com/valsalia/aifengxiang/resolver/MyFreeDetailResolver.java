/*
 * Turns the JSON reply of /afx/app_todayFreeRecord_detail.do into a MyFreeDetailData for
 * HttpClient.send.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.MyFreeDetailData;
import com.google.gson.Gson;

import org.json.JSONException;

public class MyFreeDetailResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        // Bad JSON raises Gson's JsonSyntaxException, which HttpClient.send catches so the
        // listener receives null.
        MyFreeDetailData myFreeDetailData = gson.fromJson(json, MyFreeDetailData.class);
        return myFreeDetailData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_todayFreeRecord_detail.do";
    }
}
