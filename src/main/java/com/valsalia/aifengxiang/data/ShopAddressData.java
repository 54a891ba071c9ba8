package com.valsalia.aifengxiang.data;

/**
 * 默认收货地址
 */
public class ShopAddressData implements BaseData {

    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    private ShopAddressBean data;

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

    public ShopAddressBean getData() {
        return data;
    }

    public void setData(ShopAddressBean data) {
        this.data = data;
    }

    public class ShopAddressBean implements BaseData {
        private int uaid;
        private String uaname;
        private String uaphone;
        private String uaprovince;
        private String uacity;
        private String uadetail;

        public int getUaid() {
            return uaid;
        }

        public void setUaid(int uaid) {
            this.uaid = uaid;
        }

        public String getUaname() {
            return uaname;
        }

        public void setUaname(String uaname) {
            this.uaname = uaname;
        }

        public String getUaphone() {
            return uaphone;
        }

        public void setUaphone(String uaphone) {
            this.uaphone = uaphone;
        }

        public String getUaprovince() {
            return uaprovince;
        }

        public void setUaprovince(String uaprovince) {
            this.uaprovince = uaprovince;
        }

        public String getUacity() {
            return uacity;
        }

        public void setUacity(String uacity) {
            this.uacity = uacity;
        }

        public String getUadetail() {
            return uadetail;
        }

        public void setUadetail(String uadetail) {
            this.uadetail = uadetail;
        }
    }
}
