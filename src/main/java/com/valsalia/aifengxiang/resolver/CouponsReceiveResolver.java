/*
 * Parses replies from "/afx/app_couponList_detail_get.do" into UserReceiveData, which
 * FastedSubmitResolver also uses, so one class shape serves both endpoints.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserReceiveData;
import com.google.gson.Gson;

import org.json.JSONException;

public class CouponsReceiveResolver implements BaseResolver {

	@Override
	public BaseData parseData(String response) throws JSONException {
		UserReceiveData data = new Gson().fromJson(response, UserReceiveData.class);
		return data;
	}

	@Override
	public String getRequestURL() {
		// 优惠券—领取
		return("/afx/app_couponList_detail_get.do");
	}

}
