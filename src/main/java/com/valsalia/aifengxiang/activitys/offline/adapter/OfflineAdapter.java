/*
 * Binds OfflineBean items to item_offline rows: the price with a ¥ prefix, name, address,
 * remaining count, a start-end time span and an image loaded by Glide. OfflineFragment passes in
 * its own growing list, so each page it appends shows up here through the same list object. Rows
 * are recycled through a ViewHolder kept in the view's tag.
 */
package com.valsalia.aifengxiang.activitys.offline.adapter;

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

public class OfflineAdapter extends BaseAdapter{

    /**
     * The fragment's list, held by reference; its size drives getCount.
     */
    private List<OfflineData.OfflineBean> offlineList;
    private Context context;

    public OfflineAdapter(List<OfflineData.OfflineBean> offlineList,Context context) {
        this.offlineList = offlineList;
        this.context=context;
    }


    public int getCount() {
        return offlineList.size();
    }

    public Object getItem(int position) {
        return offlineList.get(position);
    }

    /**
     * The position doubles as the id.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Only a new row runs the findViewById lookups; recycled rows reuse the cached holder.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_offline,null);
            viewHolder = new ViewHolder();
            viewHolder.imageView =(ImageView)convertView.findViewById(R.id.coupons_image);
            viewHolder.priceText =(TextView)convertView.findViewById(R.id.coupons_price);
            viewHolder.nameText =(TextView)convertView.findViewById(R.id.coupons_name);
            viewHolder.addressText =(TextView)convertView.findViewById(R.id.coupons_address);
            viewHolder.remianText=(TextView)convertView.findViewById(R.id.coupons_remain);
            viewHolder.timeText=(TextView)convertView.findViewById(R.id.offline_item_time);

            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.priceText.setText("¥"+offlineList.get(position).getOtprice());
        viewHolder.nameText.setText(offlineList.get(position).getOlname());
        viewHolder.addressText.setText(offlineList.get(position).getOladdress());
        // The count is turned into a String first, because setText with an int would be taken as a
        // resource id; OfflineFragment reads the same getter as an int.
        viewHolder.remianText.setText(offlineList.get(position).getOlshengyu()+"");
        // Start and end times are joined with a single hyphen.
        viewHolder.timeText.setText(offlineList.get(position).getOlstarttime()+"-"+offlineList.get(position).getOlendtime());
        String url = offlineList.get(position).getOlimg();
        // offline_detail_background is shown when the image fails to load.
        Glide.with(context).load(url).error(R.mipmap.offline_detail_background).into(viewHolder.imageView);

        return convertView;
    }

    public class ViewHolder {
        public ImageView imageView;
        public TextView priceText;
        public TextView nameText;
        public TextView addressText;
        public TextView remianText;
        public TextView timeText;
    }

}
