/*
 * Holds a code, a message and a list of TaskData entries. Each entry is a flat set of private
 * fields: a double aereward, int aid and imgsum, and strings such as aetitle, aedesc, aecoverimg,
 * advlinkurl and the ts-prefixed values. Every field is read and written only through its getter
 * and setter.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

public class TaskHallData implements BaseData {
	public int code;
	private static final long serialVersionUID = 1L;
	public String message;
	private List<TaskData> data;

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

	public List<TaskData> getData() {
		return data;
	}

	public void setData(List<TaskData> data) {
		this.data = data;
	}

	/**
	 * Inner, not static: instances need an enclosing TaskHallData, as in hall.new TaskData().
	 */
	public class TaskData implements BaseData {
		private int aid;
		private String aetitle;
		/**
		 * aereward is a double, so an amount such as 0.1 is stored as the nearest binary value
		 * rather than exactly.
		 */
		private double aereward;
		private String aedesc;
		private String aecoverimg;
		private String tssex;
		private String tsage;
		private String tshobby;
		private String tshangye;
		/**
		 * imgsum is an int with no check; it stays 0 when never set.
		 */
		private int imgsum;
		/**
		 * advlinkurl is stored as given; no validation or normalizing happens here.
		 */
		private String advlinkurl;

		public String getAdvlinkurl() {
			return advlinkurl;
		}

		public void setAdvlinkurl(String advlinkurl) {
			this.advlinkurl = advlinkurl;
		}

		public int getImgsum() {
			return imgsum;
		}

		public void setImgsum(int imgsum) {
			this.imgsum = imgsum;
		}

		public int getAid() {
			return aid;
		}

		public void setAid(int aid) {
			this.aid = aid;
		}

		public String getAetitle() {
			return aetitle;
		}

		public void setAetitle(String aetitle) {
			this.aetitle = aetitle;
		}

		public double getAereward() {
			return aereward;
		}

		public void setAereward(double aereward) {
			this.aereward = aereward;
		}

		public String getAedesc() {
			return aedesc;
		}

		public void setAedesc(String aedesc) {
			this.aedesc = aedesc;
		}

		public String getAecoverimg() {
			return aecoverimg;
		}

		public void setAecoverimg(String aecoverimg) {
			this.aecoverimg = aecoverimg;
		}

		public String getTssex() {
			return tssex;
		}

		public void setTssex(String tssex) {
			this.tssex = tssex;
		}

		public String getTsage() {
			return tsage;
		}

		public void setTsage(String tsage) {
			this.tsage = tsage;
		}

		public String getTshangye() {
			return tshangye;
		}

		public void setTshangye(String tshangye) {
			this.tshangye = tshangye;
		}

		public String getTshobby() {
			return tshobby;
		}

		public void setTshobby(String tshobby) {
			this.tshobby = tshobby;
		}

	}
}
