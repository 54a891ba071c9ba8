/*
 * Holds a code, a message and one OfflineDetailBean, which nests a list of UserJoinData entries
 * made of uname and uheadimg strings. The objects only store values; nothing is computed or
 * checked. Fields never set stay 0, 0.0 or null, so a missing joinus list comes back as null
 * rather than as an empty list.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

public class OfflineDetailData implements BaseData {
	public int code;
	private static final long serialVersionUID = 1L;
	public String message;
	private OfflineDetailBean data;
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
	public OfflineDetailBean getData() {
		return data;
	}
	public void setData(OfflineDetailBean data) {
		this.data = data;
	}
	/**
	 * Inner, not static: an instance keeps a reference to the OfflineDetailData that created it.
	 */
	public class OfflineDetailBean implements BaseData {
		private int olid;
		private String olimg2;
		private double otprice;
		private String oladdress;
		private String olstarttime;
		private String olendtime;
		private String olname;
		public int getOlid() {
			return olid;
		}
		public void setOlid(int olid) {
			this.olid = olid;
		}
		public String getOlimg2() {
			return olimg2;
		}
		public void setOlimg2(String olimg2) {
			this.olimg2 = olimg2;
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
		public String getOlendtime() {
			return olendtime;
		}
		public void setOlendtime(String olendtime) {
			this.olendtime = olendtime;
		}
		public String getOlname() {
			return olname;
		}
		public void setOlname(String olname) {
			this.olname = olname;
		}
		public int getOlreceived() {
			return olreceived;
		}
		public void setOlreceived(int olreceived) {
			this.olreceived = olreceived;
		}
		public List<UserJoinData> getJoinus() {
			return joinus;
		}
		public void setJoinus(List<UserJoinData> joinus) {
			this.joinus = joinus;
		}
		/**
		 * Nested two levels deep, so building one by hand needs a detail bean first, as in
		 * detailBean.new UserJoinData().
		 */
		public class UserJoinData implements BaseData {
			private String uname;
			public String getUname() {
				return uname;
			}
			public void setUname(String uname) {
				this.uname = uname;
			}
			public String getUheadimg() {
				return uheadimg;
			}
			public void setUheadimg(String uheadimg) {
				this.uheadimg = uheadimg;
			}
			private String uheadimg;
		}
		/**
		 * Fields from here on are declared among the accessors; their placement does not change
		 * how the accessors behave.
		 */
		private int olreceived;
		private List<UserJoinData> joinus;
		public int getIscolt() {
			return iscolt;
		}
		public void setIscolt(int iscolt) {
			this.iscolt = iscolt;
		}
		private int iscolt;
		public String getOldetail() {
			return oldetail;
		}
		public void setOldetail(String oldetail) {
			this.oldetail = oldetail;
		}
		private String oldetail;
		/**
		 * Only a getter exists for olshengyu, so outside code cannot assign it; it reads 0 unless
		 * the field is written from within the class or by reflection.
		 */
		public int getOlshengyu() {
			return olshengyu;
		}
		private int olshengyu;
	}
}
