/*
 * Parses the list reply from "/afx/app_couponList.do" into HomeData rather than a coupon-named
 * class, using a new Gson instance on every call.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.HomeData;
import com.google.gson.Gson;

import org.json.JSONException;

public class CouponsResolver implements BaseResolver {
	@Override
	public BaseData parseData(String response) throws JSONException {
		HomeData data = new Gson().fromJson(response, HomeData.class);
		return data;
	}

	@Override
	public String getRequestURL() {
		// 首页—优惠券列表
		return ("/afx/app_couponList.do");
	}

}
