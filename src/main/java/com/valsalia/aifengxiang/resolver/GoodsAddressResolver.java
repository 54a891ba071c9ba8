/*
 * Parses the reply of the /afx/app_user_address_list.do endpoint into a GoodsAddressData;
 * HttpClient.send posts to BASE_URL plus getRequestURL and passes the body to parseData.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.GoodsAddressData;
import com.google.gson.Gson;

import org.json.JSONException;

public class GoodsAddressResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        // A fresh Gson is built on each call, so nothing is cached between requests.
        Gson gson = new Gson();
        GoodsAddressData goodsAddressData = gson.fromJson(json, GoodsAddressData.class);
        return goodsAddressData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_user_address_list.do";
    }
}
