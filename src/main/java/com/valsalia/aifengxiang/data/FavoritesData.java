/*
 * Response wrapper for a favourites list: a code, a message and one FavoritesBean. The bean
 * carries a type and a list of FavoritesListData entries. Each entry is one flat holder for
 * several groups of fields with g, ae, cl and ol prefixes, plus a link and a minimum price. Every
 * field is reached through a plain getter and setter with no checks, so unset strings stay null
 * and unset numbers stay zero.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

/**
 *  我的收藏
 */
public class FavoritesData implements BaseData {

    /**
     * A fixed serial version keeps the serialized form stable across field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A single bean, not a list; the entries themselves sit one level down in coltlist.
     */
    private FavoritesBean data;
    public int code;
    public String message;
    public FavoritesBean getData() {
        return data;
    }
    public void setData(FavoritesBean data) {
        this.data = data;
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

    /**
     * A non-static inner class; FavoritesListData is nested once more inside it, so an entry
     * exists only with both an enclosing FavoritesBean and a FavoritesData.
     */
    public class FavoritesBean implements BaseData{
        private int type; //0=分享商场;1=快速购买;2=拼金币
        /**
         * Null until setColtlist is called; nothing here creates an empty list by default.
         */
        private List<FavoritesListData> coltlist;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
        public List<FavoritesListData> getColtlist() {
            return coltlist;
        }

        public void setColtlist(List<FavoritesListData> coltlist) {
            this.coltlist = coltlist;
        }

        /**
         * One class holds every field group, so each entry carries all of them. The groups are
         * separated by blank lines below, and a reader has to pick the fields that apply to the
         * entry.
         */
        public class FavoritesListData implements BaseData{
            private int gid;
            private double gnowprice;
            private double gpreprice;
            private int gsold;
            private int stock;
            private int itme;
            /**
             * Separate from FavoritesBean.type, with its own value meanings; the two are never
             * compared in this class.
             */
            private int type;//0=分享秒杀商品;1=分享商品详情
            private int aid;
            private double aereward;
            private String aetitle;
            private String aecoverimg;

            /**
             * These cl-prefixed fields repeat CouponsData.Coupon's names and types exactly: clid,
             * clname, climg, claddress, clshengyu, clnowprice and clsubtitle.
             */
            private int clid;
            private String clname;
            private String climg;
            private String claddress;
            private int clshengyu;
            private double clnowprice;
            private String clsubtitle;

            /**
             * The ol-prefixed group keeps its start and end times as raw strings; otprice is a
             * double and olshengyu an int count.
             */
            private String olname;
            private String olimg; //优惠券封面
            private int olid;
            private int olshengyu; //剩余多少天过期
            private double otprice; //优惠券原价
            private String oladdress;
            private String olstarttime;
            private String olendtime;

            /**
             * gimg and gname belong with the g-prefixed fields at the top, even though they are
             * declared apart from them.
             */
            private String gimg;
            private String gname;

            private String advlinkurl;

            /**
             * A String, unlike the double prices above, so callers must parse it before doing any
             * arithmetic.
             */
            private String minprice; //最低价

            public String getAdvlinkurl() {
                return advlinkurl;
            }

            public void setAdvlinkurl(String advlinkurl) {
                this.advlinkurl = advlinkurl;
            }

            public int getGid() {
                return gid;
            }

            public void setGid(int gid) {
                this.gid = gid;
            }

            public double getGnowprice() {
                return gnowprice;
            }

            public void setGnowprice(double gnowprice) {
                this.gnowprice = gnowprice;
            }

            public double getGpreprice() {
                return gpreprice;
            }

            public void setGpreprice(double gpreprice) {
                this.gpreprice = gpreprice;
            }

            public int getGsold() {
                return gsold;
            }

            public void setGsold(int gsold) {
                this.gsold = gsold;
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

            public int getStock() {
                return stock;
            }

            public void setStock(int stock) {
                this.stock = stock;
            }

            public int getItme() {
                return itme;
            }

            public void setItme(int itme) {
                this.itme = itme;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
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

            public double getOtprice() {
                return otprice;
            }

            public void setOtprice(double otprice) {
                this.otprice = otprice;
            }

            public int getOlshengyu() {
                return olshengyu;
            }

            public void setOlshengyu(int olshengyu) {
                this.olshengyu = olshengyu;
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

            /**
             * Returns the raw string as stored, which is null if it was never set.
             */
            public String getMinprice() {
                return minprice;
            }

            public void setMinprice(String minprice) {
                this.minprice = minprice;
            }
        }
    }

}
