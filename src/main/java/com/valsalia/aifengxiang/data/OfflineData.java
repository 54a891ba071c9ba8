/*
 * Holds an int code, a message string and a list of OfflineBean records, each a flat set of
 * string, int and double fields with one getter and setter apiece. Nothing here validates or
 * converts values; whatever fills the object sets them, and fields never set keep the Java
 * defaults of 0, 0.0 or null.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

public class OfflineData implements BaseData {
	public int code;
	private static final long serialVersionUID = 1L;
	public String message;
	private List<OfflineBean> data;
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
	public List<OfflineBean> getData() {
		return data;
	}
	public void setData(List<OfflineBean> data) {
		this.data = data;
	}
	
	/**
	 * Non-static inner class, so each instance is tied to an OfflineData instance; code outside
	 * must create one with outerInstance.new OfflineBean().
	 */
	public class OfflineBean implements BaseData {
		private int olshengyu;
		private String olendtime;
		private int olid;
		private double otprice;
		private String oladdress;
		private String olstarttime;
		private String olimg;
		public int getOlshengyu() {
			return olshengyu;
		}
		public void setOlshengyu(int olshengyu) {
			this.olshengyu = olshengyu;
		}
		public String getOlendtime() {
			return olendtime;
		}
		public void setOlendtime(String olendtime) {
			this.olendtime = olendtime;
		}
		public int getOlid() {
			return olid;
		}
		public void setOlid(int olid) {
			this.olid = olid;
		}
		public double getOtprice() {
			return otprice;
		}
		public void setOtprice(double otprice) {
			this.otprice = otprice;
		}
		public String getOladdress() {
			return oladdress;
		}
		public void setOladdress(String oladdress) {
			this.oladdress = oladdress;
		}
		public String getOlstarttime() {
			return olstarttime;
		}
		public void setOlstarttime(String olstarttime) {
			this.olstarttime = olstarttime;
		}
		public String getOlname() {
			return olname;
		}
		public void setOlname(String olname) {
			this.olname = olname;
		}
		public String getOlimg() {
			return olimg;
		}
		public void setOlimg(String olimg) {
			this.olimg = olimg;
		}
		/**
		 * Declared after its accessors; the position of a field inside a Java class has no effect
		 * on them.
		 */
		private String olname;
	}
	
}
