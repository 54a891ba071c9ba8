/*
 * Reply for the launch screen: data wraps one string, adimg, next to code and message.
 */
package com.valsalia.aifengxiang.data;

/**
 * 启动页广告
 */
public class WelcomeData implements BaseData {

    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    /**
     * Null if the reply lacks data, so reading the image needs a null check on getData first.
     */
    private WelcomeBean data;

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

    public WelcomeBean getData() {
        return data;
    }

    public void setData(WelcomeBean data) {
        this.data = data;
    }

    /**
     * Inner class; a manual instance needs welcome.new WelcomeBean().
     */
    public class WelcomeBean implements BaseData {
        private String adimg;

        public String getAdimg() {
            return adimg;
        }

        public void setAdimg(String adimg) {
            this.adimg = adimg;
        }
    }
}
