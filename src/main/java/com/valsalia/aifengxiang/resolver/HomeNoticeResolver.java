/*
 * Turns the JSON reply of /afx/app_notice.do into a NoticeData, which HttpClient.send then hands
 * to the listener.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.NoticeData;
import com.google.gson.Gson;

import org.json.JSONException;

public class HomeNoticeResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        // Gson returns null for an empty body, and that null reaches handleMsg unchanged.
        NoticeData noticeData = gson.fromJson(json, NoticeData.class);
        return noticeData;
    }

    @Override
    public String getRequestURL() {
        return "/afx/app_notice.do";
    }
}
