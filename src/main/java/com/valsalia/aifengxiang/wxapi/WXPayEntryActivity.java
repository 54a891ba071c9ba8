/*
 * Shows the pay_result layout and receives WeChat payment results through the same handleIntent
 * and onResp callback path. Only pay-command responses are acted on. Error code 0 either requests
 * member info as request 90, when the inherited wxPaytype is 1, or opens a follow-up screen chosen
 * by the application's type field. Every pay response ends with a toast and finish. When request
 * 90 returns code 1, handleMsg loads the saved UserData from preferences, sets its uflash value to
 * 1 and writes it back under the same key.
 */
package com.valsalia.aifengxiang.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.valsalia.aifengxiang.AfxApp;
import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.my.MyActionsActivity;
import com.valsalia.aifengxiang.activitys.my.MyFastedOrderActivity;
import com.valsalia.aifengxiang.activitys.my.OrdersActivity;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserData;
import com.valsalia.aifengxiang.data.UserMemberData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler, HttpListener{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pay_result);
    	
    	// This two-argument form is used here, unlike the login screen, which passes an explicit
    	// false third argument.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// The error code is logged for every response, including ones that are not payments.
		Log.v("wxpay", "onPayFinish, errCode = " + resp.errCode);

		// Responses of any other type are ignored, and the activity is left open.
		if(resp.getType()==ConstantsAPI.COMMAND_PAY_BY_WX){

			switch (resp.errCode) {
				// 0, -2 and -3 give the success, cancel and failure toasts; any other code also
				// shows the failure text.
				case 0:
					if(wxPaytype==1){
						memberInfo();
					}else{
						toActivitys();
					}
					ToastUtil.makeText(this, "支付成功！", Toast.LENGTH_LONG).show();
					break;
				case -2:
					ToastUtil.makeText(this, "取消支付！", Toast.LENGTH_LONG).show();
					break;
				case -3:
					ToastUtil.makeText(this, "支付失败！", Toast.LENGTH_LONG).show();
					break;
				default:
					ToastUtil.makeText(this, "支付失败！", Toast.LENGTH_LONG).show();
					break;
			}
			// Finishing comes after any follow-up screen has been started; those helpers also call
			// finish themselves.
			this.finish();
		}
	}
	
	private void toActivitys(){
		AfxApp app = (AfxApp) getApplication();
		// Only the values 3 to 6 navigate; any other value starts no screen after a successful
		// payment.
		switch(app.type){
			case 3:
				toShop();
				break;
			case 4:
				toCounpns();
				break;
			case 5:
				toOffline();
				break;
			case 6:
				toFast();
				break;
		}
	}
	
	private void toShop(){
		Intent intent = new Intent();
		intent.setClass(this, OrdersActivity.class);
		startActivity(intent);
		this.finish();
	}
	
	private void toCounpns(){
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		intent.putExtra("TabFlag", "couponFragmet");
		startActivity(intent);
		this.finish();
	}
	
	private void toOffline(){
		Intent intent = new Intent();
		intent.setClass(this, MyActionsActivity.class);
		startActivity(intent);
		this.finish();
	}
	
	private void toFast(){
		Intent intent = new Intent();
		intent.setClass(this, MyFastedOrderActivity.class);
		startActivity(intent);
		this.finish();
	}

	private void memberInfo(){
		// The id read here is the one saved under "userId" by the login flow in WXEntryActivity.
		int userId = mPrefHelper.readInt("userId");
		HttpParams params = new HttpParams();
		params.add("uid", userId);

		// The reply arrives in handleMsg with request code 90.
		HttpClient.sendRequest(90, null, params, this);
	}
	
	@Override
	public void handleMsg(int requestCode, BaseData data) {
		if (data == null)
			return;
		
		// 开通会员
		if (requestCode == 90) {
			final UserMemberData memberData = (UserMemberData) data;
			
			// Only code 1 updates the stored user; any other code is silently ignored.
			if (memberData.code == 1) {
				
				// The object written under "userData" at login is read, changed and saved back, so
				// later reads of that key see uflash set to 1.
				UserData userData = (UserData) mPrefHelper.getObjectFromShare("userData");
				userData.getData().setUflash(1);
				mPrefHelper.setObjectToShare(userData,"userData");
				
			} 
		}
	}

}
