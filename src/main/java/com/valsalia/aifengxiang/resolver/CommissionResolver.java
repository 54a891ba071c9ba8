/*
 * Parses replies from "/afx/app_ucashpay.do" into UserCodeData, the same class FreeReceiveResolver
 * uses, so a change to that class affects both endpoints.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserCodeData;
import com.google.gson.Gson;

import org.json.JSONException;

public class CommissionResolver implements BaseResolver {
    @Override
    public BaseData parseData(String response) throws JSONException {
        UserCodeData data = new Gson().fromJson(response, UserCodeData.class);
        return data;
    }

	@Override
	public String getRequestURL() {
		// 提现
		return ("/afx/app_ucashpay.do");
	}

}
