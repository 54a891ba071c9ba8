/*
 * Holds one reply listing the user's orders: an integer code, a message and a list of MyOrderBean
 * rows, one per ordered item. When a default Gson fills it, as the resolvers in this package use,
 * each field name is the JSON key. Renaming a field therefore breaks parsing without an error and
 * leaves that value at 0, 0.0 or null.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

/**
 * 我的订单
 */
public class MyOrdersData implements BaseData {

    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    /**
     * Null if the reply has no data key; getData returns this same list, not a copy, so edits by a
     * caller change this object.
     */
    private List<MyOrderBean> data;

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

    public List<MyOrderBean> getData() {
        return data;
    }

    public void setData(List<MyOrderBean> data) {
        this.data = data;
    }

    /**
     * Non-static inner class: building one by hand needs an enclosing instance, as in orders.new
     * MyOrderBean(); goid and gid here match the parameters ShopCommentData takes.
     */
    public class MyOrderBean implements BaseData {
        private int goid;
        private int gid;
        private int gonum;
        private int gostate;
        /**
         * goprice and gsprice are separate doubles; nothing here relates one to the other.
         */
        private double goprice;
        private double gsprice;
        private String gimg;
        private String gname;
        private String goorder;

        public int getGoid() {
            return goid;
        }

        public void setGoid(int goid) {
            this.goid = goid;
        }

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public int getGonum() {
            return gonum;
        }

        public void setGonum(int gonum) {
            this.gonum = gonum;
        }

        public int getGostate() {
            return gostate;
        }

        public void setGostate(int gostate) {
            this.gostate = gostate;
        }

        public double getGoprice() {
            return goprice;
        }

        public void setGoprice(double goprice) {
            this.goprice = goprice;
        }

        public double getGsprice() {
            return gsprice;
        }

        public void setGsprice(double gsprice) {
            this.gsprice = gsprice;
        }

        public String getGimg() {
            return gimg;
        }

        public void setGimg(String gimg) {
            this.gimg = gimg;
        }

        public String getGname() {
            return gname;
        }

        public void setGname(String gname) {
            this.gname = gname;
        }

        public String getGoorder() {
            return goorder;
        }

        public void setGoorder(String goorder) {
            this.goorder = goorder;
        }
    }
}
