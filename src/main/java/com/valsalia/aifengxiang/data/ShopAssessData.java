/*
 * Reply with the reviews of a product: code, message and a list of ShopAssessBean entries, each
 * holding the strings uname, uheadimg, gacontent and gatime.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

/**
 * 商品评价
 */
public class ShopAssessData implements BaseData {

    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    /**
     * Null if the data key is missing; the getter returns this list itself, so callers share it.
     */
    private List<ShopAssessBean> data;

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

    public List<ShopAssessBean> getData() {
        return data;
    }

    public void setData(List<ShopAssessBean> data) {
        this.data = data;
    }

    /**
     * uname and uheadimg share names with UserBean fields, but the two classes are separate types.
     */
    public class ShopAssessBean implements BaseData {
        private String uname;
        private String gacontent;
        /**
         * gatime is kept as the raw text from the reply; no date parsing happens here.
         */
        private String gatime;
        private String uheadimg;

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getGacontent() {
            return gacontent;
        }

        public void setGacontent(String gacontent) {
            this.gacontent = gacontent;
        }

        public String getGatime() {
            return gatime;
        }

        public void setGatime(String gatime) {
            this.gatime = gatime;
        }

        public String getUheadimg() {
            return uheadimg;
        }

        public void setUheadimg(String uheadimg) {
            this.uheadimg = uheadimg;
        }
    }
}
