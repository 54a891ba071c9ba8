/*
 * Reads a whole file from the app's assets folder and returns its text decoded as UTF-8.
 */
package com.valsalia.aifengxiang.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 中的 JSON 文本
 */
public class JSONHelper {

    /**
     * 读取失败时返回空串
     */
    public static String getJson(Context context, String fileName) {
        // Reads in 8 KB chunks, so file size is limited only by memory.
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // An empty string also results from an empty file, so callers cannot tell the two
            // apart.
            return "";
        }
    }
}
