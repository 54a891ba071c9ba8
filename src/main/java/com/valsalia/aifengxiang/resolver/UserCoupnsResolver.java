/*
 * Supplies /afx/app_discount_record.do and maps its JSON onto UserCoupnsData, which it shares with
 * UserAvailCouponsResolver. Gson returns null for a null string and throws an unchecked exception
 * on malformed text.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserCoupnsData;
import com.google.gson.Gson;

import org.json.JSONException;

public class UserCoupnsResolver implements BaseResolver{
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        UserCoupnsData userCoupnsData = gson.fromJson(json, UserCoupnsData.class);
        return userCoupnsData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_discount_record.do";
    }
}
