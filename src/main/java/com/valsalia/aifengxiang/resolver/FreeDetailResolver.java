/*
 * Parses replies from "/afx/app_todayFreeList_detail.do" into FreeDetailData; Gson returns null
 * for a null or empty response, so callers must check the result.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.FreeDetailData;
import com.google.gson.Gson;

import org.json.JSONException;

public class FreeDetailResolver implements BaseResolver {

	@Override
	public BaseData parseData(String response) throws JSONException {
		FreeDetailData data = new Gson().fromJson(response, FreeDetailData.class);
		return data;
	}

	@Override
	public String getRequestURL() {
		// 今日免单—详情
		return("/afx/app_todayFreeList_detail.do");
	}

}
