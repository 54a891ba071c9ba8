/*
 * Uses /afx/app_goods_list.do and parses its reply into ShopData, which it shares with
 * ShopSearchResolver. Any field added to ShopData must suit both replies.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.ShopData;
import com.google.gson.Gson;

import org.json.JSONException;

public class ShopTypeListResolver implements BaseResolver {
    @Override
    public BaseData parseData(String jsonData) throws JSONException {
        Gson gson = new Gson();
        ShopData shopData = gson.fromJson(jsonData, ShopData.class);
        return shopData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_goods_list.do";
    }
}
