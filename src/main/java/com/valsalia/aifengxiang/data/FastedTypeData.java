/*
 * Reply model for the flash-sale category list: a result code, a message and FastedTypeBean
 * entries each pairing an int ftid with an ftname.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

/**
 * 闪购分类
 */
public class FastedTypeData implements BaseData {

    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    private List<FastedTypeBean> data;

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

    public List<FastedTypeBean> getData() {
        return data;
    }

    public void setData(List<FastedTypeBean> data) {
        this.data = data;
    }

    /**
     * Non-static inner class tied to an enclosing FastedTypeData; ftid defaults to 0 and ftname to
     * null when not set.
     */
    public class FastedTypeBean implements BaseData {
        private int ftid;
        private String ftname;

        public int getFtid() {
            return ftid;
        }

        public void setFtid(int ftid) {
            this.ftid = ftid;
        }

        public String getFtname() {
            return ftname;
        }

        public void setFtname(String ftname) {
            this.ftname = ftname;
        }
    }
}
