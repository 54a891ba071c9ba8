/*
 * Turns replies from "/afxae/task/aeCollect.do" into ThumbData through Gson; JSON keys with no
 * matching ThumbData field are ignored, and missing keys leave fields at their defaults.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.ThumbData;
import com.google.gson.Gson;

import org.json.JSONException;

public class CollectResolver implements BaseResolver {

	@Override
	public BaseData parseData(String response) throws JSONException {
		ThumbData data = new Gson().fromJson(response, ThumbData.class);
		return data;
	}

	@Override
	public String getRequestURL() {
		// 任务—收藏
		return("/afxae/task/aeCollect.do");
	}

}
