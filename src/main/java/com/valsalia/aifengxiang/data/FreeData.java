/*
 * Carries a response envelope whose data is a list of FreeBean records, each with an id, names, an
 * image, an address, a subtitle, a double price and an int count. The envelope fields code and
 * message are public and also exposed through accessors, so both routes read and write the same
 * value. Nothing here checks or converts anything.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

public class FreeData implements BaseData {

    public int code;
    public String message;
    /**
     * Stays null until setData is called. getData hands back this same list, so changes made
     * through it show up in the envelope.
     */
    private List<FreeBean> data;
    private static final long serialVersionUID = 1L;
    public FreeData() {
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

    public List<FreeBean> getData() {
        return data;
    }

    public void setData(List<FreeBean> data) {
        this.data = data;
    }

    /**
     * Inner, not static: each FreeBean keeps a hidden reference to the FreeData it was created
     * from.
     */
    public class FreeBean implements BaseData {

        private String tlimg;
        private String tladdress;
        private String tlname;
        private int tlid;
        private String tmname;
        /**
         * Unset doubles and ints stay 0, so a record with no price reads as 0.0 rather than as
         * missing.
         */
        private double tlnowprice;
        private int tlshengyu;
        private String tlsubtitle;

        public int getTlid() {
            return tlid;
        }

        public void setTlid(int tlid) {
            this.tlid = tlid;
        }

        public String getTmname() {
            return tmname;
        }

        public void setTmname(String tmname) {
            this.tmname = tmname;
        }

        public String getTlname() {
            return tlname;
        }

        public void setTlname(String tlname) {
            this.tlname = tlname;
        }

        public String getTlimg() {
            return tlimg;
        }

        public void setTlimg(String tlimg) {
            this.tlimg = tlimg;
        }

        public String getTladdress() {
            return tladdress;
        }

        public void setTladdress(String tladdress) {
            this.tladdress = tladdress;
        }

        public int getTlshengyu() {
            return tlshengyu;
        }

        public void setTlshengyu(int tlshengyu) {
            this.tlshengyu = tlshengyu;
        }

        public double getTlnowprice() {
            return tlnowprice;
        }

        public void setTlnowprice(double tlnowprice) {
            this.tlnowprice = tlnowprice;
        }

        public String getTlsubtitle() {
            return tlsubtitle;
        }

        public void setTlsubtitle(String tlsubtitle) {
            this.tlsubtitle = tlsubtitle;
        }
    }
}
