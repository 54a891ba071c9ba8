/*
 * Response wrapper holding a status code, a message, and a list of Coupon entries. Coupon is a
 * plain getter/setter holder for one item's id, names, image, address, an int count, a price and a
 * subtitle. Nothing here validates or fills the values; they come in through the setters.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

/**
 *  拼金币
 */
public class CouponsData implements BaseData {

    /**
     * Pinning the serial version keeps the serialized form stable even if the class changes shape.
     */
    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    /**
     * Private, unlike code and message; it is null until setData is called.
     */
    private List<Coupon> data;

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

    public List<Coupon> getData() {
        return data;
    }

    public void setData(List<Coupon> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so every Coupon is tied to an enclosing CouponsData instance, and
     * creating one outside this class needs such an instance.
     */
    public class Coupon implements BaseData{

        private int clid;
        private String cmname;
        private String clname;
        private String climg;
        private String claddress;
        private int clshengyu;
        private double clnowprice;
        private String clsubtitle;

        public int getClid() {
            return clid;
        }

        public void setClid(int clid) {
            this.clid = clid;
        }

        public String getCmname() {
            return cmname;
        }

        public void setCmname(String cmname) {
            this.cmname = cmname;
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
    }



}
