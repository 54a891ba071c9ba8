/*
 * Parses replies from "/afxae/protocol.do" into AgreementData via Gson; malformed JSON surfaces as
 * Gson's unchecked JsonSyntaxException rather than the declared JSONException.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.AgreementData;
import com.valsalia.aifengxiang.data.BaseData;
import com.google.gson.Gson;

import org.json.JSONException;

public class AgreementResolver implements BaseResolver {

	@Override
	public BaseData parseData(String response) throws JSONException {
		AgreementData data = new Gson().fromJson(response, AgreementData.class);
		return data;
	}

	@Override
	public String getRequestURL() {
		// 协议
		return("/afxae/protocol.do");
	}

}
