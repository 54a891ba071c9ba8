/*
 * Flat record of g-prefixed and gs-prefixed values plus a count and a gcommission1 amount, each
 * with its own getter and setter; ShopSubmitData collects these in a list.
 */
package com.valsalia.aifengxiang.data;

public class ShopOrderData implements BaseData {
	private int gscid;
	private String gname;
	private int gid;
	private double gnowprice;
	private int gmonthsold;
	private String gimg2;
	/**
	 * Stored as a double like the prices, so any sums of these values carry binary rounding, e.g.
	 * 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double gcommission1;

	public int getGscid() {
		return gscid;
	}

	public void setGscid(int gscid) {
		this.gscid = gscid;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public double getGnowprice() {
		return gnowprice;
	}

	public void setGnowprice(double gnowprice) {
		this.gnowprice = gnowprice;
	}

	public int getGmonthsold() {
		return gmonthsold;
	}

	public void setGmonthsold(int gmonthsold) {
		this.gmonthsold = gmonthsold;
	}

	public String getGimg2() {
		return gimg2;
	}

	public void setGimg2(String gimg2) {
		this.gimg2 = gimg2;
	}

	public String getGsname() {
		return gsname;
	}

	public void setGsname(String gsname) {
		this.gsname = gsname;
	}

	public double getGsprice() {
		return gsprice;
	}

	public void setGsprice(double gsprice) {
		this.gsprice = gsprice;
	}

	public int getGsid() {
		return gsid;
	}

	public void setGsid(int gsid) {
		this.gsid = gsid;
	}

	/**
	 * count is a plain int with no bounds check; zero or negative values are stored as given.
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * These fields are declared after their accessors and behave exactly like the ones at the top
	 * of the class.
	 */
	private String gsname;
	private double gsprice;
	private int gsid;
	private int count;

	public double getGcommission1() {
		return gcommission1;
	}

	public void setGcommission1(double gcommission1) {
		this.gcommission1 = gcommission1;
	}
}
