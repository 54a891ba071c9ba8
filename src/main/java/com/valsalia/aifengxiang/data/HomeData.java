/*
 * Models a response whose data is one flat list of HomeBean rows, where every row carries the
 * union of several field groups: advlinkurl and item, the ae* fields, the cl* fields, the ol* and
 * ot* fields, plus minprice and type. A row therefore has many fields that stay at their defaults
 * (null for text, 0 or 0.0 for numbers) when the source did not fill them. The type and item ints
 * are stored as given. No code here maps them to a field group, so any reader choosing which group
 * to show has to do that itself. The class also exposes its serialVersionUID through a static
 * getter.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

public class HomeData implements BaseData {

    public int code;
    public String message;
    /**
     * Null until setData. The getter returns this same list, not a copy.
     */
    private List<HomeBean> data;
    private static final long serialVersionUID = 1L;
    public HomeData() {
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

    public List<HomeBean> getData() {
        return data;
    }

    public void setData(List<HomeBean> data) {
        this.data = data;
    }

    /**
     * Static, so it is called on the class: HomeData.getSerialVersionUID() returns 1L, the
     * constant declared above.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Non-static inner class: in plain Java a HomeBean can only be built through an existing
     * HomeData instance, and it holds a reference to that instance.
     */
    public class HomeBean implements BaseData {

        private String advlinkurl;
        /**
         * An unset item reads as 0, the same as an explicit 0, so the two cannot be told apart
         * here.
         */
        private int item;
        private int aid;
        private String aetitle;
        /**
         * Numeric amounts in this class are doubles, unlike minprice below, which is text.
         */
        private double aereward;
        private String aecoverimg;
        private int clid;
        private String clname;
        private String climg;
        private String claddress;
        private int clshengyu;
        private double clnowprice;
        private String clsubtitle;
        private int olid;
        private double otprice;
        private String oladdress;
        private String olstarttime;
        private String olendtime;
        private String olname;
        private String olimg;
        /**
         * Text rather than a number, so a value such as 12.5 arrives as the string "12.5" and has
         * to be parsed before comparing it with clnowprice or otprice.
         */
        private String minprice;
        /**
         * Same default-0 rule as item: an absent type and a type of 0 look identical.
         */
        private int type;


       private int olshengyu;

        public int getOlshengyu() {
            return olshengyu;
        }

        public void setOlshengyu(int olshengyu) {
            this.olshengyu = olshengyu;
        }

        public String getAdvlinkurl() {
            return advlinkurl;
        }

        public void setAdvlinkurl(String advlinkurl) {
            this.advlinkurl = advlinkurl;
        }

        public int getItem() {
            return item;
        }

        public void setItem(int item) {
            this.item = item;
        }

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public String getAetitle() {
            return aetitle;
        }

        public void setAetitle(String aetitle) {
            this.aetitle = aetitle;
        }

        public double getAereward() {
            return aereward;
        }

        public void setAereward(double aereward) {
            this.aereward = aereward;
        }

        public String getAecoverimg() {
            return aecoverimg;
        }

        public void setAecoverimg(String aecoverimg) {
            this.aecoverimg = aecoverimg;
        }

        public int getClid() {
            return clid;
        }

        public void setClid(int clid) {
            this.clid = clid;
        }

        public String getClname() {
            return clname;
        }

        public void setClname(String clname) {
            this.clname = clname;
        }

        public String getClimg() {
            return climg;
        }

        public void setClimg(String climg) {
            this.climg = climg;
        }

        public String getCladdress() {
            return claddress;
        }

        public void setCladdress(String claddress) {
            this.claddress = claddress;
        }

        public int getClshengyu() {
            return clshengyu;
        }

        public void setClshengyu(int clshengyu) {
            this.clshengyu = clshengyu;
        }

        public double getClnowprice() {
            return clnowprice;
        }

        public void setClnowprice(double clnowprice) {
            this.clnowprice = clnowprice;
        }

        public String getClsubtitle() {
            return clsubtitle;
        }

        public void setClsubtitle(String clsubtitle) {
            this.clsubtitle = clsubtitle;
        }

        public int getOlid() {
            return olid;
        }

        public void setOlid(int olid) {
            this.olid = olid;
        }

        /**
         * otprice sits among the ol* fields but is one double, not a list, so a row carries at
         * most one such price.
         */
        public double getOtprice() {
            return otprice;
        }

        public void setOtprice(double otprice) {
            this.otprice = otprice;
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

        public String getOlimg() {
            return olimg;
        }

        public void setOlimg(String olimg) {
            this.olimg = olimg;
        }

        public String getMinprice() {
            return minprice;
        }

        public void setMinprice(String minprice) {
            this.minprice = minprice;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
