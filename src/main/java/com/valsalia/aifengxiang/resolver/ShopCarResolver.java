/*
 * Reads the cart listing from /afx/app_goods_shoppingCart_list.do and converts the JSON into
 * ShopCarData. A new Gson is built on every parse, so the resolver keeps no state.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.ShopCarData;
import com.google.gson.Gson;

import org.json.JSONException;

public class ShopCarResolver implements BaseResolver{
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        ShopCarData shopCarData = gson.fromJson(json, ShopCarData.class);
        return shopCarData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_goods_shoppingCart_list.do";
    }
}
