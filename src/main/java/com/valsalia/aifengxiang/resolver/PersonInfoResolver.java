/*
 * Turns the JSON reply of /afx/app_myInformation.do into a UserData for HttpClient.send.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserData;
import com.google.gson.Gson;

import org.json.JSONException;

public class PersonInfoResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        // UserData is also what RegisterResolver returns, so both replies share one shape.
        UserData userData = gson.fromJson(json, UserData.class);
        return userData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_myInformation.do";
    }
}
