/*
 * Response envelope whose data lists FreeTypeBean entries, each an int tmid with a String tmname.
 * The tmname here shares its name with FreeBean.tmname, but no link between the two is made in
 * this code.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

public class FreeTypeData implements BaseData {

    public int code;
    public String message;
    private List<FreeTypeBean> data;
    private static final long serialVersionUID = 1L;
    public FreeTypeData() {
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

    public List<FreeTypeBean> getData() {
        return data;
    }

    public void setData(List<FreeTypeBean> data) {
        this.data = data;
    }

    /**
     * Inner class bound to an enclosing FreeTypeData; its fields stay null and 0 until set.
     */
    public class FreeTypeBean implements BaseData {

        private String tmname;
        private int tmid;

        public String getTmname() {
            return tmname;
        }

        public void setTmname(String tmname) {
            this.tmname = tmname;
        }

        public int getTmid() {
            return tmid;
        }

        public void setTmid(int tmid) {
            this.tmid = tmid;
        }
    }
}
