/*
 * Gives /afx/app_goods_detail.do as its path and deserializes the reply into ShopGoodsData. The
 * assessment resolver uses a longer path built on this one but has its own ShopAssessData type.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.ShopGoodsData;
import com.google.gson.Gson;

import org.json.JSONException;

public class ShopInfoResolver implements BaseResolver {
    @Override
    public BaseData parseData(String jsonData) throws JSONException {
        Gson gson = new Gson();
        ShopGoodsData shopGoodsData = gson.fromJson(jsonData, ShopGoodsData.class);
        return shopGoodsData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_goods_detail.do";
    }
}
