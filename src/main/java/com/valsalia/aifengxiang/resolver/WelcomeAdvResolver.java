/*
 * Uses /afx/app_adver.do and maps the reply onto WelcomeData through a new Gson on each call. The
 * resolver therefore carries no state between parses.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.WelcomeData;
import com.google.gson.Gson;

import org.json.JSONException;

public class WelcomeAdvResolver implements BaseResolver{
    @Override
    public BaseData parseData(String jsonData) throws JSONException {
        Gson gson = new Gson();
        WelcomeData welcomeData = gson.fromJson(jsonData, WelcomeData.class);
        return welcomeData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_adver.do";
    }
}
