/*
 * Reply listing product categories: code, message and a list of ShopTypeBean pairs, each a name
 * gtname with its numeric id gtid.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

/**
 * 商品分类
 */
public class ShopTypeData implements BaseData {

    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    /**
     * Null when absent; the getter returns the stored list itself.
     */
    private List<ShopTypeBean> data;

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

    public List<ShopTypeBean> getData() {
        return data;
    }

    public void setData(List<ShopTypeBean> data) {
        this.data = data;
    }

    public class ShopTypeBean implements BaseData {
        private String gtname;
        /**
         * Defaults to 0 when the key is missing, so a 0 cannot be told apart from an absent id.
         */
        private int gtid;

        public String getGtname() {
            return gtname;
        }

        public void setGtname(String gtname) {
            this.gtname = gtname;
        }

        public int getGtid() {
            return gtid;
        }

        public void setGtid(int gtid) {
            this.gtid = gtid;
        }
    }
}
