/*
 * Pairs "/afx/app_couponList_detail.do" with Gson parsing into CouponsDetailData; a null or empty
 * response gives null, so callers must check the result before reading it.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.CouponsDetailData;
import com.google.gson.Gson;

import org.json.JSONException;

public class CouponsDetailResolver implements BaseResolver{

	@Override
	public BaseData parseData(String response) throws JSONException {
		CouponsDetailData data = new Gson().fromJson(response, CouponsDetailData.class);
		return data;
	}

	@Override
	public String getRequestURL() {
        // 优惠券—详情
		return("/afx/app_couponList_detail.do");
	}

}
