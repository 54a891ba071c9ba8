/*
 * Writes info-level log messages under one fixed tag.
 */
package com.valsalia.aifengxiang.util;

import android.util.Log;

/**
 * 日志工具，固定 tag
 */
public class UtilsLog {

    private static final String TAG = "afx";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
