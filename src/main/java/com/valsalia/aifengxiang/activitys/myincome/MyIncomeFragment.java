/*
 * Shows the user's income summary and a list of income entries, fetched again each time the
 * fragment resumes. onResume binds the views from the hosting activity's layout, then sends
 * request 44 with the user id saved in preferences. The reply comes back through handleMsg, which
 * fills the summary texts, keeps the cash balance and installs a MyIncomeAdapter on the list. The
 * host must be MainActivity, because both the request and the saving of the balance go through its
 * prefHelper. The kept balance is what onClick hands to WithdrawalActivity.
 */
package com.valsalia.aifengxiang.activitys.myincome;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.my.WithdrawalActivity;
import com.valsalia.aifengxiang.activitys.myincome.adapter.MyIncomeAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.MyIncomeData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;

public class MyIncomeFragment extends Fragment implements View.OnClickListener, HttpListener {

	private ListView listView;
	private TextView withdrawalMoeny, totalText, freezeText, userCashText, coinsText, withdrawalText;
	/**
	 * Cash balance from the latest successful reply; it stays 0.0 until one arrives, and onClick
	 * passes that 0.0 if the label is tapped earlier.
	 */
	private double cash;
	private MyIncomeAdapter adapter;

	public MyIncomeFragment() {
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_income, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Views are looked up on the activity rather than on the fragment's own view. Binding them
		// before the request ensures handleMsg finds every field set.
		initView();
		getListData();
	}

	private void initView() {
		withdrawalText = (TextView) getActivity().findViewById(R.id.withdrawal_income);
		listView = (ListView) getActivity().findViewById(R.id.listview);
		withdrawalMoeny = (TextView) getActivity().findViewById(R.id.have_withdrawal_text);
		totalText = (TextView) getActivity().findViewById(R.id.total_revenue);
		freezeText = (TextView) getActivity().findViewById(R.id.freeze_income);
		userCashText = (TextView) getActivity().findViewById(R.id.user_cash);
		coinsText = (TextView) getActivity().findViewById(R.id.user_coins);

		withdrawalText.setOnClickListener(this);
	}

	private void getListData() {
		// The cast needs the host to be MainActivity; the id is read from the preferences under
		// "userId".
		int userId = ((MainActivity) getActivity()).prefHelper.readInt("userId");
		HttpParams httpParams = new HttpParams();
		httpParams.add("uid", userId);
		HttpClient.sendRequest(44, httpParams, this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.withdrawal_income) {
			Intent intent = new Intent();
			intent.putExtra("cash", cash);
			intent.setClass(getActivity(), WithdrawalActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void handleMsg(int requestCode, BaseData baseData) {
		// The reply can arrive after the fragment has left its activity. getActivity() is then
		// null, and the MainActivity cast in initData could not work, so the reply is dropped.
		if (baseData == null || getActivity() == null) {
			return;
		}

		switch (requestCode) {
			case 44:
				MyIncomeData myIncomeData = (MyIncomeData) baseData;
				// Only code 1 changes the screen; any other code leaves the values shown before.
				if (myIncomeData.code == 1) {
					initData(myIncomeData);
					// A null list keeps the previous adapter; otherwise a new adapter replaces the
					// old one on every reply.
					if (myIncomeData.getData().getMbr() != null) {
						adapter = new MyIncomeAdapter(myIncomeData.getData().getMbr(), getActivity());
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}
				break;
		}
	}

	private void initData(MyIncomeData myIncomeData) {
		// Appending "" turns each value into its string form, so a value of 12.5 shows as "12.5".
		withdrawalMoeny.setText(myIncomeData.getData().getUwithdraw() + "");
		totalText.setText(myIncomeData.getData().getSumincome() + "");
		freezeText.setText(myIncomeData.getData().getUmealincome() + "");
		userCashText.setText(myIncomeData.getData().getUcash() + "");
		// The balance is kept for onClick, and the next line also saves it as text under "cash" in
		// the preferences.
		cash = myIncomeData.getData().getUcash();
		coinsText.setText(myIncomeData.getData().getUgold() + "");
		((MainActivity) getActivity()).prefHelper.save("cash", cash + "");
	}
}
