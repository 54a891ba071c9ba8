/*
 * Points at /afxae/income/draw.do and decodes the reply into WithdrawalData. The detail resolver
 * uses /afxae/income/dwdetail.do with its own WithdrawalDetailData type.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.WithdrawalData;
import com.google.gson.Gson;

import org.json.JSONException;

public class WithdrawalResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        WithdrawalData withdrawalData = gson.fromJson(json, WithdrawalData.class);
        return withdrawalData;
    }

    @Override
    public String getRequestURL() {
        return "/afxae/income/draw.do";
    }
}
