/*
 * Holds a code, a message and one UserReceiveBean with an int orid and the strings order, goorder,
 * foorder and goid.
 */
package com.valsalia.aifengxiang.data;

public class UserReceiveData implements BaseData {
	public int code;
	private static final long serialVersionUID = 1L;
	public String message;
	private UserReceiveBean data;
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
	public UserReceiveBean getData() {
		return data;
	}
	public void setData(UserReceiveBean data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, created only through an enclosing UserReceiveData instance.
	 */
	public class UserReceiveBean implements BaseData {
		private int orid;
		private String order;
		private String goorder;
		private String foorder;
		/**
		 * goid is a String here, not an int, so it keeps leading zeros and non-digit characters
		 * exactly as set.
		 */
		private String goid;
		public String getFoorder() {
			return foorder;
		}
		public void setFoorder(String foorder) {
			this.foorder = foorder;
		}
		public String getGoid() {
			return goid;
		}
		public void setGoid(String goid) {
			this.goid = goid;
		}
		public String getGoorder() {
			return goorder;
		}
		public void setGoorder(String goorder) {
			this.goorder = goorder;
		}
		public String getOrder() {
			return order;
		}
		public void setOrder(String order) {
			this.order = order;
		}
		public int getOrid() {
			return orid;
		}
		public void setOrid(int orid) {
			this.orid = orid;
		}
	}
}
