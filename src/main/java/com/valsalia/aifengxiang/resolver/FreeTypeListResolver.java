/*
 * Pairs "/afx/app_todayFreeList_byMenu.do" with Gson parsing into FreeData; malformed JSON raises
 * Gson's unchecked JsonSyntaxException, not the declared JSONException.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.FreeData;
import com.google.gson.Gson;

import org.json.JSONException;

public class FreeTypeListResolver implements BaseResolver {

	@Override
	public BaseData parseData(String response) throws JSONException {
		FreeData data = new Gson().fromJson(response, FreeData.class);
		return data;
	}

	@Override
	public String getRequestURL() {
		// 今日免单—分类列表
		return ("/afx/app_todayFreeList_byMenu.do");
	}

}
