/*
 * Reply model for the coupon category list: a result code, a message and a list of CouponsTypeBean
 * entries, each pairing a cmname with a cmid.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

/**
 * 拼金币分类
 */
public class CouponsTypeData implements BaseData {

    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    private List<CouponsTypeBean> data;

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

    public List<CouponsTypeBean> getData() {
        return data;
    }

    public void setData(List<CouponsTypeBean> data) {
        this.data = data;
    }

    /**
     * Non-static inner class like the other beans here; cmname defaults to null and cmid to 0 when
     * not set.
     */
    public class CouponsTypeBean implements BaseData {
        private String cmname;
        private int cmid;

        public String getCmname() {
            return cmname;
        }

        public void setCmname(String cmname) {
            this.cmname = cmname;
        }

        public int getCmid() {
            return cmid;
        }

        public void setCmid(int cmid) {
            this.cmid = cmid;
        }
    }
}
