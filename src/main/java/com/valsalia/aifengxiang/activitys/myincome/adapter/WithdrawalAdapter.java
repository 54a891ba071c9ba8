/*
 * Turns withdrawal records into item_withdrawal rows showing the amount, the date and a status
 * badge. Rows are reused through a ViewHolder kept in each view's tag, so a recycled view only has
 * its texts and badge reset. The badge's background and label are chosen from the record's status.
 */
package com.valsalia.aifengxiang.activitys.myincome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.WithdrawalDetailData;

import java.util.List;

public class WithdrawalAdapter extends BaseAdapter {

	private List<WithdrawalDetailData.WithdrawalDetailBean.WithdrawalListData> withdrawalList;
	private Context context;

	public WithdrawalAdapter(List<WithdrawalDetailData.WithdrawalDetailBean.WithdrawalListData> withdrawalList, Context context) {
		this.withdrawalList = withdrawalList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return withdrawalList.size();
	}

	@Override
	public Object getItem(int position) {
		return withdrawalList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its three children looked up only when no recycled view is given.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_withdrawal, null);
			holder = new ViewHolder();
			holder.statusText = (TextView) convertView.findViewById(R.id.withdrawal_status);
			holder.timeText = (TextView) convertView.findViewById(R.id.withdrawal_time);
			holder.cashText = (TextView) convertView.findViewById(R.id.withdrawal_cash);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Appending "" turns the amount into its string form for the TextView.
		holder.cashText.setText(withdrawalList.get(position).getUwcash() + "");
		holder.timeText.setText(withdrawalList.get(position).getUwdate());
		// Status -1, 0 and 1 give a grey, red and yellow badge, each with its own label. Any other
		// value leaves the badge with whatever background and text it had.
		switch (withdrawalList.get(position).getUwstatus()) {
			case -1:
				holder.statusText.setBackgroundResource(R.drawable.round_shape_gary_corner);
				holder.statusText.setText("提现失败");
				break;
			case 0:
				holder.statusText.setBackgroundResource(R.drawable.round_red_shape);
				holder.statusText.setText("提现中");
				break;
			case 1:
				holder.statusText.setBackgroundResource(R.drawable.round_shape_yellow_corner);
				holder.statusText.setText("已到账");
				break;
			default:
				break;
		}

		return convertView;
	}

	/**
	 * Caches the three child views of one row.
	 */
	public class ViewHolder {
		public TextView statusText,timeText,cashText;
	}
}
