/*
 * Feeds a ListView one row per OfflineData.OfflineBean, each showing the entry's name and image.
 * getView inflates item_home_offline only for a new row and caches its image and name views in a
 * ViewHolder kept as the row's tag. On every call it binds the entry at that position, so a
 * recycled row always shows its new entry.
 */
package com.valsalia.aifengxiang.activitys.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.OfflineData;

import java.util.List;

/**
 * Function: 首页线下陈列adapter
 */

public class HomeOfflineAdapter extends BaseAdapter {

    /**
     * Must not be null, since getCount calls size() on it and getView indexes into it.
     */
    private List<OfflineData.OfflineBean> offlineList;
    private Context context;

    public HomeOfflineAdapter (List<OfflineData.OfflineBean> offlineList, Context context) {
        this.offlineList = offlineList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return offlineList.size();
    }

    @Override
    public Object getItem(int position) {
        return offlineList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_offline,null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.home_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.home_name);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }


        // The name gets a single leading space, so a name N shows as " N".
        holder.nameText.setText(" " + offlineList.get(position).getOlname());
        String imageURL = offlineList.get(position).getOlimg();
        // If the image fails to load, offline_detail_background fills the view.
        Glide.with(context)
                .load(imageURL)
                .error(R.mipmap.offline_detail_background)
                .into(holder.imageView);
        return convertView;
    }

    public class ViewHolder{
        public ImageView imageView;
        public TextView nameText;
    }
}
