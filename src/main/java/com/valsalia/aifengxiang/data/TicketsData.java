/*
 * Holds a code, a message and a list of TicketsBean entries. Each entry has int clid and crid, a
 * double clnowprice, and the strings crstate, clstarttime, clendtime, clname, climg and
 * clsubtitle.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

public class TicketsData implements BaseData {
	public int code;
	private static final long serialVersionUID = 1L;
	public String message;
	/**
	 * Unlike the private data field of OfflineData and similar classes here, this one is public,
	 * so code can replace the list without calling setData.
	 */
	public List<TicketsBean> data;
	public List<TicketsBean> getData() {
		return data;
	}
	public void setData(List<TicketsBean> data) {
		this.data = data;
	}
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
	/**
	 * Non-static inner class, named TicketsData.TicketsBean from outside; its instances need an
	 * enclosing TicketsData.
	 */
	public class TicketsBean implements BaseData {
		private int clid;
		private int crid;
		private String crstate;
		public int getClid() {
			return clid;
		}
		public void setClid(int clid) {
			this.clid = clid;
		}
		public int getCrid() {
			return crid;
		}
		public void setCrid(int crid) {
			this.crid = crid;
		}
		public String getCrstate() {
			return crstate;
		}
		public void setCrstate(String crstate) {
			this.crstate = crstate;
		}
		public double getClnowprice() {
			return clnowprice;
		}
		public void setClnowprice(double clnowprice) {
			this.clnowprice = clnowprice;
		}
		/**
		 * clstarttime and clendtime are Strings, so nothing here parses or compares them.
		 */
		public String getClstarttime() {
			return clstarttime;
		}
		public void setClstarttime(String clstarttime) {
			this.clstarttime = clstarttime;
		}
		public String getClendtime() {
			return clendtime;
		}
		public void setClendtime(String clendtime) {
			this.clendtime = clendtime;
		}
		public String getClname() {
			return clname;
		}
		public void setClname(String clname) {
			this.clname = clname;
		}
		public String getClimg() {
			return climg;
		}
		public void setClimg(String climg) {
			this.climg = climg;
		}
		public String getClsubtitle() {
			return clsubtitle;
		}
		public void setClsubtitle(String clsubtitle) {
			this.clsubtitle = clsubtitle;
		}
		private double clnowprice;
		private String clstarttime;
		private String clendtime;
		private String clname;
		private String climg;
		private String clsubtitle;
	}
}
