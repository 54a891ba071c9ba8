/*
 * Phone-change reply; it declares nothing beyond what UserCodeData provides.
 */
package com.valsalia.aifengxiang.data;

/**
 * 修改手机号
 */
public class ModifyPhoneData extends UserCodeData {

    private static final long serialVersionUID = 1L;
}
