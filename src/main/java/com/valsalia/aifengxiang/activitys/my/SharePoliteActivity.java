/*
 * Shows a share screen with two images: one opens a dialog with the about text, the other opens a
 * full-screen popup with cancel and two share buttons. All of these views, including the popup's
 * buttons, send their clicks to the same onClick, which switches on the view id. The two share
 * buttons call WxEntryUtil.sendReq with the same title and url and then dismiss the popup.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.valsalia.aifengxiang.AfxApp;
import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.util.WxEntryUtil;
import com.valsalia.aifengxiang.view.HallInstuctionDialog;

public class SharePoliteActivity extends BaseActivity implements View.OnClickListener {

	private ImageView shareFriends;
	private ImageView shareRules;
	/**
	 * Assigned anew on each showPopuwindow call. The popup cases in onClick can only fire after
	 * that, because their buttons exist only inside the popup's view.
	 */
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_polite);
		initView();
	}

	private void initView() {
		shareFriends = (ImageView) findViewById(R.id.share_friends);
		shareRules = (ImageView) findViewById(R.id.share_rules_image);
		shareFriends.setOnClickListener(this);
		shareRules.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		AfxApp app = (AfxApp) getApplication();
		String title = "爱蜂享";
		String url = "http://www.share-app.example/";
		switch (v.getId()) {
		case R.id.share_rules_image:
			showDialog();
			break;
		case R.id.share_friends:
			showPopuwindow();
			break;
		case R.id.share_cancel:
			this.popupWindow.dismiss();
			break;
		case R.id.share_weixin:
			// The two share buttons differ only in the last argument: true for share_weixin and
			// false for share_friends_image.
			WxEntryUtil.sendReq(SharePoliteActivity.this, title, url, api, true);
			this.popupWindow.dismiss();
			break;
		case R.id.share_friends_image:
			WxEntryUtil.sendReq(SharePoliteActivity.this, title, url, api, false);
			this.popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	private void showDialog() {
		HallInstuctionDialog dialog = new HallInstuctionDialog(SharePoliteActivity.this);
		dialog.setMessage(getResources().getString(R.string.about_text));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 分享 pop 界面
	 */
	private void showPopuwindow() {
		View pView = LayoutInflater.from(SharePoliteActivity.this).inflate(R.layout.popuwindow_share_polite, null);
		ImageView cancel = (ImageView) pView.findViewById(R.id.share_cancel);
		ImageView shareWeixin = (ImageView) pView.findViewById(R.id.share_weixin);
		ImageView shareFriends = (ImageView) pView.findViewById(R.id.share_friends_image);
		cancel.setOnClickListener(this);
		shareWeixin.setOnClickListener(this);
		shareFriends.setOnClickListener(this);

		// WRAP_CONTENT sizes the popup to the inflated layout. Gravity.FILL with zero offsets
		// places it, and the cancel view is passed only as the anchor whose window it is shown
		// over.
		popupWindow = new PopupWindow(pView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 点击空白处时，隐藏掉pop窗口
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));// 必须设置背景才能点击外面dismiss掉
		// With focus, the popup takes key and touch input, so Back and outside touches dismiss it
		// instead of reaching the activity underneath.
		popupWindow.setFocusable(true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置popupWindow的显示属性
		popupWindow.showAtLocation(cancel, Gravity.FILL, 0, 0);
	}
}
