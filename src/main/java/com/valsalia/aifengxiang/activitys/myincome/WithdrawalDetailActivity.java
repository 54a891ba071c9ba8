/*
 * Lists the user's withdrawal records under the total amount withdrawn. onCreate binds the views,
 * then sends request 47 with the user id read through the inherited mPrefHelper. handleMsg takes
 * the reply and, on code 1, sets the total and builds a WithdrawalAdapter from the record list.
 * Tapping the withdrawal label opens WithdrawalActivity with no cash extra.
 */
package com.valsalia.aifengxiang.activitys.myincome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.my.WithdrawalActivity;
import com.valsalia.aifengxiang.activitys.myincome.adapter.WithdrawalAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.WithdrawalDetailData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;

public class WithdrawalDetailActivity extends BaseActivity implements HttpListener, View.OnClickListener {


	private ListView listView;
	private TextView withdrawalText, cashText;
	private WithdrawalAdapter adapter;

	public WithdrawalDetailActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawal_detail);
		initView();
		// The request is sent after initView, so cashText and listView are already bound when
		// handleMsg uses them.
		getListData();
	}

	private void initView() {
		cashText = (TextView) findViewById(R.id.cash_text);
		withdrawalText = (TextView) findViewById(R.id.withdrawal_income);
		listView = (ListView) findViewById(R.id.withdrawal_listview);

		withdrawalText.setOnClickListener(this);
	}

	private void getListData() {
		int userId = mPrefHelper.readInt("userId");
		HttpParams httpParams = new HttpParams();
		httpParams.add("uid", userId);
		HttpClient.sendRequest(47, httpParams, this);
	}

	@Override
	public void handleMsg(int requestCode, BaseData baseData) {
		// A null reply is ignored, and the screen keeps its current content.
		if (baseData == null) {
			return;
		}

		switch (requestCode) {
			case 47:
				WithdrawalDetailData data = (WithdrawalDetailData) baseData;
				// Only code 1 updates the screen. Each successful reply builds a fresh adapter
				// instead of refreshing the old one.
				if (data.code == 1) {
					cashText.setText(data.getData().getUwithdraw() + "");
					adapter = new WithdrawalAdapter(data.getData().getDrawList(), this);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				break;
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.withdrawal_income) {
			Intent intent = new Intent();
			intent.setClass(this, WithdrawalActivity.class);
			startActivity(intent);
		}
	}
}
