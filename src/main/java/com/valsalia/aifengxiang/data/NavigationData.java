/*
 * Models the navigation response that NavigationResolver builds with Gson. It holds a status code,
 * a message and a list of NavigationBean entries. Each entry has six string fields and an int id,
 * amid. Gson matches JSON keys to field names, so renaming any field here stops that key from
 * being read.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

public class NavigationData implements BaseData {

	private static final long serialVersionUID = 1L;
	/**
	 * Private with accessors, while code and message are public as well; Gson writes fields
	 * directly, whatever their visibility.
	 */
	private List<NavigationBean> data;
	public int code;
	public String message;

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

	public List<NavigationBean> getData() {
		return data;
	}

	public void setData(List<NavigationBean> data) {
		this.data = data;
	}

	/**
	 * Inner, non-static class, so each instance belongs to an enclosing NavigationData; one is
	 * created for each element of the data array.
	 */
	public class NavigationBean implements BaseData {

		private String amcontent;
		private String amhref;
		/**
		 * Stays 0 when the JSON lacks this key, since Gson leaves absent fields at their default.
		 */
		private int amid;
		private String amimg;
		private String amname;
		private String amtype;

		/**
		 * A key separate from amtype; the two are read and set independently.
		 */
		private String type;

		public int getAmid() {
			return amid;
		}

		public void setAmid(int amid) {
			this.amid = amid;
		}

		public String getAmcontent() {
			return amcontent;
		}

		public void setAmcontent(String amcontent) {
			this.amcontent = amcontent;
		}

		public String getAmimg() {
			return amimg;
		}

		public void setAmimg(String amimg) {
			this.amimg = amimg;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getAmtype() {
			return amtype;
		}

		public void setAmtype(String amtype) {
			this.amtype = amtype;
		}

		public String getAmhref() {
			return amhref;
		}

		public void setAmhref(String amhref) {
			this.amhref = amhref;
		}

		public String getAmname() {
			return amname;
		}

		public void setAmname(String amname) {
			this.amname = amname;
		}

	}
}
