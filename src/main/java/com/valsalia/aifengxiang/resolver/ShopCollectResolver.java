/*
 * Targets /afxae/task/goodsCollect.do, which sits under /afxae unlike the /afx goods paths, and
 * parses the reply into ThumbData, the same type ThumbResolver returns.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.ThumbData;
import com.google.gson.Gson;

import org.json.JSONException;

public class ShopCollectResolver implements BaseResolver{
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        ThumbData thumbData = gson.fromJson(json, ThumbData.class);
        return thumbData;
    }

    @Override
    public String getRequestURL() {
        return "/afxae/task/goodsCollect.do";
    }
}
