/*
 * Reads /afx/app_discount_usable.do and parses the reply into UserCoupnsData. UserCoupnsResolver
 * uses the same type for /afx/app_discount_record.do, so both coupon lists share one model.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserCoupnsData;
import com.google.gson.Gson;

import org.json.JSONException;

public class UserAvailCouponsResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        UserCoupnsData coupnsData = gson.fromJson(json, UserCoupnsData.class);
        return coupnsData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_discount_usable.do";
    }
}
