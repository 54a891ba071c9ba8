/*
 * Shows a favourites list in which each entry is one of four kinds, each with its own row layout
 * and holder. getItemViewType reads the kind from the entry. For a new row, getView inflates the
 * matching layout and tags it with its holder; for a recycled row, it reads the holder back from
 * the tag. A second switch on the same kind then fills the texts and loads the image with Glide.
 */
package com.valsalia.aifengxiang.activitys.my.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.FavoritesData;

import java.util.List;

public class FavoritesAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied: changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<FavoritesData.FavoritesBean.FavoritesListData> favoritesList;
    private Context context;

    public FavoritesAdapter (List<FavoritesData.FavoritesBean.FavoritesListData> favoritesList, Context context){
        this.favoritesList = favoritesList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return favoritesList.size();
    }

    @Override
    public Object getItem(int position) {
        return favoritesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle pool per view type, so every value getItemViewType returns
        // must lie in 0 to 3.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's getItme value is the view type. The same number picks the layout, holder and
        // binding in getView, so a value outside 0 to 3 matches no case there.
        return favoritesList.get(position).getItme();
    }

    /**
     * Holder for type 0 rows, inflated from item_task.
     */
    public class ViewHolder {
        public TextView hotText;
        public TextView hotRewardText;
        public ImageView imageView;
        public LinearLayout shareLayout;
    }

    /**
     * Holder for type 1 rows, inflated from item_recommended.
     */
    public class ViewHolder2 {
        public TextView priceText;
        public TextView nameText;
        public TextView addressText;
        public TextView remianText;
        public TextView instructionsText;
        public ImageView imageView;
    }

    /**
     * Holder for type 2 rows, inflated from item_offline, with a time range text.
     */
    public class ViewHolder3 {
        public TextView priceText;
        public TextView nameText;
        public TextView addressText;
        public TextView remianText;
        public ImageView imageView;
        public TextView timeText;
    }

    /**
     * Holder for type 3 rows, inflated from item_shop, adding the former price text.
     */
    public class ViewHolder4 {
        public TextView priceText;
        public TextView nameText;
        public TextView remianText;
        public ImageView imageView;
        public TextView instructionsText;
        public TextView prepriceText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder matching this row's type is assigned; the other three stay null and no
        // branch for this row reads them.
        ViewHolder viewHolder = null;
        ViewHolder2 viewHolder2 = null;
        ViewHolder3 viewHolder3 = null;
        ViewHolder4 viewHolder4 = null;

        if (convertView == null) {
            switch (getItemViewType(position)){
                case 0:
                    // Inflating with a null parent means the XML root's layout_ attributes are not
                    // applied to the row.
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_task,null);
                    viewHolder = new ViewHolder();
                    viewHolder.hotText = (TextView) convertView.findViewById(R.id.hot_text);
                    viewHolder.imageView = (ImageView) convertView.findViewById(R.id.hot_image);
                    viewHolder.shareLayout = (LinearLayout) convertView.findViewById(R.id.hot_share);
                    viewHolder.hotRewardText = (TextView) convertView.findViewById(R.id.hot_reward);
                    convertView.setTag(viewHolder);

                    break;

                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_recommended,null);
                    viewHolder2 = new ViewHolder2();
                    viewHolder2.imageView = (ImageView) convertView.findViewById(R.id.coupons_image);
                    viewHolder2.priceText = (TextView) convertView.findViewById(R.id.coupons_price);
                    viewHolder2.nameText = (TextView) convertView.findViewById(R.id.coupons_name);
                    viewHolder2.addressText = (TextView) convertView.findViewById(R.id.coupons_address);
                    viewHolder2.remianText = (TextView) convertView.findViewById(R.id.coupons_remain);
                    viewHolder2.instructionsText = (TextView) convertView.findViewById(R.id.instructions);
                    convertView.setTag(viewHolder2);

                    break;
                case 2:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_offline,null);
                    viewHolder3 = new ViewHolder3();
                    viewHolder3.imageView = (ImageView) convertView.findViewById(R.id.coupons_image);
                    viewHolder3.priceText = (TextView) convertView.findViewById(R.id.coupons_price);
                    viewHolder3.nameText = (TextView) convertView.findViewById(R.id.coupons_name);
                    viewHolder3.addressText = (TextView) convertView.findViewById(R.id.coupons_address);
                    viewHolder3.remianText = (TextView) convertView.findViewById(R.id.coupons_remain);
                    viewHolder3.timeText = (TextView) convertView.findViewById(R.id.offline_item_time);
                    convertView.setTag(viewHolder3);

                    break;
                case 3:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_shop,null);
                    viewHolder4 = new ViewHolder4();
                    viewHolder4.imageView = (ImageView) convertView.findViewById(R.id.shop_image);
                    viewHolder4.priceText = (TextView) convertView.findViewById(R.id.shop_now_price);
                    viewHolder4.nameText = (TextView) convertView.findViewById(R.id.shop_name);
                    viewHolder4.prepriceText = (TextView) convertView.findViewById(R.id.shop_pre_price);
                    viewHolder4.remianText = (TextView) convertView.findViewById(R.id.shop_remain);
                    viewHolder4.instructionsText = (TextView) convertView.findViewById(R.id.shop_instructions);
                    convertView.setTag(viewHolder4);

                    break;
            }

        } else {
            // ListView hands back only a view built for the same view type, so the tag cast
            // matches the holder this branch expects.
            switch (getItemViewType(position)){
                case 0:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;

                case 1:
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    break;

                case 2:
                    viewHolder3 = (ViewHolder3) convertView.getTag();
                    break;

                case 3:
                    viewHolder4 = (ViewHolder4) convertView.getTag();
                    break;
            }
        }
        // Binding runs for new and recycled rows alike, so every shown field is set again and no
        // text from an earlier row stays.
        switch (getItemViewType(position)){
            case 0:

                viewHolder.hotText.setText(favoritesList.get(position).getAetitle());
                // The empty-string prefix turns the reward value into text before it reaches
                // setText.
                viewHolder.hotRewardText.setText(""+favoritesList.get(position).getAereward());
                String hotUrl = favoritesList.get(position).getAecoverimg();
                // If the cover fails to load, Glide shows the banner image instead.
                Glide.with(context).load(hotUrl).error(R.mipmap.banner).into(viewHolder.imageView);
                break;
            case 1:

                // Type 1 prefixes the price with "¥ " including a space, e.g. 25 shows "¥ 25"; the
                // other price rows use "¥" with no space.
                viewHolder2.priceText.setText("¥ " +favoritesList.get(position).getClnowprice()+"");
                viewHolder2.nameText.setText(favoritesList.get(position).getClname());
                viewHolder2.addressText.setText(favoritesList.get(position).getCladdress());
                viewHolder2.remianText.setText(favoritesList.get(position).getClshengyu() + "");
                viewHolder2.instructionsText.setText(favoritesList.get(position).getClsubtitle());
                String recommendedUrl = favoritesList.get(position).getClimg();
                // Unlike the other three types, no fallback image is set for this load.
                Glide.with(context).load(recommendedUrl).into(viewHolder2.imageView);
                break;
            case 2:

                viewHolder3.priceText.setText("¥" + favoritesList.get(position).getMinprice() + "");
                viewHolder3.nameText.setText(favoritesList.get(position).getOlname());
                viewHolder3.addressText.setText(favoritesList.get(position).getOladdress());
                viewHolder3.remianText.setText(favoritesList.get(position).getOlshengyu() + "");
                // Start and end values are joined with a hyphen, e.g. a start of 9 and an end of
                // 18 show 9-18.
                viewHolder3.timeText.setText(favoritesList.get(position).getOlstarttime()+"-"+favoritesList.get(position).getOlendtime());
                String offlineUrl = favoritesList.get(position).getOlimg();
                Glide.with(context).load(offlineUrl).error(R.mipmap.offline_detail_background).into(viewHolder3.imageView);
                break;
            case 3:

                // Shop prices carry a "¥" prefix with no space, e.g. 25 shows ¥25.
                viewHolder4.priceText.setText("¥" +favoritesList.get(position).getGnowprice()+"");
                viewHolder4.nameText.setText(favoritesList.get(position).getGname());
                viewHolder4.instructionsText.setText(favoritesList.get(position).getGname());

                viewHolder4.prepriceText.setText("¥" + favoritesList.get(position).getGpreprice()+"");
                // setFlags replaces the paint's flags with the strike-through flag alone, drawing
                // the former price crossed out. It is applied on every bind of a type 3 row.
                viewHolder4.prepriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder4.remianText.setText(favoritesList.get(position).getStock() + "");
                String shopUrl = favoritesList.get(position).getGimg();
                Glide.with(context).load(shopUrl).error(R.mipmap.offline_detail_background).into(viewHolder4.imageView);
                break;
        }
        return convertView;
    }
}
