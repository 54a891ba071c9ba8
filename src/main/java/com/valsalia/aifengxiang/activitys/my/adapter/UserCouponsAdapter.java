/*
 * Shows the user's coupons as read-only rows with price, name, subtitle, validity range and an
 * image loaded by Glide. Each inflated row is reused through a ViewHolder stored in its tag. Row
 * data is read from the list passed to the constructor, which is kept by reference.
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
import com.valsalia.aifengxiang.data.UserCoupnsData;

import java.util.List;

public class UserCouponsAdapter extends BaseAdapter {
    private List<UserCoupnsData.UserCouponsBean> couponsList;
    private Context context;

    public UserCouponsAdapter(List<UserCoupnsData.UserCouponsBean> couponsList, Context context) {
        this.couponsList = couponsList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return couponsList.size();
    }

    @Override
    public Object getItem(int position) {
        return couponsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder viewHolder ;
        // Inflation and view lookup happen only for a new row; a recycled row brings its holder in
        // the tag.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_user_coupons, null);
            viewHolder=new ViewHolder();
            viewHolder.imageView = (ImageView) contentView.findViewById(R.id.coupons_ticket_image);
            viewHolder.priceText = (TextView) contentView.findViewById(R.id.coupons_ticket_price);
            viewHolder.nameText = (TextView) contentView.findViewById(R.id.coupons_ticket_name);
            viewHolder.timeText = (TextView) contentView.findViewById(R.id.coupons_ticket_time);
            viewHolder.typeText = (TextView) contentView.findViewById(R.id.coupons_type);
            viewHolder.instructionsTetx = (TextView) contentView.findViewById(R.id.user_instructions);
            contentView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) contentView.getTag();
        }
        // Concatenating with "" turns the price into text whatever its numeric type, so it is
        // never read as a resource id.
        viewHolder.priceText.setText("" + couponsList.get(position).getDlprice());
        viewHolder.nameText.setText(couponsList.get(position).getDlname());
        viewHolder.instructionsTetx.setText(couponsList.get(position).getDlsubtitle());
        // Start and end are joined by a plain hyphen, so values A and B show as "A-B".
        viewHolder.timeText.setText(couponsList.get(position).getDlstarttime() + "-" + couponsList.get(position).getDlendtime());
        String imgUrl = couponsList.get(position).getDlimg();
        // No error image is set, so a failed load leaves the view without a picture.
        Glide.with(context).load(imgUrl).into(viewHolder.imageView);

        return contentView;
    }

    /**
     * Holds the row's child views for reuse across binds.
     */
    public class ViewHolder {
        public ImageView imageView;
        public TextView priceText;
        public TextView nameText;
        public TextView timeText;
        public TextView typeText;
        public TextView instructionsTetx;
    }
}
