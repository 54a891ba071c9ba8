/*
 * Parses replies from "/afx/app_flash_select.do" into FastedData, the same class
 * FastedTypeListResolver uses, so search and list results share one shape.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.FastedData;
import com.google.gson.Gson;

import org.json.JSONException;

public class FastedSearchResolver implements BaseResolver {

	@Override
	public BaseData parseData(String response) throws JSONException {
		FastedData data = new Gson().fromJson(response, FastedData.class);
		return data;
	}

	@Override
	public String getRequestURL() {
		// 搜索—快销列表
		return("/afx/app_flash_select.do");
	}

}
