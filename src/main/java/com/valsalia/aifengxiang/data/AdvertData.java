/*
 * Reply model for the home banner request: a result code, a message and a list of BannerData
 * entries, each holding adimg, adtype, adid and adhref as the server sends them.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

/**
 * 首页轮播广告
 */
public class AdvertData implements BaseData {

    /**
     * Java serialization checks this value when reading an object back; changing it makes copies
     * written with the old value fail to load.
     */
    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    private List<BannerData> data;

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

    public List<BannerData> getData() {
        return data;
    }

    public void setData(List<BannerData> data) {
        this.data = data;
    }

    /**
     * Non-static inner class: each BannerData holds a hidden reference to an AdvertData and cannot
     * be created without one.
     */
    public class BannerData implements BaseData {
        private String adimg;
        private String adtype;
        private int adid;
        private String adhref;

        public String getAdimg() {
            return adimg;
        }

        public void setAdimg(String adimg) {
            this.adimg = adimg;
        }

        public String getAdtype() {
            return adtype;
        }

        public void setAdtype(String adtype) {
            this.adtype = adtype;
        }

        public int getAdid() {
            return adid;
        }

        public void setAdid(int adid) {
            this.adid = adid;
        }

        public String getAdhref() {
            return adhref;
        }

        public void setAdhref(String adhref) {
            this.adhref = adhref;
        }
    }
}
