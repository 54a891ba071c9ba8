package com.valsalia.aifengxiang.data;

/**
 * 修改手机号
 */
public class ModifyPhoneData implements BaseData {

    private static final long serialVersionUID = 1L;

    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
