/*
 * Response envelope whose data lists MyFreeBean records, each tying a trid to tl* display fields
 * and a trstate. Unlike FreeBean, every tl* field here, including tlnowprice, is a String, so the
 * same kind of value arrives as text. The status trstate is text as well.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

public class MyFreeData implements BaseData {

    public int code;
    public String message;
    private List<MyFreeBean> data;
    private static final long serialVersionUID = 1L;
    public MyFreeData() {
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

    public List<MyFreeBean> getData() {
        return data;
    }

    public void setData(List<MyFreeBean> data) {
        this.data = data;
    }

    public class MyFreeBean implements BaseData {

        /**
         * trid is the only numeric field in this bean and defaults to 0 when unset.
         */
        private int trid;
        private String tlname;
        /**
         * Kept as raw text and never compared or mapped in this class, so any status logic lies
         * with the reader.
         */
        private String trstate;
        /**
         * A String here, where FreeBean and MyFreeDetailBean use double for the same name. A value
         * like 9.9 reads as "9.9" and needs parsing before arithmetic.
         */
        private String tlnowprice;
        /**
         * Start and end times are plain text with no ordering check.
         */
        private String tlstarttime;
        private String tlimg;
        private String tlsubtitle;
        private String tlendtime;

        public int getTrid() {
            return trid;
        }

        public void setTrid(int trid) {
            this.trid = trid;
        }

        public String getTlname() {
            return tlname;
        }

        public void setTlname(String tlname) {
            this.tlname = tlname;
        }

        public String getTrstate() {
            return trstate;
        }

        public void setTrstate(String trstate) {
            this.trstate = trstate;
        }

        public String getTlnowprice() {
            return tlnowprice;
        }

        public void setTlnowprice(String tlnowprice) {
            this.tlnowprice = tlnowprice;
        }

        public String getTlstarttime() {
            return tlstarttime;
        }

        public void setTlstarttime(String tlstarttime) {
            this.tlstarttime = tlstarttime;
        }

        public String getTlimg() {
            return tlimg;
        }

        public void setTlimg(String tlimg) {
            this.tlimg = tlimg;
        }

        public String getTlsubtitle() {
            return tlsubtitle;
        }

        public void setTlsubtitle(String tlsubtitle) {
            this.tlsubtitle = tlsubtitle;
        }

        public String getTlendtime() {
            return tlendtime;
        }

        public void setTlendtime(String tlendtime) {
            this.tlendtime = tlendtime;
        }
    }
}
