/*
 * Holds a code, a message and a list of TicketpriceBean entries, each with an int otid, a double
 * otprice, a string otname and an int count.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

public class TicketPriceData implements BaseData {
	public int code;
	private static final long serialVersionUID = 1L;
	public String message;
	private List<TicketpriceBean> data;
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
	public List<TicketpriceBean> getData() {
		return data;
	}
	public void setData(List<TicketpriceBean> data) {
		this.data = data;
	}
	/**
	 * Non-static inner class tied to a TicketPriceData instance.
	 */
	public class TicketpriceBean implements BaseData {
		private int otid;
		private double otprice;
		private String otname;
		/**
		 * count has a setter like the other fields, so it can be changed after the entry is
		 * filled; it starts at 0.
		 */
		private int count;
		public int getOtid() {
			return otid;
		}
		public void setOtid(int otid) {
			this.otid = otid;
		}
		public double getOtprice() {
			return otprice;
		}
		public void setOtprice(double otprice) {
			this.otprice = otprice;
		}
		public String getOtname() {
			return otname;
		}
		public void setOtname(String otname) {
			this.otname = otname;
		}
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		
	}
	
}
