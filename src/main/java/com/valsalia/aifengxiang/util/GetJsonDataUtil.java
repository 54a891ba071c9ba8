package com.valsalia.aifengxiang.util;

import android.content.Context;

/**
 * 读取 assets 中的 JSON 文本
 */
public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {
        return JSONHelper.getJson(context, fileName);
    }
}
