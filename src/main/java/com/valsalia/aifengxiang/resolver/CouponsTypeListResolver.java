/*
 * Turns replies from "/afx/app_couponList_byMenu.do" into CouponsData with Gson; malformed JSON
 * raises Gson's unchecked JsonSyntaxException, not the declared JSONException.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.CouponsData;
import com.google.gson.Gson;

import org.json.JSONException;

public class CouponsTypeListResolver implements BaseResolver {

	@Override
	public BaseData parseData(String response) throws JSONException {
		CouponsData data = new Gson().fromJson(response, CouponsData.class);
		return data;
	}

	@Override
	public String getRequestURL() {
		// 优惠券—分类列表
		return ("/afx/app_couponList_byMenu.do");
	}

}
