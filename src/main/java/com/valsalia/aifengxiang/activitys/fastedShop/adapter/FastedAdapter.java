/*
 * Shows each item of a FastedBean list as an image, a name and an fpreprice price. Rows are
 * recycled through a ViewHolder kept in the view tag. The list is held by reference, so changes to
 * it appear only after notifyDataSetChanged.
 */
package com.valsalia.aifengxiang.activitys.fastedShop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.FastedData;

import java.util.List;

public class FastedAdapter extends BaseAdapter {

    private Context context;
    private List<FastedData.FastedBean> fastedList;

    /**
     * Keeps the caller's list without copying it, so the caller and the adapter share one list.
     */
    public FastedAdapter(List<FastedData.FastedBean> fastedList, Context context) {
        this.fastedList = fastedList;
        this.context = context;
    }
    @Override
    public int getCount() {
        return fastedList.size();
    }

    @Override
    public Object getItem(int position) {
        return fastedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder = null;
        // A row is inflated only when no recycled view is offered. Otherwise the holder saved in
        // the view's tag supplies the child views without another findViewById.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.item_fasted, null);
            vHolder = new ViewHolder();
            vHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.fasted_image);
            vHolder.nameText = (TextView) convertView
                    .findViewById(R.id.fasted_name);
            vHolder.priceText = (TextView) convertView
                    .findViewById(R.id.fasted_price);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        vHolder.priceText.setText("¥"+fastedList.get(position).getFpreprice());
        vHolder.nameText.setText(fastedList.get(position).getFname());
        String imgPath = fastedList.get(position).getFimg();
        // Glide loads the image path into the row and falls back to offline_detail_background when
        // loading fails.
        Glide.with(context).load(imgPath).error(R.mipmap.offline_detail_background).into(vHolder.imageView);
        return convertView;
    }

    public class ViewHolder {
        public ImageView imageView;
        public TextView nameText;
        public TextView priceText;        
    }
}
