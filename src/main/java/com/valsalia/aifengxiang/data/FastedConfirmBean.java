/*
 * Holds the two ints fid and fonum, set together through the only constructor, so every instance
 * starts with both values.
 */
package com.valsalia.aifengxiang.data;

/**
 * 快速购买 提交参数
 */

public class FastedConfirmBean implements BaseData {
    private int fid;
    private int fonum;

    public FastedConfirmBean(int fid, int fonum) {
        this.fid = fid;
        this.fonum = fonum;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getFonum() {
        return fonum;
    }

    public void setFonum(int fonum) {
        this.fonum = fonum;
    }
}
