/*
 * Holds one response envelope: a numeric code, a message and a list of FavoritesTypeBean entries,
 * each pairing an int colttype with a String coltname; every member is a plain field accessor with
 * no validation.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

public class FavoritesTypeData implements BaseData {
    private static final long serialVersionUID = 1L;
    public int code;
    public String message;
    private List<FavoritesTypeBean> data;
    public FavoritesTypeData() {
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

    public List<FavoritesTypeBean> getData() {
        return data;
    }

    public void setData(List<FavoritesTypeBean> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so in plain Java an instance can only be made through an existing
     * FavoritesTypeData, as outer.new FavoritesTypeBean().
     */
    public class FavoritesTypeBean implements BaseData{

        private int colttype;
        private String coltname;

        public String getColtname() {
            return coltname;
        }

        public void setColtname(String coltname) {
            this.coltname = coltname;
        }

        public int getColttype() {
            return colttype;
        }

        public void setColttype(int colttype) {
            this.colttype = colttype;
        }


    }
}
