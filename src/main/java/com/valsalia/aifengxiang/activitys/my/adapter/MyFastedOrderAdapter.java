/*
 * Binds the line items of one order to rows of R.layout.item_my_fasted_order, each row showing a
 * name, a unit price, a quantity and an image. getView reuses recycled rows through a ViewHolder
 * held in the view tag and rewrites all three text fields on each bind, so no text from a previous
 * row remains.
 */
package com.valsalia.aifengxiang.activitys.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.MyFastedData;

import java.util.List;

public class MyFastedOrderAdapter extends BaseAdapter {

    private List<MyFastedData.MyFastedBean.MyFastedOrderData> orderList;
    private Context context;

    public MyFastedOrderAdapter(List<MyFastedData.MyFastedBean.MyFastedOrderData> orderList, Context context) {
        this.orderList = orderList;
        this.context = context;
    }

    public class ViewHolder {
        public ImageView imageView;
        public TextView priceText;
        public TextView nameText;
        public TextView numberText;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The layout is inflated and its four views are found only when no recycled row is passed
        // in.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_fasted_order, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.my_order_image);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.my_order_price);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.my_order_name);
            viewHolder.numberText = (TextView) convertView.findViewById(R.id.my_order_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.nameText.setText(orderList.get(position).getFname());
        // The price is prefixed with ¥ and the quantity with *, so an item priced 12.5 and bought
        // twice reads ¥12.5 and *2.
        viewHolder.priceText.setText("¥" + orderList.get(position).getFpreprice());
        viewHolder.numberText.setText("*" + orderList.get(position).getFonum());


        String imgURL = orderList.get(position).getFimg();
        // No error image is set here. Glide starts the load into the recycled ImageView and
        // replaces any request that view still had.
        Glide.with(context).load(imgURL).into(viewHolder.imageView);

        return convertView;
    }
}
