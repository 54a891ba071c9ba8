/*
 * Binds a list of offline activity orders to rows of R.layout.item_my_actions. Each row holds an
 * image, event details, a status area and a nested ListView of that order's tickets. getView
 * reuses recycled rows through a ViewHolder stored as the row's tag, fills the text views, picks
 * the status label and buttons from the order's type string, then attaches a fresh
 * MyActionTicketAdapter and starts a Glide image load. Pay and cancel taps go, with the row
 * position, to the ModifyOfflineInterface given through the setter, which must be set before such
 * a tap.
 */
package com.valsalia.aifengxiang.activitys.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.MyOfflineData;

import java.util.List;

public class MyActionsAdapter extends BaseAdapter {

    /**
     * Kept by reference from the constructor, and positions index it directly, so the caller's
     * later changes to this list show after notifyDataSetChanged.
     */
    private List<MyOfflineData.MyOfflineBean> myOfflineList;
    private Context context;
    /**
     * Replaced on every getView call, so it only ever refers to the ticket adapter of the most
     * recently bound row.
     */
    private MyActionTicketAdapter adapter;
    /**
     * Null until setModifyOfflineInterface runs. The listeners read this field at tap time, so
     * setting it after rows are bound still takes effect.
     */
    private ModifyOfflineInterface modifyOfflineInterface;

    public ModifyOfflineInterface getModifyOfflineInterface() {
        return modifyOfflineInterface;
    }

    public void setModifyOfflineInterface(ModifyOfflineInterface modifyOfflineInterface) {
        this.modifyOfflineInterface = modifyOfflineInterface;
    }

    public MyActionsAdapter(List<MyOfflineData.MyOfflineBean> myOfflineList, Context context) {
        this.myOfflineList = myOfflineList;
        this.context = context;
    }

    /**
     * Caches a row's child views after the first findViewById lookups, so a recycled row is
     * rebound without searching its view tree again.
     */
    public class ViewHolder {
        public ImageView imageView;
        public TextView priceText;
        public TextView nameText;
        public TextView timeText;
        public TextView typeText;
        public TextView addressText;
        public TextView numberText;
        public TextView goodsNumberText;
        public TextView cancleText;
        public TextView payText;
        public ListView listView;
    }

    @Override
    public int getCount() {
        return myOfflineList.size();
    }

    @Override
    public Object getItem(int position) {
        return myOfflineList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the orders
        // themselves.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_actions, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.my_activity_image);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.my_activity_price);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.my_activity_name);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.my_activity_time);
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.order_type);
            viewHolder.addressText = (TextView) convertView.findViewById(R.id.my_activity_address);
            viewHolder.numberText = (TextView) convertView.findViewById(R.id.order_number);
            viewHolder.goodsNumberText = (TextView) convertView.findViewById(R.id.my_activity_number);
            viewHolder.cancleText = (TextView) convertView.findViewById(R.id.my_activity_cancle);
            viewHolder.payText = (TextView) convertView.findViewById(R.id.my_activity_pay);
            viewHolder.listView = (ListView) convertView.findViewById(R.id.listview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each text field is written on every bind, overwriting what a recycled row showed. The
        // goods count is the size of the ticket list, so an order with 3 tickets reads 共3件商品.
        viewHolder.priceText.setText("合计：¥" + myOfflineList.get(position).getSum());
        viewHolder.goodsNumberText.setText("共" + myOfflineList.get(position).getTicket().size() + "件商品");
        viewHolder.nameText.setText(myOfflineList.get(position).getOlname());
        viewHolder.addressText.setText(myOfflineList.get(position).getOladdress());
        viewHolder.numberText.setText("订单号:" + myOfflineList.get(position).getOrorder());
        // Shows the start and end values joined by a hyphen, exactly as the two strings come from
        // the bean.
        viewHolder.timeText.setText(myOfflineList.get(position).getOlstarttime() + "-" + myOfflineList.get(position).getOlendtime());

        // A String switch throws NullPointerException if getType is null. Any value other than the
        // three cases changes none of the status views. Each case sets its own labels and
        // listeners, because a reused row still holds the previous row's.
        String type = myOfflineList.get(position).getType();
        switch (type) {
            case "unused":
                viewHolder.cancleText.setVisibility(View.GONE);
                viewHolder.payText.setVisibility(View.VISIBLE);
                viewHolder.payText.setText("去参加");
                viewHolder.payText.setOnClickListener(null);
                viewHolder.typeText.setText("待参加");
                break;
            case "unpaid":
                viewHolder.cancleText.setVisibility(View.VISIBLE);
                viewHolder.payText.setVisibility(View.VISIBLE);
                viewHolder.cancleText.setText("取消订单");
                viewHolder.payText.setText("去支付");
                viewHolder.typeText.setText("待付款");
                // position is final, so the listener captures this row's index, and the callback
                // receives that index rather than the bean.
                viewHolder.payText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyOfflineInterface.orderPay(position);
                    }
                });
                viewHolder.cancleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyOfflineInterface.orderDelete(position);
                    }
                });
                break;

            case "used":
                viewHolder.cancleText.setVisibility(View.VISIBLE);
                viewHolder.payText.setVisibility(View.GONE);
                viewHolder.cancleText.setText("已完成");
                viewHolder.cancleText.setOnClickListener(null);
                viewHolder.typeText.setText("已完成");
                break;
        }

        // A new ticket adapter is built on each bind, so the nested ListView shows only this
        // order's tickets.
        adapter = new MyActionTicketAdapter(myOfflineList.get(position).getTicket(), context);
        viewHolder.listView.setAdapter(adapter);

        String imgURL = myOfflineList.get(position).getOlimg();
        // Glide loads the URL asynchronously into the reused ImageView and shows
        // offline_detail_background if the load fails.
        Glide.with(context).load(imgURL).error(R.mipmap.offline_detail_background).into(viewHolder.imageView);

        return convertView;
    }

    /**
     * Implemented by the host screen. Each method receives the row's index into the list passed to
     * the constructor.
     */
    public interface ModifyOfflineInterface{
        void orderPay(int position);
        void orderDelete(int position);
    }
}
