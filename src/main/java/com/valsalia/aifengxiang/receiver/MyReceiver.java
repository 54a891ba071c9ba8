/*
 * Handles push SDK broadcasts whose actions start with "cn.jpush.android". Each call logs the
 * action and a dump of its extras, and most actions are only logged. When a notification is
 * opened, openNotification parses the JSON extra for "type" and "id", maps the type to a screen,
 * and a helper starts that activity with the id. All of onReceive runs inside one try whose catch
 * does nothing, so any exception silently ends handling.
 */
package com.valsalia.aifengxiang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valsalia.aifengxiang.activitys.coupons.CouponsDetailActivity;
import com.valsalia.aifengxiang.activitys.offline.OfflineDetailActivity;
import com.valsalia.aifengxiang.activitys.shareGetMoeny.TaskHallDetailActivity;
import com.valsalia.aifengxiang.activitys.shareShop.ShopDetailActivity;
import com.valsalia.aifengxiang.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";

	@Override
	public void onReceive(Context context, Intent intent) {
		// If the intent has no extras, bundle is null, so printBundle fails on keySet() before any
		// branch runs and control ends in the empty catch.
		try {
			Bundle bundle = intent.getExtras();
			Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction()
					+ ", extras: " + printBundle(bundle));

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent
					.getAction())) {
				String regId = bundle
						.getString("cn.jpush.android.REGISTRATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent
					.getAction())) {
				Logger.d(TAG,
						"[MyReceiver] 接收到推送下来的自定义消息: "
								+ bundle.getString("cn.jpush.android.MESSAGE"));

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
					.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				// Bundle.getInt returns 0 when the key is absent, so a logged ID of 0 can mean
				// that no ID was sent.
				int notifactionId = bundle
						.getInt("cn.jpush.android.NOTIFICATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent
					.getAction())) {
				Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");

				String message = bundle.getString("cn.jpush.android.MESSAGE");

				String extra = bundle.getString("cn.jpush.android.EXTRA");

				openNotification(context, bundle);
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent
					.getAction())) {
				Logger.d(TAG,
						"[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
								+ bundle.getString("cn.jpush.android.EXTRA"));

			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent
					.getAction())) {
				boolean connected = intent.getBooleanExtra(
						"cn.jpush.android.CONNECTION_CHANGE", false);
				Logger.w(TAG, "[MyReceiver]" + intent.getAction()
						+ " connected state change to " + connected);
			} else {
				Logger.d(TAG, "[MyReceiver] Unhandled intent - "
						+ intent.getAction());
			}
		} catch (Exception e) {

		}

	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each value is read with the getter for its known type; other keys go through getString,
		// which gives null for a non-string value.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// A missing or empty extra logs a note and writes nothing for this key.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Logger.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					// Each JSON key gets its own line under the outer key, so {"type":"3","id":42}
					// yields lines such as key:cn.jpush.android.EXTRA, value: [type - 3]. A parse
					// error logs once and the loop goes on to the next key.
					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Logger.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// 打开通知
	private void openNotification(Context context, Bundle bundle) {
		// 自定义参数 type 决定打开的详情页，id 为对应的详情id

		String extra = bundle.getString("cn.jpush.android.EXTRA");
		String type = "";
		int id = 0;
		Map<String, Object> maps = new HashMap<String, Object>();
		try {
			// type is set before id is read, so a missing or non-integer id keeps type but leaves
			// id at 0, and the screen still opens with id 0. A failed type read leaves type empty,
			// and nothing opens.
			JSONObject json = new JSONObject(extra);
			type = json.getString("type");
			id = json.getInt("id");
			maps.put("type", type);
			maps.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int iType = -1;
		switch (type) {
		case "1":
			iType = 0;
			break;
		case "2":
			iType = 1;
			break;
		case "3":
			iType = 2;
			break;
		case "4":
			iType = 3;
			break;
		case "5":
			iType = 4;
			break;
		case "6":
			iType = 5;
			break;
		}

		// Types "1" and "2" both open task detail, "3" opens shop, "4" coupons and "5" offline.
		// iType 5 (type "6") and -1 (empty or unknown type) match no case, so nothing starts. For
		// example, type "3" with id 42 calls toShopDetai(context, 42).
		switch (iType) {
		case 0:
			toTaskDetai(context, id);
			break;
		case 1:
			toTaskDetai(context, id);
			break;
		case 2:
			toShopDetai(context, id);
			break;
		case 3:
			toCouponsDetai(context, id);
			break;
		case 4:
			toOfflineDetai(context, id);
			break;
		}
	}

	// 任务详情
	private void toTaskDetai(Context context, int id) {
		Intent intent = new Intent();
		intent.setClass(context, TaskHallDetailActivity.class);
		// A receiver's context is not an Activity, and starting an activity from such a context
		// generally requires FLAG_ACTIVITY_NEW_TASK; the other helpers set it for the same reason.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	// 分享店铺详情
	private void toShopDetai(Context context, int id) {
		Intent intent = new Intent();
		intent.setClass(context, ShopDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	// 优惠券详情
	private void toCouponsDetai(Context context, int id) {
		Intent intent = new Intent();
		intent.setClass(context, CouponsDetailActivity.class);
		intent.putExtra("id", id);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// 线下活动
	private void toOfflineDetai(Context context, int id) {
		Intent intent = new Intent();
		intent.setClass(context, OfflineDetailActivity.class);
		intent.putExtra("id", id);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
