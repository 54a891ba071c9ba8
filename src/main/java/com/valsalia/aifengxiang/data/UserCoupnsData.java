/*
 * Holds a code, a message and a list of UserCouponsBean entries, each with an int dlid, a double
 * dlprice, and the strings dlstarttime, dlendtime, dlname, dlimg and dlsubtitle.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

public class UserCoupnsData implements BaseData {
	public int code;
	private static final long serialVersionUID = 1L;
	public String message;
	private List<UserCouponsBean> data;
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
	public List<UserCouponsBean> getData() {
		return data;
	}
	public void setData(List<UserCouponsBean> data) {
		this.data = data;
	}
	/**
	 * Inner, not static, so each entry holds a reference to its UserCoupnsData; build one with
	 * outer.new UserCouponsBean().
	 */
	public class UserCouponsBean implements BaseData {
		/**
		 * dlid defaults to 0 when no value is set, so a stored 0 cannot be told apart from a
		 * missing one.
		 */
		private int dlid;
		private String dlstarttime;
		private String dlendtime;
		private String dlname;
		private String dlimg;
		/**
		 * dlprice is a double with no rounding or range check, so negative values are stored as
		 * given.
		 */
		private double dlprice;
		private String dlsubtitle;
		public int getDlid() {
			return dlid;
		}
		public void setDlid(int dlid) {
			this.dlid = dlid;
		}
		public String getDlstarttime() {
			return dlstarttime;
		}
		public void setDlstarttime(String dlstarttime) {
			this.dlstarttime = dlstarttime;
		}
		public String getDlendtime() {
			return dlendtime;
		}
		public void setDlendtime(String dlendtime) {
			this.dlendtime = dlendtime;
		}
		public String getDlname() {
			return dlname;
		}
		public void setDlname(String dlname) {
			this.dlname = dlname;
		}
		public String getDlimg() {
			return dlimg;
		}
		public void setDlimg(String dlimg) {
			this.dlimg = dlimg;
		}
		public double getDlprice() {
			return dlprice;
		}
		public void setDlprice(double dlprice) {
			this.dlprice = dlprice;
		}
		public String getDlsubtitle() {
			return dlsubtitle;
		}
		public void setDlsubtitle(String dlsubtitle) {
			this.dlsubtitle = dlsubtitle;
		}
		
	}
	
}
