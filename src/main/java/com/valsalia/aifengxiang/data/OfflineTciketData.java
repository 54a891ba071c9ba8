/*
 * Pairs two int values, otid and otnum, given to the constructor; because a constructor is
 * declared, the class has no no-argument constructor.
 */
package com.valsalia.aifengxiang.data;

public class OfflineTciketData implements BaseData {

	public OfflineTciketData(int otid, int otnum) {
		this.otid = otid;
		this.otnum = otnum;
	}

	public int getOtid() {
		return otid;
	}

	public void setOtid(int otid) {
		this.otid = otid;
	}

	public int getOtnum() {
		return otnum;
	}

	public void setOtnum(int otnum) {
		this.otnum = otnum;
	}

	private int otid;
	private int otnum;
}
