/*
 * Backs a task list whose rows use one of three layouts, picked by each item's image count.
 * getItemViewType maps that count to a type from 0 to 2, and getViewTypeCount declares three kinds
 * so the list recycles a row only into a slot of the same type. getView inflates the layout for
 * the type, caches its views in a matching holder stored as the tag, and then fills in title,
 * reward and images. Types 0 and 1 load one cover URL, while type 2 splits the cover string into
 * three.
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

public class TaskHallAdapter extends BaseAdapter {
    /**
     * The adapter holds the caller's list reference, so edits to it show after
     * notifyDataSetChanged.
     */
    private List<TaskHallData.TaskData> taskHallDatas;
    private Context context;

    public TaskHallAdapter(List<TaskHallData.TaskData> taskHallDatas, Context context) {
        this.taskHallDatas = taskHallDatas;
        this.context = context;
    }

    public int getCount() {
        return taskHallDatas.size();
    }

    public Object getItem(int i) {
        return taskHallDatas.get(i);
    }

    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }


    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct values getItemViewType returns, because the list
        // keeps a separate recycle pool per type and only hands back a view inflated for the same
        // type.
        return 3;
    }

    // One layout per image count: 1, 2 or 3 cover images
    @Override
    public int getItemViewType(int position) {
        // imgsum is expected to be 1 to 3: a count of 1 gives type 0, 2 gives type 1 and 3 gives
        // type 2, which matches the three layouts below.
        return taskHallDatas.get(position).getImgsum() - 1;
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Only the holder for this row's type is assigned, and the other two stay null, which is
        // safe because each switch below touches only the holder for the same type.
        ViewHolder1 vh1 = null;
        ViewHolder2 vh2 = null;
        ViewHolder3 vh3 = null;
        int type = getItemViewType(position);
        // For a new row, the layout for this type is inflated and its views are looked up once.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_task,
                            null);
                    vh1 = new ViewHolder1();
                    vh1.hotText = (TextView) convertView.findViewById(R.id.hot_text);
                    vh1.imageView = (ImageView) convertView.findViewById(R.id.hot_image);
                    vh1.shareLayout = (LinearLayout) convertView.findViewById(R.id.hot_share);
                    vh1.hotRewardText = (TextView) convertView.findViewById(R.id.hot_reward);
                    convertView.setTag(vh1);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_task_else,
                            null);
                    vh2 = new ViewHolder2();
                    vh2.taskImage = (ImageView) convertView.findViewById(R.id.task_image);
                    vh2.taskLayout = (LinearLayout) convertView.findViewById(R.id.task_share);
                    vh2.taskRewardText = (TextView) convertView.findViewById(R.id.task_reward);
                    vh2.taskText = (TextView) convertView.findViewById(R.id.task_title);
                    convertView.setTag(vh2);
                    break;
                // The three-image layout has three image views plus its own title and reward
                // views.
                case 2:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_task_hall,
                            null);
                    vh3 = new ViewHolder3();
                    vh3.taskImage1 = (ImageView) convertView.findViewById(R.id.task_hall_image1);
                    vh3.taskImage2 = (ImageView) convertView.findViewById(R.id.task_hall_image2);
                    vh3.taskImage3 = (ImageView) convertView.findViewById(R.id.task_hall_image3);
                    vh3.taskHallReward = (TextView) convertView.findViewById(R.id.task_hall_reward);
                    vh3.taskHallTitle = (TextView) convertView.findViewById(R.id.task_hall_title);
                    convertView.setTag(vh3);

            }


        } else {
            // Because of the per-type recycle pools, the tag on a reused view is the holder class
            // for this type, so the cast matches.
            switch (type) {
                case 0:
                    vh1 = (ViewHolder1) convertView.getTag();
                    break;
                case 1:
                    vh2 = (ViewHolder2) convertView.getTag();
                    break;
                case 2:
                    vh3 = (ViewHolder3) convertView.getTag();
                    break;

            }
        }

        // This binding step runs for new and recycled rows alike, overwriting every bound field
        // with this position's data.
        switch (type) {
            case 0:
                vh1.hotText.setText(taskHallDatas.get(position).getAetitle());
                vh1.hotRewardText.setText(taskHallDatas.get(position).getAereward() + "");
                String aecoverimg = taskHallDatas.get(position).getAecoverimg();
                // If the cover image fails to load, the banner mipmap is shown.
                Glide.with(context).load(aecoverimg).error(R.mipmap.banner).into(vh1.imageView);
                break;
            case 1:
                vh2.taskText.setText(taskHallDatas.get(position).getAetitle());
                vh2.taskRewardText.setText(taskHallDatas.get(position).getAereward() + "");
                String aecoverimg1 = taskHallDatas.get(position).getAecoverimg();
                // The two-image layout still loads the whole cover string into its single image
                // view.
                Glide.with(context).load(aecoverimg1).error(R.mipmap.banner).into(vh2.taskImage);
                break;
            case 2:
                vh3.taskHallTitle.setText(taskHallDatas.get(position).getAetitle());
                vh3.taskHallReward.setText(taskHallDatas.get(position).getAereward() + "");
                // Cover images come as a comma-separated list
                String aecoverimg2 = taskHallDatas.get(position).getAecoverimg();
                // For example, "a,b,c" yields three URLs that go into the three image views in
                // order, while any other piece count skips image loading for this row.
                String[] split = aecoverimg2.split(",");
                if (split != null && split.length == 3) {
                    Glide.with(context).load(split[0]).error(R.mipmap.banner).into(vh3.taskImage1);
                    Glide.with(context).load(split[1]).error(R.mipmap.banner).into(vh3.taskImage2);
                    Glide.with(context).load(split[2]).error(R.mipmap.banner).into(vh3.taskImage3);
                }
                break;
        }

        return convertView;
    }

    /**
     * This holder caches the views of item_task, used for single-image rows.
     */
    public class ViewHolder1 {
        public TextView hotText;
        public LinearLayout shareLayout;
        public ImageView imageView;
        public TextView hotRewardText;
    }

    /**
     * This holder caches the views of item_task_else, used for rows with two images.
     */
    public class ViewHolder2 {
        public TextView taskText;
        public LinearLayout taskLayout;
        public ImageView taskImage;
        public TextView taskRewardText;
    }

    /**
     * This holder caches the views of item_task_hall, used for three-image rows filled from the
     * split cover list.
     */
    public class ViewHolder3 {
        public ImageView taskImage1;
        public ImageView taskImage2;
        public ImageView taskImage3;
        public TextView taskHallTitle;
        public TextView taskHallReward;
    }

    public class ViewHolder4 {
        public TextView hotText;
        public LinearLayout shareLayout;
        public ImageView imageView;
        public TextView hotRewardText;
    }
}
