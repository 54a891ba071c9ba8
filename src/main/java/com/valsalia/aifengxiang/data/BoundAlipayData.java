/*
 * Alipay binding reply; it adds nothing to the fields inherited from UserCodeData.
 */
package com.valsalia.aifengxiang.data;

/**
 * 绑定支付宝
 */
public class BoundAlipayData extends UserCodeData {

    private static final long serialVersionUID = 1L;
}
