/*
 * Shows task entries as read-only rows with a title, date, bracketed status, sub-status and a
 * cover image loaded by Glide. Each inflated row is reused through a ViewHolder kept in its tag,
 * and the adapter sets no click handling.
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
import com.valsalia.aifengxiang.data.TaskAllData;

import java.util.List;

public class TaskAllAdapter extends BaseAdapter {
    /**
     * Kept as the reference passed in, not copied.
     */
    private List<TaskAllData.TaskAllBean> taskList;
    private Context context;

    public TaskAllAdapter(List<TaskAllData.TaskAllBean> taskList, Context context) {
        this.taskList = taskList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return taskList.size();
    }

    @Override
    public Object getItem(int position) {
        return taskList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is offered; otherwise the saved holder
        // is taken from the tag.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_task_all, null);
            viewHolder = new ViewHolder();
            viewHolder.hotText = (TextView) contentView.findViewById(R.id.hot_text);
            viewHolder.imageView = (ImageView) contentView.findViewById(R.id.hot_image);
            viewHolder.timeText = (TextView) contentView.findViewById(R.id.task_time);
            viewHolder.statusText = (TextView) contentView.findViewById(R.id.task_status);
            viewHolder.substatusText = (TextView) contentView.findViewById(R.id.task_substatus);
            contentView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) contentView.getTag();

        }
        viewHolder.hotText.setText(taskList.get(position).getAetitle());
        // The date value goes straight to setText with no formatting here.
        viewHolder.timeText.setText(taskList.get(position).getAepbdate());
        // A status "X" is shown as "【X】".
        viewHolder.statusText.setText("【" + taskList.get(position).getAestatus() + "】");
        viewHolder.substatusText.setText(taskList.get(position).getAesubstatus());
        String imgUrl = taskList.get(position).getAecoverimg();
        // If loading fails, R.mipmap.banner is shown instead.
        Glide.with(context).load(imgUrl).error(R.mipmap.banner).into(viewHolder.imageView);
        return contentView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    public class ViewHolder {
        public TextView hotText;
        public ImageView imageView;
        public TextView timeText;
        public TextView statusText;
        public TextView substatusText;

    }
}
