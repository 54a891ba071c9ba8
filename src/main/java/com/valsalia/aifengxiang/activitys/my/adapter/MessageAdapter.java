/*
 * List adapter for message rows: each row shows a MessageBean's title and date from getUmtitle and
 * getUmdate. Rows use the holder pattern, so findViewById runs only when a row is first inflated
 * and recycled rows reuse the TextViews stored in their tag.
 */
package com.valsalia.aifengxiang.activitys.my.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.MessageData;

import java.util.List;

/**
 * 消息列表：每行显示消息标题和时间。
 */
public class MessageAdapter extends BaseAdapter {

    private List<MessageData.MessageBean> messageList;
    private Activity activity;

    public MessageAdapter(List<MessageData.MessageBean> messageList, Activity activity) {
        this.messageList = messageList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available; the new row stores its holder as
        // its tag, which the else branch relies on.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_message, parent, false);
            holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.item_message_title);
            holder.dateText = (TextView) convertView.findViewById(R.id.item_message_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleText.setText(messageList.get(position).getUmtitle());
        holder.dateText.setText(messageList.get(position).getUmdate());
        return convertView;
    }

    /**
     * Caches a row's two TextViews; as an inner class each instance also holds a reference to its
     * adapter.
     */
    public class ViewHolder {
        public TextView titleText;
        public TextView dateText;
    }
}
