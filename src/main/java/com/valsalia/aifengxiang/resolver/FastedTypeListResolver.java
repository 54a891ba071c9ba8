/*
 * Pairs "/afx/app_flash_list.do" with Gson parsing into FastedData; only the path sets it apart
 * from FastedSearchResolver, which parses the same class.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.FastedData;
import com.google.gson.Gson;

import org.json.JSONException;

public class FastedTypeListResolver implements BaseResolver {

	@Override
	public BaseData parseData(String response) throws JSONException {
		FastedData data = new Gson().fromJson(response, FastedData.class);
		return data;
	}

	@Override
	public String getRequestURL() {
		// 快销—分类列表
		return("/afx/app_flash_list.do");
	}

}
