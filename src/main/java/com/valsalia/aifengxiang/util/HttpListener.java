package com.valsalia.aifengxiang.util;

import com.valsalia.aifengxiang.data.BaseData;

/**
 * 请求回调，在主线程调用；请求失败或无法解析时 data 为 null
 */
public interface HttpListener {

    void handleMsg(int code, BaseData data);
}
