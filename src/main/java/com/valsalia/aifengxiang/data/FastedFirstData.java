/*
 * Holds a parsed response: an integer code, a message, and a list of FastedData.FastedBean items
 * filled by field name.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

public class FastedFirstData implements BaseData {
	private static final long serialVersionUID = 1L;
	private List<FastedData.FastedBean> data;
	public int code;
	public String message;

	public List<FastedData.FastedBean> getData() {
		return data;
	}

	public void setData(List<FastedData.FastedBean> data) {
		this.data = data;
	}

}
