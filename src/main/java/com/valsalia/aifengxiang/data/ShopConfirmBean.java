/*
 * Carries one order line as four ints and a double goprice, filled through one of two constructors
 * and changeable afterwards through setters.
 */
package com.valsalia.aifengxiang.data;

public class ShopConfirmBean implements BaseData {
	private int gid;
	private int gsid;
	private int gonum;

	/**
	 * No no-argument constructor exists, so every instance must start from one of these two.
	 */
	public ShopConfirmBean(int gid, int gsid, int gonum, double goprice,
			int dlid) {
		this.gid = gid;
		this.gsid = gsid;
		this.gonum = gonum;
		this.goprice = goprice;
		this.dlid = dlid;
	}

	/**
	 * Leaves dlid unset, so getDlid returns 0: new ShopConfirmBean(5, 2, 3, 9.9).getDlid() is 0.
	 */
	public ShopConfirmBean(int gid, int gsid, int gonum, double goprice) {
		this.gid = gid;
		this.gsid = gsid;
		this.gonum = gonum;
		this.goprice = goprice;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public int getGsid() {
		return gsid;
	}

	public void setGsid(int gsid) {
		this.gsid = gsid;
	}

	public int getGonum() {
		return gonum;
	}

	public void setGonum(int gonum) {
		this.gonum = gonum;
	}

	public double getGoprice() {
		return goprice;
	}

	public void setGoprice(double goprice) {
		this.goprice = goprice;
	}

	public int getDlid() {
		return dlid;
	}

	public void setDlid(int dlid) {
		this.dlid = dlid;
	}

	private double goprice;
	private int dlid;
}
