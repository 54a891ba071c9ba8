/*
 * Reply whose data holds a single int, iscolt, alongside code and message.
 */
package com.valsalia.aifengxiang.data;

/**
 * 点赞、收藏
 */
public class ThumbData implements BaseData {

    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    /**
     * Null when data is absent, so getData().getIscolt() would throw NullPointerException.
     */
    private ThumbBean data;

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

    public ThumbBean getData() {
        return data;
    }

    public void setData(ThumbBean data) {
        this.data = data;
    }

    public class ThumbBean implements BaseData {
        /**
         * Same name and int type as the field in ShopGoodsBean and TaskDetailBean; 0 if missing.
         */
        private int iscolt;

        public int getIscolt() {
            return iscolt;
        }

        public void setIscolt(int iscolt) {
            this.iscolt = iscolt;
        }
    }
}
