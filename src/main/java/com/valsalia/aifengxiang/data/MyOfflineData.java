/*
 * Describes a list of MyOfflineBean orders. Each order has order text ororder, an id orid, the ol*
 * fields, a double sum, the text fields orpaid, orused and type, and a nested list of Ticket
 * lines. Each Ticket gives otname, otprice as text and an int otnum. The class stores these as
 * received and never totals ticket lines against sum or interprets the text flags.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

public class MyOfflineData implements BaseData {

    public int code;
    public String message;
    /**
     * Null until setData. getData returns this same list.
     */
    private List<MyOfflineBean> data;
    private static final long serialVersionUID = 1L;
    public MyOfflineData() {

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

    public List<MyOfflineBean> getData() {
        return data;
    }

    public void setData(List<MyOfflineBean> data) {
        this.data = data;
    }

    public class MyOfflineBean implements BaseData {

        private String ororder;
        private int orid;
        private String olname;
        /**
         * orpaid and orused are Strings rather than booleans or ints, so checks against them are
         * text comparisons whose accepted values this class does not define.
         */
        private String orpaid;
        /**
         * Order total as a double, held separately from the Ticket lines; nothing keeps the two
         * consistent.
         */
        private double sum;
        private String olimg;
        private String orused;
        private String oladdress;
        private String olstarttime;
        private String olendtime;
        /**
         * Text here, where HomeBean and MyFastedBean hold type as an int, so code that reuses type
         * checks across these classes has to convert first.
         */
        private String type;
        /**
         * Null until setTicket, so loops over it need a null guard as well as handling for an
         * empty list.
         */
        private List<Ticket> ticket;

        public String getOrorder() {
            return ororder;
        }

        public void setOrorder(String ororder) {
            this.ororder = ororder;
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

        public String getOrused() {
            return orused;
        }

        public void setOrused(String orused) {
            this.orused = orused;
        }

        public String getOrpaid() {
            return orpaid;
        }

        public void setOrpaid(String orpaid) {
            this.orpaid = orpaid;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * A distinct type from MyOfflineDetailBean.Ticket despite the same simple name, so outside
         * code qualifies it as MyOfflineData.MyOfflineBean.Ticket. It is also non-static and bound
         * to an enclosing MyOfflineBean.
         */
        public class Ticket implements BaseData {

            private String otname;
            /**
             * The price is kept as text while sum above is a double, so adding ticket prices up
             * needs each otprice parsed first.
             */
            private String otprice;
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
