/*
 * Names /afx/app_goods_list_select.do as its path and parses results as ShopData.
 * ShopTypeListResolver returns the same type, so search results and category lists share one
 * model.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.ShopData;
import com.google.gson.Gson;

import org.json.JSONException;

public class ShopSearchResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        ShopData shopData = gson.fromJson(json, ShopData.class);
        return shopData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_goods_list_select.do";
    }
}
