/*
 * Turns the JSON reply of /afx/app_myInformation_phone.do into a ModifyPhoneData for
 * HttpClient.send.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.ModifyPhoneData;
import com.google.gson.Gson;

import org.json.JSONException;

public class ModifyPhoneResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        // Only JSON keys that match ModifyPhoneData fields are copied; others are dropped
        // silently.
        ModifyPhoneData modifyPhoneData = gson.fromJson(json, ModifyPhoneData.class);
        return modifyPhoneData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_myInformation_phone.do";
    }
}
