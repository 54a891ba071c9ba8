/*
 * Wraps a list of ShopOrderData that starts as an empty ArrayList, so getData returns a non-null
 * list until setData passes null.
 */
package com.valsalia.aifengxiang.data;

import java.util.ArrayList;
import java.util.List;

public class ShopSubmitData implements BaseData {
	private List<ShopOrderData> data = new ArrayList<ShopOrderData>();

	public List<ShopOrderData> getData() {
		return data;
	}

	public void setData(List<ShopOrderData> data) {
		this.data = data;
	}

}
