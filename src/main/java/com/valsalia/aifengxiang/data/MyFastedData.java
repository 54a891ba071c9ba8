/*
 * Holds a two-level list: the envelope's data is a list of MyFastedBean orders, and each order
 * keeps its own list of MyFastedOrderData lines under flash. An order carries its id foid, order
 * text foorder, a double foprice, time text fotime and an int type. Each line carries a name, an
 * image, a double fpreprice and a count fonum. Nothing here sums line values or checks them
 * against foprice.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

public class MyFastedData implements BaseData {

    public int code;
    public String message;
    private List<MyFastedBean> data;
    private static final long serialVersionUID = 1L;
    public MyFastedData() {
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

    public List<MyFastedBean> getData() {
        return data;
    }

    public void setData(List<MyFastedBean> data) {
        this.data = data;
    }

    public class MyFastedBean implements BaseData {

        private int foid;
        private String foorder;
        /**
         * Order amount as a double; it is independent of the line values in flash.
         */
        private double foprice;
        private String fotime;
        private int type;
        /**
         * Null until setFlash, so code iterating it has to guard against null as well as an empty
         * list.
         */
        private List<MyFastedOrderData> flash;

        public String getFoorder() {
            return foorder;
        }

        public void setFoorder(String foorder) {
            this.foorder = foorder;
        }

        public int getFoid() {
            return foid;
        }

        public void setFoid(int foid) {
            this.foid = foid;
        }

        public double getFoprice() {
            return foprice;
        }

        public void setFoprice(double foprice) {
            this.foprice = foprice;
        }

        public String getFotime() {
            return fotime;
        }

        public void setFotime(String fotime) {
            this.fotime = fotime;
        }

        public List<MyFastedOrderData> getFlash() {
            return flash;
        }

        public void setFlash(List<MyFastedOrderData> flash) {
            this.flash = flash;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Nested two levels deep and non-static, so each line is bound to an enclosing
         * MyFastedBean, which is itself bound to a MyFastedData.
         */
        public class MyFastedOrderData implements BaseData {

            private String fname;
            private String fimg;
            private double fpreprice;
            /**
             * Count stored as an int with default 0; zero or negative values are accepted as
             * given.
             */
            private int fonum;

            public String getFname() {
                return fname;
            }

            public void setFname(String fname) {
                this.fname = fname;
            }

            public String getFimg() {
                return fimg;
            }

            public void setFimg(String fimg) {
                this.fimg = fimg;
            }

            public double getFpreprice() {
                return fpreprice;
            }

            public void setFpreprice(double fpreprice) {
                this.fpreprice = fpreprice;
            }

            public int getFonum() {
                return fonum;
            }

            public void setFonum(int fonum) {
                this.fonum = fonum;
            }
        }
    }
}
