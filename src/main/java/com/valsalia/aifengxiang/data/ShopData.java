/*
 * Reply for a product list: code, message and a list of ShopBean summaries carrying id, stock,
 * image, name and two prices. The field name gid also appears in ShopGoodsBean and ShopCarBean,
 * the detail and cart types.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

/**
 * 商品列表
 */
public class ShopData implements BaseData {

    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    /**
     * Null when the reply has no data key; getData returns the list itself, not a copy.
     */
    private List<ShopBean> data;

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

    public List<ShopBean> getData() {
        return data;
    }

    public void setData(List<ShopBean> data) {
        this.data = data;
    }

    public class ShopBean implements BaseData {
        private int gid;
        /**
         * A plain int; a missing key leaves it at 0, the same as an actual stock of zero.
         */
        private int stock;
        private String gimg;
        private String gname;
        /**
         * gnowprice and gpreprice are independent doubles; nothing here checks their order.
         */
        private double gnowprice;
        private double gpreprice;

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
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
    }
}
