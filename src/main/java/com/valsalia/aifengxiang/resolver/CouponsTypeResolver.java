/*
 * Pairs "/afx/app_couponList_menu.do" with parsing into CouponsTypeData; unknown JSON keys are
 * skipped, and absent ones leave Java defaults such as null or 0.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.CouponsTypeData;
import com.google.gson.Gson;

import org.json.JSONException;

public class CouponsTypeResolver implements BaseResolver {

	@Override
	public BaseData parseData(String response) throws JSONException {
		CouponsTypeData data = new Gson().fromJson(response, CouponsTypeData.class);
		return data;
	}

	@Override
	public String getRequestURL() {
		// 首页—优惠券分类
		return("/afx/app_couponList_menu.do");
	}

}
