/*
 * Parses replies from "/afxae/my/favorite.do" into FavoritesData with a new Gson per call; the
 * path sits under "/afxae" rather than "/afx".
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.FavoritesData;
import com.google.gson.Gson;

import org.json.JSONException;

public class FavoritesResolver implements BaseResolver{

	@Override
	public BaseData parseData(String response) throws JSONException {
		FavoritesData data = new Gson().fromJson(response, FavoritesData.class);
		return data;
	}

	@Override
	public String getRequestURL() {
		// 我的—收藏
		return "/afxae/my/favorite.do";
	}

}
