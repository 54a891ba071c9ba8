/*
 * Null-safe string checks: emptiness, and the mobile-number format checked by a whole-string regex
 * match.
 */
package com.valsalia.aifengxiang.util;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 11 位、以 1 开头的手机号
     */
    public static boolean isMobile(String str) {
        return str != null && str.matches("1\\d{10}");
    }
}
