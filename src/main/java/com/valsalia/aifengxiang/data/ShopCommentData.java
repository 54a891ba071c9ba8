/*
 * Review request holding ids, text and a File; all five values come from the constructor, and no
 * accessors exist.
 */
package com.valsalia.aifengxiang.data;

import java.io.File;

/**
 * 商品评价请求
 */
public class ShopCommentData implements BaseData {

	public ShopCommentData(int uid, int gid, int goid, String content, File file) {
		this.uid = uid;
		this.gid = gid;
		this.goid = goid;
		this.content = content;
		this.file = file;
	}

	private int uid;
	private int gid;
	private int goid;
	private String content;
	private File file;
}
