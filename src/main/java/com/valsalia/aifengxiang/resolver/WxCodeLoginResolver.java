/*
 * Uses /afx/app_loginByWx.do and parses the reply into UserData, the same type as the password
 * login at /afx/login.do, so both login replies share one model.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserData;
import com.google.gson.Gson;

import org.json.JSONException;

public class WxCodeLoginResolver implements BaseResolver {
    @Override
    public BaseData parseData(String jsonData) throws JSONException {
        Gson gson = new Gson();
        UserData userData = gson.fromJson(jsonData, UserData.class);
        return userData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_loginByWx.do";
    }
}
