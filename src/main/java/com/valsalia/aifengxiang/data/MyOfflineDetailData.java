/*
 * Wraps one MyOfflineDetailBean, the detail counterpart of MyOfflineBean, under the code and
 * message pair. Compared with that list form, it adds olid, orname and orphone and drops ororder,
 * orpaid, orused and type. Its own Ticket list repeats the otname, otprice and otnum layout, but
 * as a separate inner type.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

public class MyOfflineDetailData implements BaseData {

    public int code;
    public String message;
    /**
     * Null until setData, so a caller reading olname or the tickets has to check first that data
     * is present.
     */
    private MyOfflineDetailBean data;
    private static final long serialVersionUID = 1L;
    public MyOfflineDetailData() {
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

    public MyOfflineDetailBean getData() {
        return data;
    }

    public void setData(MyOfflineDetailBean data) {
        this.data = data;
    }

    public class MyOfflineDetailBean implements BaseData {

        private String olimg;
        /**
         * Total as a double, stored independently of the ticket prices below.
         */
        private double sum;
        private int orid;
        /**
         * Both orid and olid are ints defaulting to 0, so an unset id reads as 0.
         */
        private int olid;
        private String olname;
        private String oladdress;
        private String orname;
        /**
         * Contact fields are free text with no format check here.
         */
        private String orphone;
        private String olstarttime;
        private String olendtime;
        /**
         * Null until setTicket. The getter returns this same list, so edits through it change the
         * bean.
         */
        private List<Ticket> ticket;

        public int getOlid() {
            return olid;
        }

        public void setOlid(int olid) {
            this.olid = olid;
        }

        public List<Ticket> getTicket() {
            return ticket;
        }

        public void setTicket(List<Ticket> ticket) {
            this.ticket = ticket;
        }

        public String getOladdress() {
            return oladdress;
        }

        public void setOladdress(String oladdress) {
            this.oladdress = oladdress;
        }

        public String getOlstarttime() {
            return olstarttime;
        }

        public void setOlstarttime(String olstarttime) {
            this.olstarttime = olstarttime;
        }

        public String getOlendtime() {
            return olendtime;
        }

        public void setOlendtime(String olendtime) {
            this.olendtime = olendtime;
        }

        public String getOlname() {
            return olname;
        }

        public void setOlname(String olname) {
            this.olname = olname;
        }


        public double getSum() {
            return sum;
        }

        public void setSum(double sum) {
            this.sum = sum;
        }

        public int getOrid() {
            return orid;
        }

        public void setOrid(int orid) {
            this.orid = orid;
        }

        public String getOlimg() {
            return olimg;
        }

        public void setOlimg(String olimg) {
            this.olimg = olimg;
        }

        public String getOrphone() {
            return orphone;
        }

        public void setOrphone(String orphone) {
            this.orphone = orphone;
        }

        public String getOrname() {
            return orname;
        }

        public void setOrname(String orname) {
            this.orname = orname;
        }

        /**
         * Non-static and nested in MyOfflineDetailBean, so it differs from
         * MyOfflineData.MyOfflineBean.Ticket even though the fields match. Values cannot be passed
         * between the two types without copying field by field.
         */
        public class Ticket implements BaseData {

            /**
             * otprice is a String, so a value such as 12.5 arrives as "12.5" and has to be parsed
             * before any arithmetic with sum.
             */
            private String otprice;
            private String otname;
            private int otnum;

            public String getOtname() {
                return otname;
            }

            public void setOtname(String otname) {
                this.otname = otname;
            }

            public String getOtprice() {
                return otprice;
            }

            public void setOtprice(String otprice) {
                this.otprice = otprice;
            }

            public int getOtnum() {
                return otnum;
            }

            public void setOtnum(int otnum) {
                this.otnum = otnum;
            }
        }
    }
}
