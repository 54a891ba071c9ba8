/*
 * Binds CouponsData.Coupon items to item_recommended rows for a ListView and reuses rows through a
 * ViewHolder kept as the view's tag. UserCouponsFrament builds it over its own couponList, so that
 * fragment's appends and clears show here after notifyDataSetChanged.
 */
package com.valsalia.aifengxiang.activitys.coupons.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.CouponsData;

import java.util.List;

public class CouponsAdapter extends BaseAdapter {

    private List<CouponsData.Coupon> couponList;
    private Context context;

    public CouponsAdapter(List<CouponsData.Coupon> couponList,Context context){
        // Keeps the caller's list itself, not a copy, so the list's owner controls its contents.
        this.couponList=couponList;
        this.context=context;
    }

    @Override
    public int getCount() {
        return couponList.size();
    }

    @Override
    public Object getItem(int i) {
        return couponList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflates and looks up child views only when no recycled row is offered.
            view = LayoutInflater.from(context).inflate(R.layout.item_recommended, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.coupons_image);
            holder.priceText = (TextView) view.findViewById(R.id.coupons_price);
            holder.nameText = (TextView) view.findViewById(R.id.coupons_name);
            holder.addressText = (TextView) view.findViewById(R.id.coupons_address);
            holder.remianText = (TextView) view.findViewById(R.id.coupons_remain);
            holder.instructionsText = (TextView) view.findViewById(R.id.instructions);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The price gets a yen prefix, so 12 shows as "¥ 12".
        holder.priceText.setText("¥ "+couponList.get(i).getClnowprice());
        holder.nameText.setText(couponList.get(i).getClname());
        holder.addressText.setText(couponList.get(i).getCladdress());
        // The remaining count is turned into text before setText.
        holder.remianText.setText(couponList.get(i).getClshengyu()+"");
        holder.instructionsText.setText(couponList.get(i).getClsubtitle());

        String climg=couponList.get(i).getClimg();
        // Glide loads the image on every bind, into the row's ImageView.
        Glide.with(context).load(climg).into(holder.imageView);
        return view;
    }

    public class ViewHolder {
        public ImageView imageView;
        public TextView priceText, nameText, addressText, remianText, instructionsText;
    }
}
