/*
 * Pairs /afx/app_goods_detail_assess.do with a parser that binds the reply to ShopAssessData. Gson
 * reports malformed JSON as its own unchecked JsonSyntaxException, not the declared JSONException.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.ShopAssessData;
import com.google.gson.Gson;

import org.json.JSONException;

public class ShopAssessResolver implements BaseResolver{
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        ShopAssessData shopAssessData = gson.fromJson(json, ShopAssessData.class);
        return shopAssessData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_goods_detail_assess.do";
    }
}
