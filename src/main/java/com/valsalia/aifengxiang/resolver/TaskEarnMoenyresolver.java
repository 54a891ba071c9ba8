/*
 * Names /afxae/task/addCash.do as its path and binds the reply to TaskCashData with Gson. Fields
 * missing from the JSON stay at their defaults instead of causing an error.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.TaskCashData;
import com.google.gson.Gson;

import org.json.JSONException;

public class TaskEarnMoenyresolver implements BaseResolver{
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        TaskCashData taskCashData = gson.fromJson(json, TaskCashData.class);
        return taskCashData;
    }

    @Override
    public String getRequestURL() {
        return "/afxae/task/addCash.do";
    }
}
