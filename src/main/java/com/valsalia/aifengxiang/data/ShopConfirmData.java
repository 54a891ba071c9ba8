/*
 * Bundles two int ids, a gowords string and a list of ShopConfirmBean lines into one object built
 * by its constructor.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

public class ShopConfirmData implements BaseData {
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show up
	 * in getGoods.
	 */
	public ShopConfirmData(int uaid, int uid, String gowords,
			List<ShopConfirmBean> goods) {
		this.uaid = uaid;
		this.uid = uid;
		this.gowords = gowords;
		this.goods = goods;
	}

	public int getUaid() {
		return uaid;
	}

	public void setUaid(int uaid) {
		this.uaid = uaid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getGowords() {
		return gowords;
	}

	public void setGowords(String gowords) {
		this.gowords = gowords;
	}

	public List<ShopConfirmBean> getGoods() {
		return goods;
	}

	public void setGoods(List<ShopConfirmBean> goods) {
		this.goods = goods;
	}

	private int dlid;
	private int uaid;
	private int uid;
	private String gowords;
	private List<ShopConfirmBean> goods;
}
