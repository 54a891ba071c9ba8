/*
 * Reads replies from "/afx/app_myInformation_alipay.do" into BoundAlipayData with Gson; the
 * sibling AlipayResolver uses a different path and a different data class.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.BoundAlipayData;
import com.google.gson.Gson;

import org.json.JSONException;

public class BoundAlipayresolver implements BaseResolver{

	@Override
	public BaseData parseData(String response) throws JSONException {
		BoundAlipayData data = new Gson().fromJson(response, BoundAlipayData.class);
		return data;
	}

	@Override
	public String getRequestURL() {
		// 我的—绑定支付宝账号／（查询）
		return("/afx/app_myInformation_alipay.do");
	}

}
