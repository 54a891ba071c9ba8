/*
 * Collects request parameters as ordered key/value pairs that HttpClient serialises; numbers are
 * converted to text when added.
 */
package com.valsalia.aifengxiang.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求参数，按加入顺序发送
 */
public class HttpParams {

    /**
     * Package-private so HttpClient can iterate it; duplicate keys are kept and all sent.
     */
    final List<String[]> entries = new ArrayList<String[]>();

    public void add(String key, String value) {
        entries.add(new String[]{key, value});
    }

    public void add(String key, int value) {
        add(key, String.valueOf(value));
    }

    /**
     * Uses String.valueOf, so 100.0 is sent as "100.0" and 1e7 as "1.0E7".
     */
    public void add(String key, double value) {
        add(key, String.valueOf(value));
    }
}
