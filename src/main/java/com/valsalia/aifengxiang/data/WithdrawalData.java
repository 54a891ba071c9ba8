/*
 * Holds a code, a message and one WithdrawalBean with an int dwstatus, a dwdate string and three
 * double amounts: dwcash, dwincash and dwpoundage.
 */
package com.valsalia.aifengxiang.data;

public class WithdrawalData implements BaseData {
	public int code;
	private static final long serialVersionUID = 1L;
	public String message;
	private WithdrawalBean data;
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
	public WithdrawalBean getData() {
		return data;
	}
	public void setData(WithdrawalBean data) {
		this.data = data;
	}
	public class WithdrawalBean implements BaseData {
		/**
		 * dwstatus is a bare int; nothing here restricts it to particular values, and an unset
		 * status reads 0.
		 */
		private int dwstatus;
		private String dwdate;
		/**
		 * The three amounts are stored separately; no code here derives one from the others or
		 * checks that they agree.
		 */
		private double dwcash;
		private double dwincash;
		private double dwpoundage;
		public int getDwstatus() {
			return dwstatus;
		}
		public void setDwstatus(int dwstatus) {
			this.dwstatus = dwstatus;
		}
		public String getDwdate() {
			return dwdate;
		}
		public void setDwdate(String dwdate) {
			this.dwdate = dwdate;
		}
		public double getDwcash() {
			return dwcash;
		}
		public void setDwcash(double dwcash) {
			this.dwcash = dwcash;
		}
		public double getDwincash() {
			return dwincash;
		}
		public void setDwincash(double dwincash) {
			this.dwincash = dwincash;
		}
		public double getDwpoundage() {
			return dwpoundage;
		}
		public void setDwpoundage(double dwpoundage) {
			this.dwpoundage = dwpoundage;
		}

	}
}
