/*
 * Holds a code, a message and a list of TaskAllBean entries. Each entry has an int aid and string
 * fields, and its aestatus and aesubstatus are kept as text rather than as numbers.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

public class TaskAllData implements BaseData {
	public int code;
	private static final long serialVersionUID = 1L;
	public String message;
	private List<TaskAllBean> data;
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
	public List<TaskAllBean> getData() {
		return data;
	}
	public void setData(List<TaskAllBean> data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so it carries a hidden reference to its TaskAllData; create one with
	 * outer.new TaskAllBean().
	 */
	public class TaskAllBean implements BaseData {
		private int aid;
		private String aetitle;
		/**
		 * aepbdate is kept as a String, so no date parsing or format check happens here, and any
		 * comparison on it is a text comparison.
		 */
		private String aepbdate;
		private String aecoverimg;
		private String aestatus;
		private String aesubstatus;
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
		public String getAepbdate() {
			return aepbdate;
		}
		public void setAepbdate(String aepbdate) {
			this.aepbdate = aepbdate;
		}
		public String getAecoverimg() {
			return aecoverimg;
		}
		public void setAecoverimg(String aecoverimg) {
			this.aecoverimg = aecoverimg;
		}
		public String getAestatus() {
			return aestatus;
		}
		public void setAestatus(String aestatus) {
			this.aestatus = aestatus;
		}
		public String getAesubstatus() {
			return aesubstatus;
		}
		public void setAesubstatus(String aesubstatus) {
			this.aesubstatus = aesubstatus;
		}
	}
	
}
