/*
 * Reply for login or registration carrying code, message and a single UserBean profile. The
 * profile's uid is an int, like the uid arguments of ShopCommentData and OfflineTicketListData,
 * while age, sex and profession are strings. Fields are matched to JSON keys by name under a
 * default Gson, so missing keys leave 0 or null.
 */
package com.valsalia.aifengxiang.data;

/**
 * 登录、注册的用户
 */
public class UserData implements BaseData {

    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    /**
     * A single object, null when the reply has no data key; check it before reading uid.
     */
    private UserBean data;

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

    public UserBean getData() {
        return data;
    }

    public void setData(UserBean data) {
        this.data = data;
    }

    /**
     * Inner class; constructing one by hand needs user.new UserBean().
     */
    public class UserBean implements BaseData {
        private int uid;
        private String uheadimg;
        private String uname;
        private String uqr;
        /**
         * uage is text, not a number, so age comparisons need parsing, and an empty or missing
         * value must be handled.
         */
        private String uage;
        private String uprofession;
        private String usex;
        private String ualipay;
        /**
         * uflash is an int this class never interprets; 0 when absent.
         */
        private int uflash;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUheadimg() {
            return uheadimg;
        }

        public void setUheadimg(String uheadimg) {
            this.uheadimg = uheadimg;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getUqr() {
            return uqr;
        }

        public void setUqr(String uqr) {
            this.uqr = uqr;
        }

        public String getUage() {
            return uage;
        }

        public void setUage(String uage) {
            this.uage = uage;
        }

        public String getUprofession() {
            return uprofession;
        }

        public void setUprofession(String uprofession) {
            this.uprofession = uprofession;
        }

        public String getUsex() {
            return usex;
        }

        public void setUsex(String usex) {
            this.usex = usex;
        }

        public String getUalipay() {
            return ualipay;
        }

        public void setUalipay(String ualipay) {
            this.ualipay = ualipay;
        }

        public int getUflash() {
            return uflash;
        }

        public void setUflash(int uflash) {
            this.uflash = uflash;
        }
    }
}
