/*
 * Response wrapper for one detailed item: a status code, a message and a single CouponsDetail.
 * CouponsDetail adds fields beyond the list entry in CouponsData: a second image field, current
 * and previous prices as doubles, start and end times, a phone number, and a favourite flag. All
 * values pass through plain getters and setters with no checks.
 */
package com.valsalia.aifengxiang.data;

/**
 *  拼金币详情
 */
public class CouponsDetailData implements BaseData {

    /**
     * A fixed serial version keeps saved instances readable after field changes.
     */
    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    /**
     * Public here, unlike the private data field in CouponsData, so callers can also read it
     * directly; it is null until set.
     */
    public CouponsDetail data;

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

    public CouponsDetail getData() {
        return data;
    }

    public void setData(CouponsDetail data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, each CouponsDetail needs an enclosing CouponsDetailData
     * instance to exist.
     */
    public class CouponsDetail implements BaseData{
        private int clid;
        private String climg2;
        private double clnowprice;
        private double clpreprice;
        /**
         * The start and end times are kept as raw strings; this class does no parsing or range
         * checks on them.
         */
        private String clstarttime;
        private String clendtime;
        private String clname;
        private String clsubtitle;
        private String clphone;
        private String claddress;
        /** 距离结束时间，中文描述 */
        private String clremainingday;
        /** 1--已收藏 0--还没收藏 */
        private int iscolt;

        public int getClid() {
            return clid;
        }

        public void setClid(int clid) {
            this.clid = clid;
        }

        public String getClimg2() {
            return climg2;
        }

        public void setClimg2(String climg2) {
            this.climg2 = climg2;
        }

        public double getClnowprice() {
            return clnowprice;
        }

        public void setClnowprice(double clnowprice) {
            this.clnowprice = clnowprice;
        }

        public double getClpreprice() {
            return clpreprice;
        }

        public void setClpreprice(double clpreprice) {
            this.clpreprice = clpreprice;
        }

        public String getClstarttime() {
            return clstarttime;
        }

        public void setClstarttime(String clstarttime) {
            this.clstarttime = clstarttime;
        }

        public String getClendtime() {
            return clendtime;
        }

        public void setClendtime(String clendtime) {
            this.clendtime = clendtime;
        }

        public String getClname() {
            return clname;
        }

        public void setClname(String clname) {
            this.clname = clname;
        }

        public String getClsubtitle() {
            return clsubtitle;
        }

        public void setClsubtitle(String clsubtitle) {
            this.clsubtitle = clsubtitle;
        }

        public String getClphone() {
            return clphone;
        }

        public void setClphone(String clphone) {
            this.clphone = clphone;
        }

        public String getCladdress() {
            return claddress;
        }

        public void setCladdress(String claddress) {
            this.claddress = claddress;
        }

        public String getClremainingday() {
            return clremainingday;
        }

        public void setClremainingday(String clremainingday) {
            this.clremainingday = clremainingday;
        }

        public int getIscolt() {
            return iscolt;
        }

        public void setIscolt(int iscolt) {
            this.iscolt = iscolt;
        }
    }
}
