/*
 * Turns the JSON reply of /afx/app_goods_order_list.do into a MyOrdersData for HttpClient.send.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.MyOrdersData;
import com.google.gson.Gson;

import org.json.JSONException;

public class MyOrderResolver implements BaseResolver {
    /**
     * A null return, from an empty body, must be handled by the listener before casting.
     */
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        MyOrdersData myOrdersData = gson.fromJson(json, MyOrdersData.class);
        return myOrdersData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_goods_order_list.do";
    }
}
