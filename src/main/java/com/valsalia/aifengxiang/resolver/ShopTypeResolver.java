/*
 * Returns /afx/app_goods_type.do as its path and turns the reply into ShopTypeData with a per-call
 * Gson. Gson returns null for null input and throws an unchecked exception on malformed JSON.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.ShopTypeData;
import com.google.gson.Gson;

import org.json.JSONException;

public class ShopTypeResolver implements BaseResolver {
    @Override
    public BaseData parseData(String jsonData) throws JSONException {
        Gson gson = new Gson();
        ShopTypeData shopTypeData = gson.fromJson(jsonData, ShopTypeData.class);
        return shopTypeData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_goods_type.do";
    }
}
