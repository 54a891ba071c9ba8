/*
 * Drives a ListView whose rows come in five layouts, chosen for each HomeData.HomeBean entry by
 * that entry's getItem() value. getViewTypeCount and getItemViewType tell the list how to recycle
 * rows, so a row offered back to getView always has the layout of the same type. getView relies on
 * this when it casts the row's tag to that type's holder class. Each call runs the same type
 * switch three times: to inflate and cache views for a new row, to fetch the cached holder of a
 * recycled one, and to bind the entry's fields and start Glide image loads.
 */
package com.valsalia.aifengxiang.activitys.home.adapter;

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
import com.valsalia.aifengxiang.data.HomeData;

import java.util.List;

public class HomeAdapter extends BaseAdapter{

    /**
     * Must not be null, since getCount, getItemViewType and getView all read it by position.
     */
    private List<HomeData.HomeBean> homeList;
    private Context context;

    public HomeAdapter (List<HomeData.HomeBean> homeList, Context context) {
        this.homeList = homeList;
        this.context = context;
    }

    /**
     * Matches the five cases, 0 to 4, that getView handles. ListView keeps a separate pool of
     * recycled rows for each type.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getCount() {
        return homeList.size();
    }

    @Override
    public Object getItem(int position) {
        return homeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries before a row are added or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's getItem() value is its view type. ListView needs it to lie in 0 to
        // getViewTypeCount() - 1, which is 0 to 4, and each of those values has a case in getView.
        return homeList.get(position).getItem();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder for the current type gets assigned. The other four stay null, and each
        // case of the binding switch reads only the holder its own type set.
        ViewHolder holder = null;
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;
        ViewHolder4 holder4 = null;
        ViewHolder5 holder5 = null;

        // A new row: inflate this type's layout and keep its child views in a fresh holder on the
        // row's tag.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_task, null);
                    holder = new ViewHolder();
                    holder.hotText = (TextView) convertView.findViewById(R.id.hot_text);
                    holder.imageView = (ImageView) convertView.findViewById(R.id.hot_image);
                    holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.hot_share);
                    holder.hotRewardText = (TextView) convertView.findViewById(R.id.hot_reward);
                    convertView.setTag(holder);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_task_else, null);
                    holder2 = new ViewHolder2();
                    holder2.taskImage = (ImageView) convertView.findViewById(R.id.task_image);
                    holder2.taskLayout = (LinearLayout) convertView.findViewById(R.id.task_share);
                    holder2.taskRewardText = (TextView) convertView.findViewById(R.id.task_reward);
                    holder2.taskText = (TextView) convertView.findViewById(R.id.task_title);
                    convertView.setTag(holder2);
                    break;
                case 2:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_task_hall, null);
                    holder3 = new ViewHolder3();
                    holder3.taskImage1 = (ImageView) convertView.findViewById(R.id.task_hall_image1);
                    holder3.taskImage2 = (ImageView) convertView.findViewById(R.id.task_hall_image2);
                    holder3.taskImage3 = (ImageView) convertView.findViewById(R.id.task_hall_image3);
                    holder3.taskHallReward = (TextView) convertView.findViewById(R.id.task_hall_reward);
                    holder3.taskHallTitle = (TextView) convertView.findViewById(R.id.task_hall_title);
                    convertView.setTag(holder3);
                    break;
                case 3:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_recommended, null);
                    holder4 = new ViewHolder4();
                    holder4.imageView = (ImageView) convertView.findViewById(R.id.coupons_image);
                    holder4.priceText = (TextView) convertView.findViewById(R.id.coupons_price);
                    holder4.nameText = (TextView) convertView.findViewById(R.id.coupons_name);
                    holder4.addressText = (TextView) convertView.findViewById(R.id.coupons_address);
                    holder4.remianText = (TextView) convertView.findViewById(R.id.coupons_remain);
                    holder4.instructionsText = (TextView) convertView.findViewById(R.id.instructions);
                    convertView.setTag(holder4);
                    break;
                case 4:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_offline, null);
                    holder5 = new ViewHolder5();
                    holder5.imageView = (ImageView) convertView.findViewById(R.id.coupons_image);
                    holder5.priceText = (TextView) convertView.findViewById(R.id.coupons_price);
                    holder5.nameText = (TextView) convertView.findViewById(R.id.coupons_name);
                    holder5.addressText = (TextView) convertView.findViewById(R.id.coupons_address);
                    holder5.remianText = (TextView) convertView.findViewById(R.id.coupons_remain);
                    holder5.timeText = (TextView) convertView.findViewById(R.id.offline_item_time);
                    convertView.setTag(holder5);
                    break;
            }
        } else {
            // A recycled row was created for the same view type, so its tag holds the matching
            // holder class and the cast succeeds.
            switch (getItemViewType(position)) {
                case 0:
                    holder = (ViewHolder) convertView.getTag();
                    break;
                case 1:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
                case 2:
                    holder3 = (ViewHolder3) convertView.getTag();
                    break;
                case 3:
                    holder4 = (ViewHolder4) convertView.getTag();
                    break;
                case 4:
                    holder5 = (ViewHolder5) convertView.getTag();
                    break;
            }
        }
        // Binding runs for both new and recycled rows, so every field a case shows is set again
        // here and never inherited from the row's previous entry.
        switch (getItemViewType(position)) {
            case 0:
                holder.hotText.setText(homeList.get(position).getAetitle());
                // Concatenating "" passes a String to setText, which displays it rather than
                // resolving an int as a resource id.
                holder.hotRewardText.setText(homeList.get(position).getAdvlinkurl() + "");
                String imageBG = homeList.get(position).getAecoverimg();
                // If the cover image fails to load, the banner mipmap takes its place.
                Glide.with(context)
                        .load(imageBG)
                        .error(R.mipmap.banner)
                        .into(holder.imageView);
                break;
            case 1:
                holder2.taskText.setText(homeList.get(position).getAetitle());
                holder2.taskRewardText.setText(homeList.get(position).getAdvlinkurl() + "");
                String taskImageURL = homeList.get(position).getAecoverimg();

                Glide.with(context)
                        .load(taskImageURL)
                        .error(R.mipmap.banner)
                        .into(holder2.taskImage);
                break;
            case 2:
                holder3.taskHallTitle.setText(homeList.get(position).getAetitle());
                holder3.taskHallReward.setText(homeList.get(position).getAdvlinkurl() + "");
                // getAecoverimg() must not be null here. For this type it holds comma-separated
                // image URLs: "a.jpg,b.jpg,c.jpg" splits into three parts, one per image view.
                // split drops trailing empty parts, so "a.jpg,b.jpg,c.jpg," also gives three.
                String[] images = homeList.get(position).getAecoverimg().split(",");
                // Images load only when there are exactly three parts. With two or four, no load
                // starts, and the three image views keep whatever they showed before.
                if (null != images && images.length == 3) {
                    Glide.with(context)
                            .load(images[0])
                            .error(R.mipmap.banner)
                            .into(holder3.taskImage1);
                    Glide.with(context)
                            .load(images[1])
                            .error(R.mipmap.banner)
                            .into(holder3.taskImage2);
                    Glide.with(context)
                            .load(images[2])
                            .error(R.mipmap.banner)
                            .into(holder3.taskImage3);

                }
                break;
            case 3:
                // Type 3 is a coupon row. A price of 9.9 shows as ¥ 9.9, and unlike the other
                // types its image load sets no error drawable.
                holder4.priceText.setText("¥ " + homeList.get(position).getClnowprice());
                holder4.nameText.setText(homeList.get(position).getClname());
                holder4.addressText.setText(homeList.get(position).getCladdress());
                holder4.remianText.setText(homeList.get(position).getClshengyu() + "");
                holder4.instructionsText.setText(homeList.get(position).getClsubtitle());
                String imageURL = homeList.get(position).getClimg();
                Glide.with(context)
                        .load(imageURL)
                        .into(holder4.imageView);
                break;
            case 4:
                // Type 4 prints the price with no space after the sign, so a price of 20 shows as
                // ¥20.
                holder5.priceText.setText("¥" + homeList.get(position).getOtprice());
                holder5.nameText.setText(homeList.get(position).getOlname());
                holder5.addressText.setText(homeList.get(position).getOladdress());
                holder5.remianText.setText(homeList.get(position).getOlshengyu() + "");
                // Start and end times are joined by a hyphen, so values S and E display as S-E.
                holder5.timeText.setText((homeList.get(position).getOlstarttime()) + "-" + (homeList.get(position).getOlendtime()));
                String offlineImageURL = homeList.get(position).getOlimg();
                // If the offline image fails to load, offline_detail_background is shown instead.
                Glide.with(context)
                        .load(offlineImageURL)
                        .error(R.mipmap.offline_detail_background)
                        .into(holder5.imageView);
                break;
        }
        return convertView;
    }

    /**
     * Cached views for type 0 rows, inflated from item_task. Each of the five holders is created
     * and read by the case of its own type.
     */
    public class ViewHolder{
        public TextView hotText;
        public ImageView imageView;
        public LinearLayout shareLayout;
        public TextView hotRewardText;
    }

    /**
     * Cached views for type 1 rows, inflated from item_task_else.
     */
    public class ViewHolder2{
        public ImageView taskImage;
        public LinearLayout taskLayout;
        public TextView taskRewardText;
        public TextView taskText;
    }
    /**
     * Cached views for type 2 rows, inflated from item_task_hall. The three image views receive
     * the three comma-separated cover URLs in order.
     */
    public class ViewHolder3{
        public ImageView taskImage1;
        public ImageView taskImage2;
        public ImageView taskImage3;
        public TextView taskHallReward;
        public TextView taskHallTitle;
    }
    /**
     * Cached views for type 3 rows, inflated from item_recommended.
     */
    public class ViewHolder4{
        public ImageView imageView;
        public TextView priceText;
        public TextView nameText;
        public TextView addressText;
        public TextView remianText;
        public TextView instructionsText;
    }
    /**
     * Cached views for type 4 rows, inflated from item_offline. timeText shows the start-end
     * period.
     */
    public class ViewHolder5{
        public ImageView imageView;
        public TextView priceText;
        public TextView nameText;
        public TextView addressText;
        public TextView remianText;
        public TextView timeText;
    }
}
