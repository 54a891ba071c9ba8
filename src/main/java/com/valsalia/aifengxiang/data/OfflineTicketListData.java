/*
 * Request body for an offline sign-up: the constructor sets all five fields, and with no accessors
 * they can only be read reflectively, as JSON serializers do.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

/**
 * 线下活动报名请求体，以 JSON 提交
 */
public class OfflineTicketListData implements BaseData {

	public OfflineTicketListData(int olid, int uid, String orname, String orphone,
			List<OfflineTciketData> ticket) {
		this.olid = olid;
		this.uid = uid;
		this.orname = orname;
		this.orphone = orphone;
		this.ticket = ticket;
	}

	private int olid;
	private int uid;
	private String orname;
	private String orphone;
	private List<OfflineTciketData> ticket;
}
