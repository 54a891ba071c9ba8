/*
 * Shows an array of image URLs as a list of pictures, one item_shop_info row per entry, each
 * loaded through Glide. getCount and getItem read the array directly, so its length fixes the row
 * count.
 */
package com.valsalia.aifengxiang.activitys.shareShop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.R;

public class ShopInfoAdapter extends BaseAdapter {

    private String[] imageStr;
    private Context context;
    private ImageView imageView;

    public ShopInfoAdapter(String[] imageStr, Context context) {
        this.imageStr = imageStr;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageStr.length;
    }

    @Override
    public Object getItem(int position) {
        return imageStr[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused. The imageView field
        // only holds the view of the most recently bound row.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_info, null);
        imageView = (ImageView) convertView.findViewById(R.id.shop_info_img);
        Glide.with(context)
                .load(imageStr[position])
                .into(imageView);
        return convertView;
    }
    public class ViewHolder {

        public ImageView imageView;
    }
}
