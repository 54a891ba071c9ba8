/*
 * Adds nothing to UserCodeData but its own serialVersionUID: code and message only.
 */
package com.valsalia.aifengxiang.data;

/**
 * 签到
 */
public class SignData extends UserCodeData {

    private static final long serialVersionUID = 1L;
}
