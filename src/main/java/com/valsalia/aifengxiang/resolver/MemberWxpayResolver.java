/*
 * Turns the JSON reply of /afx/app_member_wxpay.do into a WxPayData for HttpClient.send.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.WxPayData;
import com.google.gson.Gson;

import org.json.JSONException;

public class MemberWxpayResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        WxPayData wxPayData = gson.fromJson(json, WxPayData.class);
        return wxPayData;
    }

    @Override
    public String getRequestURL() {
        // The path starts with a slash because it is appended directly to BASE_URL, which ends
        // without one.
        return "/afx/app_member_wxpay.do";
    }
}
