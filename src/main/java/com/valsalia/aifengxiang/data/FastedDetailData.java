/*
 * Response wrapper for one item: a status code, a message and a single FastedDetaiBean. The bean
 * holds current and previous prices as doubles, plus a name, an image string and a detail string,
 * all exposed through plain getters and setters.
 */
package com.valsalia.aifengxiang.data;

/**
 * 快速购买商品详情
 */
public class FastedDetailData implements BaseData {
    /**
     * A fixed serial version keeps the serialized form stable across field changes.
     */
    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    /**
     * Private and null until setData is called.
     */
    private FastedDetaiBean data;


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

    public FastedDetaiBean getData() {
        return data;
    }

    public void setData(FastedDetaiBean data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each bean is tied to an enclosing FastedDetailData instance.
     */
    public class FastedDetaiBean implements BaseData{
        private double fnowprice;
        private double fpreprice;
        private String fname;
        private String fimg2;
        private String fdetail;

        public double getFnowprice() {
            return fnowprice;
        }

        public void setFnowprice(double fnowprice) {
            this.fnowprice = fnowprice;
        }

        public double getFpreprice() {
            return fpreprice;
        }

        public void setFpreprice(double fpreprice) {
            this.fpreprice = fpreprice;
        }

        public String getFname() {
            return fname;
        }

        public void setFname(String fname) {
            this.fname = fname;
        }

        public String getFimg2() {
            return fimg2;
        }

        public void setFimg2(String fimg2) {
            this.fimg2 = fimg2;
        }

        public String getFdetail() {
            return fdetail;
        }

        public void setFdetail(String fdetail) {
            this.fdetail = fdetail;
        }
    }
}
