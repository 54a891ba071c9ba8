/*
 * Provides /afxae/task/getAe.do and maps its JSON onto TaskHallData. Parsing is a single Gson
 * call, so any change in the reply's structure must be matched in TaskHallData.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.TaskHallData;
import com.google.gson.Gson;

import org.json.JSONException;

public class TaskResolver implements BaseResolver {

    @Override
    public BaseData parseData(String jsonData) throws JSONException {
        Gson gson = new Gson();
        TaskHallData taskData = gson.fromJson(jsonData, TaskHallData.class);
        return taskData;
    }

    @Override
    public String getRequestURL() {
        return "/afxae/task/getAe.do";
    }
}
