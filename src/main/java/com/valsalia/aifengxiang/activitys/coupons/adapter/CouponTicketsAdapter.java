/*
 * Binds ticket beans to item_coupons rows for a ListView and reuses rows through a ViewHolder kept
 * as the view's tag. Each row shows price, name, subtitle, a validity period, a badge or label
 * chosen from crstate, and an image loaded by Glide. The list is held by reference, so the owner's
 * changes show after notifyDataSetChanged.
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
import com.valsalia.aifengxiang.data.TicketsData;
import com.valsalia.aifengxiang.util.StringUtil;

import java.util.List;

public class CouponTicketsAdapter extends BaseAdapter {

    private List<TicketsData.TicketsBean> ticketsBeanList;
    private Context context;

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public CouponTicketsAdapter(List<TicketsData.TicketsBean> ticketsBeanList,Context context){
        this.ticketsBeanList=ticketsBeanList;
        this.context=context;
    }

    @Override
    public int getCount() {
        return ticketsBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return ticketsBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates and looks up child views only when no recycled row is offered; otherwise the
        // cached holder is reused.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_coupons, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.coupons_ticket_image);
            holder.priceText = (TextView) view.findViewById(R.id.coupons_ticket_price);
            holder.nameText = (TextView) view.findViewById(R.id.coupons_ticket_name);
            holder.timeText = (TextView) view.findViewById(R.id.coupons_ticket_time);
            holder.typeText = (TextView) view.findViewById(R.id.coupons_type);
            holder.instructionsTetx = (TextView) view.findViewById(R.id.user_instructions);
            holder.stateLayout = view.findViewById(R.id.ticket_state_layout);
            holder.stateText = (TextView) view.findViewById(R.id.ticket_state_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The price is turned into text before setText.
        holder.priceText.setText(ticketsBeanList.get(i).getClnowprice() + "");
        holder.nameText.setText(ticketsBeanList.get(i).getClname());
        holder.instructionsTetx.setText(ticketsBeanList.get(i).getClsubtitle());
        // An empty start time shows "永久有效" (valid forever); otherwise the row shows start and end
        // joined by "-", so start A and end B read "A-B".
        if (StringUtil.isEmpty(ticketsBeanList.get(i).getClstarttime())) {
            holder.timeText.setText("永久有效");
        } else {
            holder.timeText.setText(ticketsBeanList.get(i).getClstarttime() + "-" + ticketsBeanList.get(i).getClendtime());
        }
        // A null state throws NullPointerException here. A reused row still shows the previous
        // row's badge and label, so each bind starts from neither; states not listed show neither.
        holder.typeText.setBackgroundResource(0);
        holder.stateLayout.setVisibility(View.GONE);
        // Matches the server's state strings exactly: the first three set a badge background,
        // while "kgq" and "todayGet" show the label layout with their text instead.
        switch (ticketsBeanList.get(i).getCrstate()) {
            case "used":
                holder.typeText.setBackgroundResource(R.mipmap.tickets_use);
                break;
            case "unused":
                holder.typeText.setBackgroundResource(R.mipmap.tickets_unuse);
                break;
            case "overdue":
                holder.typeText.setBackgroundResource(R.mipmap.tickets_expiry);
                break;
            case "kgq":
                holder.stateLayout.setVisibility(View.VISIBLE);
                holder.stateText.setText("快过期");
                break;
            case "todayGet":
                holder.stateLayout.setVisibility(View.VISIBLE);
                holder.stateText.setText("今日获得");
                break;
        }
        String climg = ticketsBeanList.get(i).getClimg();
        // Glide loads the image on every bind, into the row's ImageView.
        Glide.with(context).load(climg).into(holder.imageView);
        return view;
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    public class ViewHolder {
        public ImageView imageView;
        public TextView priceText, nameText, timeText, typeText, instructionsTetx;
        public View stateLayout;
        public TextView stateText;
    }
}
