/*
 * Uses /afxae/task/mytask.do and decodes the reply into TaskAllData. The resolver holds no fields,
 * so one instance could be reused, though the factory builds a new one per call.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.TaskAllData;
import com.google.gson.Gson;

import org.json.JSONException;

public class TaskAllResolver implements BaseResolver{
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        TaskAllData taskAllData = gson.fromJson(json, TaskAllData.class);
        return taskAllData;
    }

    @Override
    public String getRequestURL() {
        return "/afxae/task/mytask.do";
    }
}
