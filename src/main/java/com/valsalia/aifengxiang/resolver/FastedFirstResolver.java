/*
 * Pairs the relative request path with a parser that maps the JSON reply onto FastedFirstData by
 * field name using Gson.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.FastedFirstData;
import com.google.gson.Gson;

import org.json.JSONException;

public class FastedFirstResolver implements BaseResolver {

	@Override
	public BaseData parseData(String jsonStr) throws JSONException {
		// A new Gson is built on every call, so no parser state carries over between responses.
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, FastedFirstData.class);
	}

	@Override
	public String getRequestURL() {
		return "/afx/app_flash_first.do";
	}
}
