/*
 * Parses replies from "/afx/app_flash_detail.do" into FastedDetailData via Gson, which returns
 * null for a null or empty response instead of throwing.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.FastedDetailData;
import com.google.gson.Gson;

import org.json.JSONException;

public class FastedDetailResolver implements BaseResolver {

	@Override
	public BaseData parseData(String response) throws JSONException {
		FastedDetailData data = new Gson().fromJson(response, FastedDetailData.class);
		return data;
	}

	@Override
	public String getRequestURL() {
		// 快销—详情
		return("/afx/app_flash_detail.do");
	}

}
