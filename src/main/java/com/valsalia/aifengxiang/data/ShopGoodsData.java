/*
 * Reply for one product's details: code, message and a single ShopGoodsBean, not a list. The bean
 * holds counts, names, images, detail text, three price doubles and a list of ShopSpecs, each spec
 * with its own id, price and name. When a default Gson fills it, each JSON key must equal a field
 * name; absent keys leave ints at 0, doubles at 0.0, and strings and the spec list null.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

/**
 * 商品详情
 */
public class ShopGoodsData implements BaseData {

    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    /**
     * A single object: if the server put an array under data, Gson would fail on this class.
     */
    private ShopGoodsBean data;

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

    public ShopGoodsBean getData() {
        return data;
    }

    public void setData(ShopGoodsBean data) {
        this.data = data;
    }

    /**
     * Inner class of ShopGoodsData; a hand-built one needs reply.new ShopGoodsBean().
     */
    public class ShopGoodsBean implements BaseData {
        private int gid;
        private int gmonthsold;
        private int stock;
        /**
         * An int, not a boolean; the same field name appears in TaskDetailBean and ThumbBean, also
         * as an int.
         */
        private int iscolt;
        private String gname;
        private String smname;
        private String gimg2;
        /**
         * Stored as the reply's text; nothing here parses it.
         */
        private String gdetail;
        private String fightGroupsImg;
        private double gnowprice;
        private double gpreprice;
        /**
         * Same name as the field in ShopCarBean; both are doubles read straight from the reply.
         */
        private double gcommission1;
        /**
         * Null, not empty, when the key is absent, so loops over getSpec need a null check.
         */
        private List<ShopSpecs> spec;

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public int getGmonthsold() {
            return gmonthsold;
        }

        public void setGmonthsold(int gmonthsold) {
            this.gmonthsold = gmonthsold;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public int getIscolt() {
            return iscolt;
        }

        public void setIscolt(int iscolt) {
            this.iscolt = iscolt;
        }

        public String getGname() {
            return gname;
        }

        public void setGname(String gname) {
            this.gname = gname;
        }

        public String getSmname() {
            return smname;
        }

        public void setSmname(String smname) {
            this.smname = smname;
        }

        public String getGimg2() {
            return gimg2;
        }

        public void setGimg2(String gimg2) {
            this.gimg2 = gimg2;
        }

        public String getGdetail() {
            return gdetail;
        }

        public void setGdetail(String gdetail) {
            this.gdetail = gdetail;
        }

        public String getFightGroupsImg() {
            return fightGroupsImg;
        }

        public void setFightGroupsImg(String fightGroupsImg) {
            this.fightGroupsImg = fightGroupsImg;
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

        public double getGcommission1() {
            return gcommission1;
        }

        public void setGcommission1(double gcommission1) {
            this.gcommission1 = gcommission1;
        }

        public List<ShopSpecs> getSpec() {
            return spec;
        }

        public void setSpec(List<ShopSpecs> spec) {
            this.spec = spec;
        }

        /**
         * Nested two levels deep, so manual creation needs goods.new ShopSpecs() on a
         * ShopGoodsBean; gsid, gsprice and gsname carry the same names as in ShopCarBean.
         */
        public class ShopSpecs implements BaseData {
            private int gsid;
            /**
             * gsprice is separate from gnowprice above; this class does not choose between them.
             */
            private double gsprice;
            private String gsname;

            public int getGsid() {
                return gsid;
            }

            public void setGsid(int gsid) {
                this.gsid = gsid;
            }

            public double getGsprice() {
                return gsprice;
            }

            public void setGsprice(double gsprice) {
                this.gsprice = gsprice;
            }

            public String getGsname() {
                return gsname;
            }

            public void setGsname(String gsname) {
                this.gsname = gsname;
            }
        }
    }
}
