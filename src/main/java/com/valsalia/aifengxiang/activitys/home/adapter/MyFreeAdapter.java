/*
 * Lists the user's coupons from a MyFreeData.MyFreeBean list, one row per entry. getView reuses a
 * recycled row's cached ViewHolder, or inflates item_coupons and caches its eight views. It then
 * fills price, name, subtitle and validity period, and picks a state badge or label from the
 * entry's getTrstate() value. Last, it starts a Glide load of the coupon image.
 */
package com.valsalia.aifengxiang.activitys.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.MyFreeData;

import java.util.List;

public class MyFreeAdapter extends BaseAdapter {

    /**
     * Must not be null, since getCount calls size() on it and getView indexes it by position.
     */
    private List<MyFreeData.MyFreeBean> myFreeList;
    private Context context;

    public MyFreeAdapter(List<MyFreeData.MyFreeBean> myFreeList, Context context) {
        this.myFreeList = myFreeList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return myFreeList.size();
    }

    @Override
    public Object getItem(int position) {
        return myFreeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id shifts when entries before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupons, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.coupons_ticket_image);
            holder.priceText = (TextView) convertView.findViewById(R.id.coupons_ticket_price);
            holder.nameText = (TextView) convertView.findViewById(R.id.coupons_ticket_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.coupons_ticket_time);
            holder.typeText = (TextView) convertView.findViewById(R.id.coupons_type);
            holder.instructionsTetx = (TextView) convertView.findViewById(R.id.user_instructions);
            // Kept as a plain View because only its visibility is ever changed.
            holder.stateLayout = convertView.findViewById(R.id.ticket_state_layout);
            holder.stateText = (TextView) convertView.findViewById(R.id.ticket_state_text);
            // Storing the holder on the row lets a recycled row skip the eight findViewById
            // lookups on later binds.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Concatenating "" passes a String to setText, so a price of 5 shows as 5, with no
        // currency sign.
        holder.priceText.setText(myFreeList.get(position).getTlnowprice() + "");
        holder.nameText.setText(myFreeList.get(position).getTlname() + "");
        holder.instructionsTetx.setText(myFreeList.get(position).getTlsubtitle());
        // Validity is shown as start-end, so start S and end E display as S-E.
        holder.timeText.setText((myFreeList.get(position).getTlstarttime()) + "-" + (myFreeList.get(position).getTlendtime()));
        String tlimg = myFreeList.get(position).getTlimg();

        /* unused 未消费, used 已消费, overdue 已失效, kgq 快过期, todayGet 今日获得 */
        // A reused row still shows the previous row's badge and label, so each bind clears both.
        holder.typeText.setBackgroundResource(0);
        holder.stateLayout.setVisibility(View.GONE);
        switch (myFreeList.get(position).getTrstate()) {
            // getTrstate() must not be null, since a switch on a String throws
            // NullPointerException on null. "unused", "used" and "overdue" set the typeText
            // background. "todayGet" and "kgq" show the state label. Any other value shows
            // neither.
            case "unused" :
                holder.typeText.setBackgroundResource(R.mipmap.tickets_unuse);
                break;
            case "used" :
                holder.typeText.setBackgroundResource(R.mipmap.tickets_use);
                break;
            case "overdue" :
                holder.typeText.setBackgroundResource(R.mipmap.tickets_expiry);
                break;
            case "todayGet" :
                holder.stateLayout.setVisibility(View.VISIBLE);
                holder.stateText.setText("今日获得");
                break;
            case "kgq" :
                holder.stateLayout.setVisibility(View.VISIBLE);
                holder.stateText.setText("快过期");
                break;
        }
        // The URL read before the state switch is loaded here, with no error drawable, so a failed
        // load leaves the view without a fallback image.
        Glide.with(context)
                .load(tlimg)
                .into(holder.imageView);

        return convertView;
    }

    public class ViewHolder {
        public ImageView imageView;
        public TextView priceText;
        public TextView nameText;
        public TextView timeText;
        public TextView typeText;
        public TextView instructionsTetx;
        public TextView stateText;
        public View stateLayout;
    }
}
