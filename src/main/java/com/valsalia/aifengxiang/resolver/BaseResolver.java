/*
 * Pairs a request path with a parser that turns the raw response text into BaseData.
 */
package com.valsalia.aifengxiang.resolver;

import com.valsalia.aifengxiang.data.BaseData;

import org.json.JSONException;

/**
 * 页面请求接口解析基类
 */
public interface BaseResolver {

    BaseData parseData(String response) throws JSONException;

    String getRequestURL();
}
