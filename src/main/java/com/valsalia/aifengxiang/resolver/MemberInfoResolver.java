/*
 * Turns the JSON reply of /afx/app_member_info.do into a UserMemberData for HttpClient.send.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserMemberData;
import com.google.gson.Gson;

import org.json.JSONException;

public class MemberInfoResolver implements BaseResolver {
    /**
     * The declared type is BaseData, so a listener must cast to UserMemberData to read its fields.
     */
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        UserMemberData userMemberData = gson.fromJson(json, UserMemberData.class);
        return userMemberData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_member_info.do";
    }
}
