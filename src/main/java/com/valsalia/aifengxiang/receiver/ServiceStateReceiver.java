/*
 * Translates connectivity and GPS-toggle broadcasts into calls on the ServiceStateListener passed
 * to the constructor. The receiver never registers itself, so the code that creates it chooses
 * which of the two actions it hears.
 */
package com.valsalia.aifengxiang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/*
 * 手机网络与GPS状态监听广播
 */
public class ServiceStateReceiver extends BroadcastReceiver {

	private ServiceStateListener mListener;

	public ServiceStateReceiver(ServiceStateListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// 获取手机的连接服务管理器，这里是连接管理器类
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// The network counts as open when either mobile or Wi-Fi is connected, and a null
			// NetworkInfo counts as down, so Wi-Fi up with no mobile info still calls
			// onNetworkOpen.
			if ((mobNetInfo == null || !mobNetInfo.isConnected())
					&& (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
				// 网络断开
				mListener.onNetworkClose();
			} else {
				// 网络打开
				mListener.onNetworkOpen();
			}
		}

		if (action.equals("android.location.GPS_ENABLED_CHANGE")) {
			// 获取位置管理器
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// The state comes from LocationManager rather than from the intent, so the callback
			// reflects the provider's current setting.
			boolean gpsEnabled = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
			if (!gpsEnabled) {
				// GPS断开
				mListener.onGPSClose();
			} else {
				// GPS打开
				mListener.onGPSOpen();
			}
		}
	}

}
