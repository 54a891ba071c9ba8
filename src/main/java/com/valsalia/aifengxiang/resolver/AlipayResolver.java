/*
 * Supplies the path "/afx/app_alipay.do" and turns its JSON reply into AlipayData through Gson,
 * which returns null when the response is null or empty.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.AlipayData;
import com.valsalia.aifengxiang.data.BaseData;
import com.google.gson.Gson;

import org.json.JSONException;

public class AlipayResolver implements BaseResolver {

	@Override
	public BaseData parseData(String response) throws JSONException {
		AlipayData data = new Gson().fromJson(response, AlipayData.class);
		return data;
	}

	@Override
	public String getRequestURL() {
		// 我的—绑定支付宝账号／（修改）
		return("/afx/app_alipay.do");
	}

}
