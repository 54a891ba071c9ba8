/*
 * Parses replies from "/afx/app_todayFreeList_menu.do" into FreeTypeData using a new Gson each
 * call; a null or empty response yields null.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.FreeTypeData;
import com.google.gson.Gson;

import org.json.JSONException;

public class FreeTypeResolver implements BaseResolver {

	@Override
	public BaseData parseData(String response) throws JSONException {
		FreeTypeData data = new Gson().fromJson(response, FreeTypeData.class);
		return data;
	}

	@Override
	public String getRequestURL() {
		// 今日免单—分类
		return("/afx/app_todayFreeList_menu.do");
	}

}
