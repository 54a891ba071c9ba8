/*
 * Pairs the path "/afx/app_adver.do" with parsing into AdvertData, using a new Gson on each call;
 * a null or empty response yields null rather than an object.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.AdvertData;
import com.valsalia.aifengxiang.data.BaseData;
import com.google.gson.Gson;

import org.json.JSONException;

public class AdvBannerResolver implements BaseResolver {

	@Override
	public BaseData parseData(String response) throws JSONException {
		AdvertData data = new Gson().fromJson(response, AdvertData.class);
		return data;
	}

	@Override
	public String getRequestURL() {
		// 轮播图
		return("/afx/app_adver.do");
	}

}
