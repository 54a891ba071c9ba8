/*
 * Holds a code, a message and a list of OfflineTypeBean entries, each an omname string with an int
 * omid.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

public class OfflineTypeData implements BaseData {
	public int code;
	private static final long serialVersionUID = 1L;
	public String message;
	private List<OfflineTypeBean> data;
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
	public List<OfflineTypeBean> getData() {
		return data;
	}
	public void setData(List<OfflineTypeBean> data) {
		this.data = data;
	}
	/**
	 * Non-static inner bean; before any setter runs, omid is 0 and omname is null.
	 */
	public class OfflineTypeBean implements BaseData {
		public String getOmname() {
			return omname;
		}
		public void setOmname(String omname) {
			this.omname = omname;
		}
		public int getOmid() {
			return omid;
		}
		public void setOmid(int omid) {
			this.omid = omid;
		}
		private String omname;
		private int omid;
	}
}
