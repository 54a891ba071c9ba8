/*
 * Turns the JSON reply of /afx/app_flash_order_list.do into a MyFastedData for HttpClient.send.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.MyFastedData;
import com.google.gson.Gson;

import org.json.JSONException;

public class MyFastedResolver implements BaseResolver {
    /**
     * Callers get BaseData back and cast to MyFastedData to read the parsed fields.
     */
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        MyFastedData myFastedData = gson.fromJson(json, MyFastedData.class);
        return myFastedData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_flash_order_list.do";
    }
}
