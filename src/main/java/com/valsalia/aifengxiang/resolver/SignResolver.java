/*
 * Points at /afxae/sign/startSign.do and decodes the reply into SignData with Gson. JSON fields
 * missing from the reply stay at their Java defaults.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.SignData;
import com.google.gson.Gson;

import org.json.JSONException;

public class SignResolver implements BaseResolver{
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        SignData signData = gson.fromJson(json, SignData.class);
        return signData;
    }

    @Override
    public String getRequestURL() {
        return "/afxae/sign/startSign.do";
    }
}
