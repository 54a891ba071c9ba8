/*
 * Holds a code, a message and one inner TicketsData record with int clid and crid, a climg2
 * string, a double clnowprice and a clname string.
 */
package com.valsalia.aifengxiang.data;

public class TicketsDetailData implements BaseData {
	public int code;
	private static final long serialVersionUID = 1L;
	public String message;
	/**
	 * Inside this class, TicketsData names the inner class below, not the top-level TicketsData in
	 * the same package. Write com.valsalia.aifengxiang.data.TicketsData to reach that one.
	 */
	private TicketsData data;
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
	 * Returns null until setData is called or the field is filled some other way.
	 */
	public TicketsData getData() {
		return data;
	}
	public void setData(TicketsData data) {
		this.data = data;
	}
	/**
	 * Outside code names this type TicketsDetailData.TicketsData; it shares no fields or
	 * conversion with the top-level list type, so values must be copied by hand between them.
	 */
	public class TicketsData implements BaseData {
		private int clid;
		private int crid;
		private String climg2;
		private double clnowprice;
		private String clname;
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
		public String getClimg2() {
			return climg2;
		}
		public void setClimg2(String climg2) {
			this.climg2 = climg2;
		}
		public double getClnowprice() {
			return clnowprice;
		}
		public void setClnowprice(double clnowprice) {
			this.clnowprice = clnowprice;
		}
		public String getClname() {
			return clname;
		}
		public void setClname(String clname) {
			this.clname = clname;
		}

		
	}
}
