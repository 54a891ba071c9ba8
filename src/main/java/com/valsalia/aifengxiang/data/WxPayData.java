/*
 * Reply for a WeChat Pay order: data holds a WxPayBean, whose wxpay field holds a Wxpay with
 * prepayid, noncestr, timestamp and sign. A caller reads getData().getWxpay() and then each value,
 * and any missing level along that path is null.
 */
package com.valsalia.aifengxiang.data;

/**
 * 微信支付参数
 */
public class WxPayData implements BaseData {

    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    /**
     * Null when the reply has no data key; check it before going on to getWxpay.
     */
    private WxPayBean data;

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

    public WxPayBean getData() {
        return data;
    }

    public void setData(WxPayBean data) {
        this.data = data;
    }

    public class WxPayBean implements BaseData {
        private Wxpay wxpay;

        public Wxpay getWxpay() {
            return wxpay;
        }

        public void setWxpay(Wxpay wxpay) {
            this.wxpay = wxpay;
        }

        /**
         * Two levels of inner classes: a hand-built one needs pay.new WxPayBean() and then
         * bean.new Wxpay().
         */
        public class Wxpay implements BaseData {
            private String prepayid;
            private String noncestr;
            /**
             * timestamp is kept as the reply's text, with no numeric parsing, so its digits stay
             * exactly as received.
             */
            private String timestamp;
            private String sign;

            public String getPrepayid() {
                return prepayid;
            }

            public void setPrepayid(String prepayid) {
                this.prepayid = prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public void setNoncestr(String noncestr) {
                this.noncestr = noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }
        }
    }
}
