/*
 * Names /afxae/income/dwdetail.do as its path and binds its JSON to WithdrawalDetailData. Gson
 * leaves missing fields at their defaults and raises an unchecked JsonSyntaxException, not
 * JSONException, for malformed input.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.WithdrawalDetailData;
import com.google.gson.Gson;

import org.json.JSONException;

public class WithdrawalDetailResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        WithdrawalDetailData detailData = gson.fromJson(json, WithdrawalDetailData.class);
        return detailData;
    }

    @Override
    public String getRequestURL() {
        return "/afxae/income/dwdetail.do";
    }
}
