/*
 * Reply listing cart entries: code, message and a list of ShopCarBean rows. Each row mixes product
 * fields (gid, gimg, gname) with spec fields (gsid, gsname, gsprice, as in
 * ShopGoodsBean.ShopSpecs), counts, a commission and an ischeck flag. A default Gson, like the
 * resolvers' one, matches fields to JSON keys by name and leaves any missing key at 0, 0.0, false
 * or null.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

/**
 * 购物车
 */
public class ShopCarData implements BaseData {

    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    /**
     * Null when data is absent; getData returns this very list, so removing or reordering rows
     * through it changes this reply.
     */
    private List<ShopCarBean> data;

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

    public List<ShopCarBean> getData() {
        return data;
    }

    public void setData(List<ShopCarBean> data) {
        this.data = data;
    }

    /**
     * Non-static inner class; a row made by hand needs an outer instance, as in cart.new
     * ShopCarBean().
     */
    public class ShopCarBean implements BaseData {
        private int gid;
        private int gsid;
        private int gscid;
        private int gsold;
        private int gscnum;
        private String gimg;
        private String gname;
        private String gsname;
        /**
         * Price and commission are doubles, so sums over many rows can carry binary rounding
         * error.
         */
        private double gsprice;
        private double gcommission1;
        /**
         * Defaults to false when the reply omits it; setIscheck changes only this object.
         */
        private boolean ischeck;

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public int getGsid() {
            return gsid;
        }

        public void setGsid(int gsid) {
            this.gsid = gsid;
        }

        public int getGscid() {
            return gscid;
        }

        public void setGscid(int gscid) {
            this.gscid = gscid;
        }

        public int getGsold() {
            return gsold;
        }

        public void setGsold(int gsold) {
            this.gsold = gsold;
        }

        public int getGscnum() {
            return gscnum;
        }

        public void setGscnum(int gscnum) {
            this.gscnum = gscnum;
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

        public String getGsname() {
            return gsname;
        }

        public void setGsname(String gsname) {
            this.gsname = gsname;
        }

        public double getGsprice() {
            return gsprice;
        }

        public void setGsprice(double gsprice) {
            this.gsprice = gsprice;
        }

        public double getGcommission1() {
            return gcommission1;
        }

        public void setGcommission1(double gcommission1) {
            this.gcommission1 = gcommission1;
        }

        public boolean isIscheck() {
            return ischeck;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }
    }
}
