/*
 * Supplies /afxae/task/link.do and parses the reply into TaskDetailData. The factory returns this
 * class for two codes, 11 and 42, so both requests use the same path and model.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.TaskDetailData;
import com.google.gson.Gson;

import org.json.JSONException;

public class TaskDetailResolver implements BaseResolver{
    @Override
    public BaseData parseData(String json) throws JSONException {
        Gson gson = new Gson();
        TaskDetailData taskDetailData = gson.fromJson(json, TaskDetailData.class);
        return taskDetailData;
    }

    @Override
    public String getRequestURL() {
        return "/afxae/task/link.do";
    }
}
