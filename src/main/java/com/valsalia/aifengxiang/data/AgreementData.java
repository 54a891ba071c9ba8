/*
 * Reply model for the agreement request: a result code, a message and the agreement text in data,
 * which AgreementActivity displays.
 */
package com.valsalia.aifengxiang.data;

/**
 * 协议
 */
public class AgreementData implements BaseData {

    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    public String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
