package com.valsalia.aifengxiang.receiver;

/**
 * 服务状态监听器
 */
public interface ServiceStateListener {

	/**
	 * 网络连接
	 */
	void onNetworkOpen();

	/**
	 * 网络断开连接
	 */
	void onNetworkClose();

	/**
	 * gps开启监听
	 */
	void onGPSOpen();

	/**
	 * gps断开连接
	 */
	void onGPSClose();
}
