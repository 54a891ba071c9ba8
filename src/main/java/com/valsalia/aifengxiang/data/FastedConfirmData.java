/*
 * Holds six values (uaid, uid, fowords, fid, fonum and foprice), all set through one constructor
 * and exposed through plain getters and setters. Here fid and fonum are Strings, while
 * FastedConfirmBean stores them as ints.
 */
package com.valsalia.aifengxiang.data;

public class FastedConfirmData implements BaseData {
    private int uaid;
    private int uid;
    private String fowords;
    private String fid;
    private String fonum;
    private double foprice;

    /**
     * The parameter order differs from the field order: foprice comes fourth, before fid and
     * fonum, so callers must pass the double ahead of the two Strings.
     */
    public FastedConfirmData(int uaid, int uid, String fowords, double foprice,String fid, String fonum) {
        this.uaid = uaid;
        this.uid = uid;
        this.fowords = fowords;
        this.fid = fid;
        this.fonum = fonum;
        this.foprice = foprice;
    }

    public int getUaid() {
        return uaid;
    }

    public void setUaid(int uaid) {
        this.uaid = uaid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getFowords() {
        return fowords;
    }

    public void setFowords(String fowords) {
        this.fowords = fowords;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFonum() {
        return fonum;
    }

    public void setFonum(String fonum) {
        this.fonum = fonum;
    }

    public double getFoprice() {
        return foprice;
    }

    public void setFoprice(double foprice) {
        this.foprice = foprice;
    }
}
