/*
 * Uses /afxae/task/aeThumb.do and parses the reply into ThumbData. ShopCollectResolver returns the
 * same type for /afxae/task/goodsCollect.do, so both results share one model.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.ThumbData;
import com.google.gson.Gson;

import org.json.JSONException;

public class ThumbResolver implements  BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        ThumbData thumbData = gson.fromJson(json, ThumbData.class);
        return thumbData;
    }

    @Override
    public String getRequestURL() {
        return "/afxae/task/aeThumb.do";
    }
}
