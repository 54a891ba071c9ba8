/*
 * Turns replies from "/afxae/my/colt_menu.do" into FavoritesTypeData via Gson; unknown keys are
 * ignored, and missing ones keep defaults such as null or 0.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.FavoritesTypeData;
import com.google.gson.Gson;

import org.json.JSONException;

public class FavoritesTypeResolver implements BaseResolver {

	@Override
	public BaseData parseData(String response) throws JSONException {
		FavoritesTypeData data = new Gson().fromJson(response, FavoritesTypeData.class);
		return data;
	}

	@Override
	public String getRequestURL() {
		// 我的—收藏分类
		return ("/afxae/my/colt_menu.do");
	}

}
