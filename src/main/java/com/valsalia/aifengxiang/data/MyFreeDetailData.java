/*
 * Wraps one MyFreeDetailBean under the code and message pair, so getData yields a single record or
 * null. The bean carries both tlid and trid, so one record refers to two separate ids, along with
 * tlimg2, a double tlnowprice, a name, a subtitle and tlremainingday. It is a narrower set than
 * FreeDetailBean: it has no times, address, phone, previous price or iscolt.
 */
package com.valsalia.aifengxiang.data;

public class MyFreeDetailData implements BaseData {

    public int code;
    public String message;
    /**
     * Null until setData runs, so read it with a null check before touching bean fields.
     */
    private MyFreeDetailBean data;
    private static final long serialVersionUID = 1L;
    public MyFreeDetailData() {
    }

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

    public MyFreeDetailBean getData() {
        return data;
    }

    public void setData(MyFreeDetailBean data) {
        this.data = data;
    }

    public class MyFreeDetailBean implements BaseData {

        private int tlid;
        private int trid;
        private String tlimg2;
        /**
         * A double here, while MyFreeBean holds the same field as a String.
         */
        private double tlnowprice;
        private String tlname;
        private String tlsubtitle;
        /**
         * Text, not a number; this class does no parsing of it.
         */
        private String tlremainingday;

        public int getTlid() {
            return tlid;
        }

        public void setTlid(int tlid) {
            this.tlid = tlid;
        }

        public int getTrid() {
            return trid;
        }

        public void setTrid(int trid) {
            this.trid = trid;
        }

        public String getTlimg2() {
            return tlimg2;
        }

        public void setTlimg2(String tlimg2) {
            this.tlimg2 = tlimg2;
        }

        public double getTlnowprice() {
            return tlnowprice;
        }

        public void setTlnowprice(double tlnowprice) {
            this.tlnowprice = tlnowprice;
        }

        public String getTlname() {
            return tlname;
        }

        public void setTlname(String tlname) {
            this.tlname = tlname;
        }

        public String getTlsubtitle() {
            return tlsubtitle;
        }

        public void setTlsubtitle(String tlsubtitle) {
            this.tlsubtitle = tlsubtitle;
        }

        public String getTlremainingday() {
            return tlremainingday;
        }

        public void setTlremainingday(String tlremainingday) {
            this.tlremainingday = tlremainingday;
        }
    }
}
