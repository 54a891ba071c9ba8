/*
 * Reply model for the income page: a result code, a message and one MyIncomeBean. The bean holds
 * five double amounts, uwithdraw, sumincome, umealincome, ucash and ugold, and a list mbr of
 * MyIncomeDetailData records, each with a money amount, a billdate string, a title and an int
 * type. Records nest two levels deep, so each detail record belongs to a bean that belongs to a
 * reply.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

/**
 * 我的收入
 */
public class MyIncomeData implements BaseData {

    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    private MyIncomeBean data;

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

    public MyIncomeBean getData() {
        return data;
    }

    public void setData(MyIncomeBean data) {
        this.data = data;
    }

    public class MyIncomeBean implements BaseData {
        /**
         * Amounts are doubles; adding them, e.g. 0.1 + 0.2 giving 0.30000000000000004, needs
         * rounding before display.
         */
        private double uwithdraw;
        private double sumincome;
        private double umealincome;
        private double ucash;
        private double ugold;
        /**
         * Null until set rather than empty, so callers check for null before iterating.
         */
        private List<MyIncomeDetailData> mbr;

        public double getUwithdraw() {
            return uwithdraw;
        }

        public void setUwithdraw(double uwithdraw) {
            this.uwithdraw = uwithdraw;
        }

        public double getSumincome() {
            return sumincome;
        }

        public void setSumincome(double sumincome) {
            this.sumincome = sumincome;
        }

        public double getUmealincome() {
            return umealincome;
        }

        public void setUmealincome(double umealincome) {
            this.umealincome = umealincome;
        }

        public double getUcash() {
            return ucash;
        }

        public void setUcash(double ucash) {
            this.ucash = ucash;
        }

        public double getUgold() {
            return ugold;
        }

        public void setUgold(double ugold) {
            this.ugold = ugold;
        }

        public List<MyIncomeDetailData> getMbr() {
            return mbr;
        }

        public void setMbr(List<MyIncomeDetailData> mbr) {
            this.mbr = mbr;
        }

        /**
         * A non-static inner class of MyIncomeBean, so creating one needs an enclosing bean,
         * written bean.new MyIncomeDetailData().
         */
        public class MyIncomeDetailData implements BaseData {
            private double money;
            private String billdate;
            private String title;
            /**
             * Holds the int the server sends; 0 when it is never set.
             */
            private int type;

            public double getMoney() {
                return money;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public String getBilldate() {
                return billdate;
            }

            public void setBilldate(String billdate) {
                this.billdate = billdate;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
