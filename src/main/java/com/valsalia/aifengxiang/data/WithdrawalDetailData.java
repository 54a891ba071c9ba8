/*
 * Models a withdrawal-detail reply in three nested levels: an integer code and a message at the
 * top, a bean holding a double uwithdraw and a list of entries, and entries that each carry an
 * amount, an order number, a date kept as a string and an integer status. The classes have only
 * getters and setters and no field is checked or defaulted, so an absent data or drawList stays
 * null.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

public class WithdrawalDetailData implements BaseData {

	private static final long serialVersionUID = 1L;
	
	public int code;
	public String message;
	private WithdrawalDetailBean data;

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

	public WithdrawalDetailBean getData() {
		return data;
	}

	public void setData(WithdrawalDetailBean data) {
		this.data = data;
	}

	/**
	 * Because this is a non-static inner class, a bean built in code needs an outer instance, as
	 * in reply.new WithdrawalDetailBean().
	 */
	public class WithdrawalDetailBean implements BaseData {
		private double uwithdraw;
		private List<WithdrawalListData> drawList;

		public double getUwithdraw() {
			return uwithdraw;
		}
		public void setUwithdraw(double uwithdraw) {
			this.uwithdraw = uwithdraw;
		}
		public List<WithdrawalListData> getDrawList() {
			return drawList;
		}
		public void setDrawList(List<WithdrawalListData> drawList) {
			this.drawList = drawList;
		}
		
		/**
		 * This is also non-static, so creating an entry with new needs a bean instance.
		 */
		public class WithdrawalListData implements BaseData {
			private double uwcash;// 提现金额
			private String uwordernum;// 提现订单号
			private String uwdate;// 提现日期
			private int uwstatus;// 提现状态	

			public int getUwstatus() {
				return uwstatus;
			}
			public void setUwstatus(int uwstatus) {
				this.uwstatus = uwstatus;
			}

			public String getUwdate() {
				return uwdate;
			}
			public void setUwdate(String uwdate) {
				this.uwdate = uwdate;
			}
			public double getUwcash() {
				return uwcash;
			}
			public void setUwcash(double uwcash) {
				this.uwcash = uwcash;
			}
			public String getUwordernum() {
				return uwordernum;
			}
			public void setUwordernum(String uwordernum) {
				this.uwordernum = uwordernum;
			}
		}

	}
	
}
