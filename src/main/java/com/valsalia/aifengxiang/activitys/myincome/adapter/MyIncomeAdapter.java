/*
 * Turns a list of income entries into item_myicome rows. Each row shows the amount, bill date and
 * title of an entry, plus a wallet icon chosen by the entry's type. Row views are reused: the
 * ViewHolder stored in each view's tag keeps its child views, so findViewById runs only when a row
 * is first inflated.
 */
package com.valsalia.aifengxiang.activitys.myincome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.MyIncomeData;

import java.util.List;

public class MyIncomeAdapter extends BaseAdapter {

	/**
	 * The list is stored exactly as passed, and the row count and row content are read from it on
	 * each call.
	 */
	private List<MyIncomeData.MyIncomeBean.MyIncomeDetailData> myIncomeList;
	private Context context;

	public MyIncomeAdapter(List<MyIncomeData.MyIncomeBean.MyIncomeDetailData> myIncomeList, Context context) {
		this.myIncomeList = myIncomeList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return myIncomeList.size();
	}

	@Override
	public Object getItem(int position) {
		return myIncomeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row is inflated only when there is no recycled view; its looked-up children are
		// cached in the tag for later reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myicome, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.my_income_image);
			holder.typeText = (TextView) convertView.findViewById(R.id.my_income_type);
			holder.timeText = (TextView) convertView.findViewById(R.id.my_income_time);
			holder.moneyText = (TextView) convertView.findViewById(R.id.my_income_reward);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An amount of 8 is shown as "¥ 8/单".
		holder.moneyText.setText("¥ " + myIncomeList.get(position).getMoney() + "/单");
		holder.timeText.setText(myIncomeList.get(position).getBilldate());
		holder.typeText.setText(myIncomeList.get(position).getTitle());
		// Type 0 and type 1 pick the two wallet icons; any other type leaves the ImageView as it
		// was.
		switch (myIncomeList.get(position).getType()) {
			case 0:
				holder.imageView.setImageResource(R.mipmap.wallet_unselected);
				break;
			case 1:
				holder.imageView.setImageResource(R.mipmap.wallet_selected);
				break;
			default:
				break;
		}
		return convertView;
	}

	/**
	 * Holds the four child views of one row so they are looked up once.
	 */
	public class ViewHolder {
		public ImageView imageView;
		public TextView typeText, timeText, moneyText;
	}
}
