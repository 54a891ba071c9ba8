/*
 * Same shape as UserCodeData, code and message only, under a separate type.
 */
package com.valsalia.aifengxiang.data;

/**
 * 任务领取赏金
 */
public class TaskCashData extends UserCodeData {

    private static final long serialVersionUID = 1L;
}
