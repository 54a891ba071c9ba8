/*
 * Parses replies from "/afx/app_flash_type.do" into FastedTypeData; malformed JSON surfaces as
 * Gson's unchecked JsonSyntaxException rather than the declared JSONException.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.FastedTypeData;
import com.google.gson.Gson;

import org.json.JSONException;

public class FastedTypeResolver implements BaseResolver {

	@Override
	public BaseData parseData(String response) throws JSONException {
		FastedTypeData data = new Gson().fromJson(response, FastedTypeData.class);
		return data;
	}

	@Override
	public String getRequestURL() {
		// 快销—快销分类
		return("/afx/app_flash_type.do");
	}

}
