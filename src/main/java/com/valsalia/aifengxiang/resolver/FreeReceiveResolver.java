/*
 * Parses replies from "/afx/app_todayFreeList_detail_get.do" into UserCodeData, which
 * CommissionResolver shares, so a field change there affects both endpoints.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserCodeData;
import com.google.gson.Gson;

import org.json.JSONException;

public class FreeReceiveResolver implements BaseResolver {

	@Override
	public BaseData parseData(String response) throws JSONException {
		UserCodeData data = new Gson().fromJson(response, UserCodeData.class);
		return data;
	}

	@Override
	public String getRequestURL() {
		// 今日免单—领取
		return("/afx/app_todayFreeList_detail_get.do");
	}

}
