/*
 * Supplies /afx/app_wxpay.do and turns its reply into WxPayData with a single Gson call. Gson
 * ignores any JSON fields that WxPayData does not declare.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.WxPayData;
import com.google.gson.Gson;

import org.json.JSONException;

public class WxPayResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        WxPayData wxPayData = gson.fromJson(json, WxPayData.class);
        return wxPayData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_wxpay.do";
    }
}
