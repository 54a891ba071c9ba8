/*
 * Reply model for the flash-sale product list: a result code, a message and FastedBean entries,
 * each with an int fid, a name, an image address, the prices fpreprice and fnowprice, and an int
 * count. Every getter and setter only reads or writes its one field.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

/**
 * 闪购商品列表，count 为本地选购数量
 */
public class FastedData implements BaseData {

    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    private List<FastedBean> data;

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

    public List<FastedBean> getData() {
        return data;
    }

    public void setData(List<FastedBean> data) {
        this.data = data;
    }

    public class FastedBean implements BaseData {
        private int fid;
        private String fname;
        private String fimg;
        /**
         * Prices are doubles, so a total such as 0.1 + 0.2 comes out as 0.30000000000000004 and
         * needs rounding before display.
         */
        private double fpreprice;
        private double fnowprice;
        /**
         * Starts at 0 for each new bean unless set; setCount changes only this object.
         */
        private int count;

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public String getFname() {
            return fname;
        }

        public void setFname(String fname) {
            this.fname = fname;
        }

        public String getFimg() {
            return fimg;
        }

        public void setFimg(String fimg) {
            this.fimg = fimg;
        }

        public double getFpreprice() {
            return fpreprice;
        }

        public void setFpreprice(double fpreprice) {
            this.fpreprice = fpreprice;
        }

        public double getFnowprice() {
            return fnowprice;
        }

        public void setFnowprice(double fnowprice) {
            this.fnowprice = fnowprice;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
