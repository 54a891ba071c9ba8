/*
 * Backs a ListView of tasks from a list of TaskHallData.TaskData, where the list size sets the row
 * count. Each row is inflated from item_task once, and its child views are cached in a ViewHolder
 * kept as the view's tag. Every getView call then refills that row with the item's title, its
 * reward and a cover image loaded by Glide.
 */
package com.valsalia.aifengxiang.activitys.shareGetMoeny.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.TaskHallData;

import java.util.List;

public class TaskAdapter extends BaseAdapter {

    /**
     * The adapter keeps the caller's list reference rather than a copy, so edits made to that list
     * elsewhere appear after notifyDataSetChanged.
     */
    private List<TaskHallData.TaskData> taskList;
    private Context context;

    public TaskAdapter(List<TaskHallData.TaskData> taskList, Context context) {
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
        // The position doubles as the id, so an item's id shifts whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;
        // A recycled convertView already carries its ViewHolder in the tag, so inflation and the
        // findViewById lookups run only for brand-new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_task,
                    null);
            vh = new ViewHolder();
            vh.hotText = (TextView) convertView.findViewById(R.id.hot_text);
            vh.imageView = (ImageView) convertView.findViewById(R.id.hot_image);
            vh.shareLayout = (LinearLayout) convertView.findViewById(R.id.hot_share);
            vh.hotRewardText = (TextView) convertView.findViewById(R.id.hot_reward);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.hotText.setText(taskList.get(position).getAetitle());
        // Concatenating with an empty string turns the reward into a String, so an int reward is
        // not taken by setText as a string resource id.
        vh.hotRewardText.setText(taskList.get(position).getAereward() + "");
        String aecoverimg = taskList.get(position).getAecoverimg();
        // If the cover fails to load, Glide shows the banner mipmap instead.
        Glide.with(context).load(aecoverimg).error(R.mipmap.banner).into(vh.imageView);
        return convertView;
    }

    public class ViewHolder {
        public TextView hotText;
        public LinearLayout shareLayout;
        public ImageView imageView;
        public TextView hotRewardText;
    }
}
