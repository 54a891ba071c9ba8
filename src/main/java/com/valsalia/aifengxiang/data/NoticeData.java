/*
 * Carries a reply of notices: code, message and a list of NoticeBean entries, each with text
 * content, a type, an id and an href.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

/**
 * 公告、头条
 */
public class NoticeData implements BaseData {

    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    /**
     * Null when the data key is absent; the getter hands back this list itself.
     */
    private List<NoticeBean> data;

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

    public List<NoticeBean> getData() {
        return data;
    }

    public void setData(List<NoticeBean> data) {
        this.data = data;
    }

    /**
     * Inner class, so a manual instance needs an outer NoticeData, as in notices.new NoticeBean().
     */
    public class NoticeBean implements BaseData {
        private String amcontent;
        /**
         * amtype is a String, not a number, so any check on it compares text.
         */
        private String amtype;
        private int amid;
        private String amhref;

        public String getAmcontent() {
            return amcontent;
        }

        public void setAmcontent(String amcontent) {
            this.amcontent = amcontent;
        }

        public String getAmtype() {
            return amtype;
        }

        public void setAmtype(String amtype) {
            this.amtype = amtype;
        }

        public int getAmid() {
            return amid;
        }

        public void setAmid(int amid) {
            this.amid = amid;
        }

        public String getAmhref() {
            return amhref;
        }

        public void setAmhref(String amhref) {
            this.amhref = amhref;
        }
    }
}
