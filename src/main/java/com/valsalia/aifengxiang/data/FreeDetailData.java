/*
 * Wraps a single FreeDetailBean, not a list, under the usual code and message pair, so callers
 * read one detail record from getData. The bean adds fields that FreeBean lacks: a second image
 * tlimg2, iscolt, a previous price beside the current one, start and end times, a phone and
 * tlremainingday. Times and tlremainingday are kept as Strings exactly as given, and nothing
 * parses or compares them.
 */
package com.valsalia.aifengxiang.data;

public class FreeDetailData implements BaseData {

    public int code;
    public String message;
    /**
     * Null until setData runs, so callers have to check it before reading any bean field.
     */
    private FreeDetailBean data;
    private static final long serialVersionUID = 1L;

    public FreeDetailData() {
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

    public FreeDetailBean getData() {
        return data;
    }

    public void setData(FreeDetailBean data) {
        this.data = data;
    }

    public class FreeDetailBean implements BaseData {

        private int tlid;
        private String tlimg2;
        /**
         * Plain int with default 0; this class gives its values no meaning and checks none.
         */
        private int iscolt;
        private double tlnowprice;
        /**
         * Kept separately from tlnowprice; no relation between the two, such as one being lower,
         * is enforced here.
         */
        private double tlpreprice;
        /**
         * Both times are raw text, so ordering them needs them parsed first; this class does not
         * check that tlendtime follows tlstarttime.
         */
        private String tlstarttime;
        private String tlendtime;
        private String tlname;
        private String tladdress;
        private String tlsubtitle;
        private String tlphone;
        /**
         * Held as text, not a number, so it cannot be used in arithmetic without parsing.
         */
        private String tlremainingday;

        public int getIscolt() {
            return iscolt;
        }

        public void setIscolt(int iscolt) {
            this.iscolt = iscolt;
        }

        public int getTlid() {
            return tlid;
        }

        public void setTlid(int tlid) {
            this.tlid = tlid;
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

        public double getTlpreprice() {
            return tlpreprice;
        }

        public void setTlpreprice(double tlpreprice) {
            this.tlpreprice = tlpreprice;
        }

        public String getTlstarttime() {
            return tlstarttime;
        }

        public void setTlstarttime(String tlstarttime) {
            this.tlstarttime = tlstarttime;
        }

        public String getTlendtime() {
            return tlendtime;
        }

        public void setTlendtime(String tlendtime) {
            this.tlendtime = tlendtime;
        }

        public String getTlname() {
            return tlname;
        }

        public void setTlname(String tlname) {
            this.tlname = tlname;
        }

        public String getTladdress() {
            return tladdress;
        }

        public void setTladdress(String tladdress) {
            this.tladdress = tladdress;
        }

        public String getTlsubtitle() {
            return tlsubtitle;
        }

        public void setTlsubtitle(String tlsubtitle) {
            this.tlsubtitle = tlsubtitle;
        }

        public String getTlphone() {
            return tlphone;
        }

        public void setTlphone(String tlphone) {
            this.tlphone = tlphone;
        }

        public String getTlremainingday() {
            return tlremainingday;
        }

        public void setTlremainingday(String tlremainingday) {
            this.tlremainingday = tlremainingday;
        }
    }
}
