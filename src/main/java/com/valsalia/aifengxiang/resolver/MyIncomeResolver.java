/*
 * Turns the JSON reply of /afxae/income/myincome.do into a MyIncomeData for HttpClient.send.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.MyIncomeData;
import com.google.gson.Gson;

import org.json.JSONException;

public class MyIncomeResolver implements BaseResolver {
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        MyIncomeData myIncomeData = gson.fromJson(json, MyIncomeData.class);
        return myIncomeData;
    }

    @Override
    public String getRequestURL() {
        // Unlike every other resolver here, this path uses the /afxae prefix instead of /afx.
        return "/afxae/income/myincome.do";
    }
}
