/*
 * Receives WeChat SDK callbacks for this activity and routes each result. onCreate and onNewIntent
 * both pass the current intent to the IWXAPI, which calls back onReq or onResp. A successful auth
 * response carries a code that is posted as request 54; handleMsg gets the reply, saves the user's
 * head image, id and whole UserData to preferences, and opens MainActivity on the home tab. Other
 * successful responses either pick a success message or, for type 5, open a screen chosen by the
 * application's type field. Error codes map to string resources that are toasted after the
 * activity finishes.
 */
package com.valsalia.aifengxiang.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.valsalia.aifengxiang.AfxApp;
import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.my.MyActionsActivity;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler, HttpListener {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The third argument, false, turns off the SDK's signature check for this API instance.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

		try {
			// An exception while parsing the launch intent is only logged, so no callback runs and
			// the activity is not finished here.
			api.handleIntent(getIntent(), this);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this newer intent; api is
		// already set by onCreate.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {

		// Zero means no toast; any other value is a string resource id shown after finishing.
		int result = 0;
		int type = resp.getType();
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (type == ConstantsAPI.COMMAND_SENDAUTH) {
				SendAuth.Resp authResp = (SendAuth.Resp) resp;
				String code = authResp.code;
				// The server's reply comes back asynchronously through handleMsg with request code
				// 54.
				loginWxRequest(code);
			} else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
				result = R.string.errcode_success;
			} else if (type == 5) {
				toActivitys();
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			result = R.string.errcode_unsupported;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		// Every response finishes the activity, whatever its error code; the toast still uses this
		// context afterwards.
		this.finish();
		if (result != 0) {
			ToastUtil.makeText(this, result, Toast.LENGTH_LONG).show();
		}
	}

	private void loginWxRequest(String code) {
		HttpParams params = new HttpParams();
		params.add("code", code);
		HttpClient.sendRequest(54, params, this);
	}

	private void toActivitys() {
		AfxApp app = (AfxApp) getApplication();
		// Only the values 4 and 5 navigate; any other value leaves just the finish in onResp.
		switch (app.type) {
		case 4:
			toCounpns();
			break;
		case 5:
			toOffline();
			break;
		}
	}

	private void toCounpns() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		intent.putExtra("TabFlag", "couponFragmet");
		startActivity(intent);
		this.finish();
	}

	private void toOffline() {
		Intent intent = new Intent();
		intent.setClass(this, MyActionsActivity.class);
		startActivity(intent);
		this.finish();
	}

	@Override
	public void handleMsg(int requestCode, BaseData result) {
		// A null reply is ignored, so nothing is shown or saved.
		if (result == null)
			return;

		// 获取用户信息
		if (requestCode == 54) {
			final UserData data = (UserData) result;
			// Code 1 counts as a successful login; any other code shows the server's message and
			// stays put.
			if (data.code == 1) {
				Intent intent = new Intent();
				intent.putExtra("userData", data);
				intent.putExtra("TabFlag", "homeFragmet");
				intent.setClass(this, MainActivity.class);
				mPrefHelper.save("imageUrl", data.getData().getUheadimg());
				mPrefHelper.save("userId", data.getData().getUid());
				// The whole UserData is stored under "userData", the key the payment screen later
				// reads back and updates.
				mPrefHelper.setObjectToShare(data, "userData");
				startActivity(intent);
				this.finish();
			} else {
				ToastUtil.makeText(this, data.getMessage(), Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

}
