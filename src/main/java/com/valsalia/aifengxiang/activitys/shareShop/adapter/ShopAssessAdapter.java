/*
 * Shows a list of ShopAssessData.ShopAssessBean reviews, each row holding the reviewer's name, the
 * time, the comment text and an avatar. getView inflates item_shop_assess only when no recycled
 * row is given, and keeps the looked-up child views in a ViewHolder tag. Each later call then
 * resets the three texts and starts a new Glide load for the avatar.
 */
package com.valsalia.aifengxiang.activitys.shareShop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.ShopAssessData;
import com.valsalia.aifengxiang.view.CircleCrop;

import java.util.List;

public class ShopAssessAdapter extends BaseAdapter {

    private List<ShopAssessData.ShopAssessBean> shopList;
    private Context context;

    public ShopAssessAdapter(List<ShopAssessData.ShopAssessBean> shopList, Context context) {
        this.shopList = shopList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return shopList.size();
    }

    @Override
    public Object getItem(int position) {
        return shopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so it does not stay with a review when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its holder as a tag, so the findViewById lookups run only
        // once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_assess, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.shop_head_img);
            holder.nameText=(TextView) convertView.findViewById(R.id.assess_name);
            holder.timeText=(TextView) convertView.findViewById(R.id.assess_time);
            holder.commentText=(TextView) convertView.findViewById(R.id.assess_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameText.setText(shopList.get(position).getUname());
        holder.commentText.setText(shopList.get(position).getGacontent());
        holder.timeText.setText(shopList.get(position).getGatime());

        String imgurl=shopList.get(position).getUheadimg();
        // The avatar is cropped to a circle by CircleCrop and falls back to head_image when the
        // load fails. Glide also cancels any earlier load into the same recycled ImageView, so a
        // stale image does not land on the row.
        Glide.with(context)
                .load(imgurl)
                .error(R.mipmap.head_image)
                .transform(new BitmapTransformation[]{new CircleCrop(context)})
                .into(holder.imageView);

        return convertView;
    }
    public class ViewHolder {
        public ImageView imageView;
        public TextView nameText;
        public TextView commentText;
        public TextView timeText;
    }
}
