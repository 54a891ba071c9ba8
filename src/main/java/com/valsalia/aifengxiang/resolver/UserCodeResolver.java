/*
 * Points at /afx/sendSms.do and decodes its reply as UserCodeData. The factory maps code 1 here,
 * and several unrelated resolvers reuse the same data type.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserCodeData;
import com.google.gson.Gson;

import org.json.JSONException;

public class UserCodeResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        UserCodeData userCodeData = gson.fromJson(json, UserCodeData.class);
        return userCodeData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/sendSms.do";
    }
}
