/*
 * Lists the ticket entries of one offline event record, one row per ticket, each showing the
 * ticket's name with its quantity and its price. The list is held by reference, and rows reuse a
 * ViewHolder stored in the view's tag.
 */
package com.valsalia.aifengxiang.activitys.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.MyOfflineData;

import java.util.List;

public class MyActionTicketAdapter extends BaseAdapter {

    private List<MyOfflineData.MyOfflineBean.Ticket> ticketList;
    private Context context;

    public MyActionTicketAdapter(List<MyOfflineData.MyOfflineBean.Ticket> ticketList,Context context){
        this.ticketList = ticketList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return ticketList.size();
    }

    @Override
    public Object getItem(int position) {
        return ticketList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        public TextView priceText;
        public TextView numberText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the XML root's layout_ attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_offline_ticket,null);
            viewHolder = new ViewHolder();
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.my_activity_ticket_price);
            viewHolder.numberText = (TextView) convertView.findViewById(R.id.my_activity_ticket);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Name and count are separated by four spaces and ×, e.g. name A with count 2 shows "A
        // ×2".
        viewHolder.numberText.setText(ticketList.get(position).getOtname()+"    ×"+ticketList.get(position).getOtnum());
        // The price is shown with a ¥ prefix and no space, e.g. 30 shows ¥30.
        viewHolder.priceText.setText("¥"+ticketList.get(position).getOtprice());
        return convertView;
    }
}
