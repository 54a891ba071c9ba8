/*
 * Names /afx/login.do as its path and parses the reply into UserData. The factory returns this
 * resolver for codes 2 and 3, and WxCodeLoginResolver produces the same UserData type.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserData;
import com.google.gson.Gson;

import org.json.JSONException;

public class UserPwdLoginResolver implements BaseResolver {

    @Override
    public BaseData parseData(String jsonData) throws JSONException {
        Gson gson = new Gson();
        UserData userData = gson.fromJson(jsonData, UserData.class);
        return userData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/login.do";
    }
}
