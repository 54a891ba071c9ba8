/*
 * Parses replies from "/afx/app_flash_order.do" into UserReceiveData, the class
 * CouponsReceiveResolver also uses; a null or empty reply gives null.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserReceiveData;
import com.google.gson.Gson;

import org.json.JSONException;

public class FastedSubmitResolver implements BaseResolver {

	@Override
	public BaseData parseData(String response) throws JSONException {
		UserReceiveData data = new Gson().fromJson(response, UserReceiveData.class);
		return data;
	}

	@Override
	public String getRequestURL() {
		// 快销—提交订单
		return("/afx/app_flash_order.do");
	}

}
