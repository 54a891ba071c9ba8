/*
 * Targets /afx/app_user_address_selectByUid.do and maps its JSON reply onto ShopAddressData with a
 * new Gson instance per call. Gson ignores unknown fields, leaves missing ones at Java defaults
 * and returns null for null input.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.ShopAddressData;
import com.google.gson.Gson;

import org.json.JSONException;

public class ShopAddressResolver implements BaseResolver {
    @Override
    public BaseData parseData(String jsonData) throws JSONException {
        Gson gson = new Gson();
        ShopAddressData shopAddressData = gson.fromJson(jsonData, ShopAddressData.class);
        return shopAddressData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_user_address_selectByUid.do";
    }
}
