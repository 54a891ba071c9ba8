/*
 * Turns the JSON reply of /afx/app_member_alipay.do into an AlipayData for HttpClient.send.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.AlipayData;
import com.google.gson.Gson;

import org.json.JSONException;

public class MemberAlipayResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        // Malformed JSON throws Gson's unchecked JsonSyntaxException rather than JSONException;
        // HttpClient.send catches it and delivers null.
        AlipayData alipayData = gson.fromJson(json, AlipayData.class);
        return alipayData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_member_alipay.do";
    }
}
