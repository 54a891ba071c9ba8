/*
 * Names /afx/app_version.do as its path but binds the reply to UserCodeData, so only fields
 * declared on that shared type are read. Gson ignores any extra JSON fields.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserCodeData;
import com.google.gson.Gson;

import org.json.JSONException;

public class UpVersionResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        UserCodeData userCodeData = gson.fromJson(json, UserCodeData.class);
        return userCodeData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_version.do";
    }
}
