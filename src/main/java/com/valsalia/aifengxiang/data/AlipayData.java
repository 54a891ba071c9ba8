/*
 * Reply model for an Alipay payment request: a result code, a message and an AlipayBean whose
 * single alipay string carries what the server returns for the order.
 */
package com.valsalia.aifengxiang.data;

/**
 * 支付宝支付订单串
 */
public class AlipayData implements BaseData {

    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    private AlipayBean data;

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

    public AlipayBean getData() {
        return data;
    }

    public void setData(AlipayBean data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each AlipayBean is tied to an enclosing AlipayData instance.
     */
    public class AlipayBean implements BaseData {
        private String alipay;

        public String getAlipay() {
            return alipay;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }
    }
}
