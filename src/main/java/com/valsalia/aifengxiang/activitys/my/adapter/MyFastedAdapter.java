/*
 * Binds a list of orders to rows of R.layout.item_my_fasted that show a total, an order number, a
 * time and a status label, reusing rows through a ViewHolder kept in the view tag. Its static
 * helper measures every row of any ListView's adapter and sets that ListView's height to their
 * sum.
 */
package com.valsalia.aifengxiang.activitys.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.MyFastedData;

import java.util.List;

public class MyFastedAdapter extends BaseAdapter {

    private List<MyFastedData.MyFastedBean> myFastedList;
    private Context context;
    private MyFastedOrderAdapter adapter;

    public MyFastedAdapter(List<MyFastedData.MyFastedBean> myFastedList, Context context) {
        this.myFastedList = myFastedList;
        this.context = context;
    }

    public class ViewHolder {
        public TextView priceText;
        public TextView timeText;
        public TextView typeText;
        public TextView numberText;
    }

    @Override
    public int getCount() {
        return myFastedList.size();
    }

    @Override
    public Object getItem(int position) {
        return myFastedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflation and view lookups happen only when no recycled row is passed in. A recycled
        // row's holder is read back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_fasted, null);
            viewHolder = new ViewHolder();
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.my_order_total_price);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.order_time);
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.order_type);
            viewHolder.numberText = (TextView) convertView.findViewById(R.id.order_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.priceText.setText("合计：¥" + myFastedList.get(position).getFoprice());
        viewHolder.numberText.setText("订单号:" + myFastedList.get(position).getFoorder());
        viewHolder.timeText.setText(myFastedList.get(position).getFotime());

        // Type 1 shows 未完成 and type 2 shows 已完成. Any other value leaves typeText as a recycled row
        // last set it.
        switch (myFastedList.get(position).getType()) {
            case 1:
                viewHolder.typeText.setText("未完成");
                break;
            case 2:
                viewHolder.typeText.setText("已完成");
                break;

        }

        return convertView;
    }

    /**
     * Calls getView with a null convertView for every item, so each row is inflated fresh just to
     * be measured. measure(0, 0) passes UNSPECIFIED specs, letting each row take its natural
     * height. The result is a snapshot: rows added later are not counted until this runs again.
     */
    public static void setListViewHeightBasedOnChildren(ListView listview) {
        ListAdapter listAdapter = listview.getAdapter();
        // Without an adapter there is nothing to measure, so the layout params are left unchanged.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listview);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listview.getLayoutParams();
        // Dividers sit only between rows, so there is one fewer divider than the item count. For
        // example, 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304.
        params.height = totalHeight + (listview.getDividerHeight() * (listAdapter.getCount() - 1));
        listview.setLayoutParams(params);
    }

}
